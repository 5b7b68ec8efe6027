/*
 * Shows one subject post with its images, author, like, favorite and subscribe controls and a
 * comment list, and sends actions such as liking, commenting and deleting as asynchronous
 * ApiManager requests whose replies arrive in onLoadSuccess. Each request carries a request code
 * that onLoadSuccess switches on. The shared loadState field works as a busy flag, so most actions
 * send nothing while another request is marked loading. loadComments fetches the whole detail, and
 * bindDetail fills the header views and rebuilds the comment rows through bindComments. EventBus
 * events keep the subscribe state and coin visibility in step with other screens, and a one-second
 * timer counts time on screen for a stay report.
 */
package com.brataren.mmiahotspot.client.activity;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.event.EnabledFlag;
import com.brataren.mmiahotspot.event.ReadOnlyPair;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.CommentMultiItem;
import com.brataren.mmiahotspot.bean.DiscoverImageMultiItem;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.bean.SubjectDetailBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.adapter.CommentHomeAdapter;
import com.brataren.mmiahotspot.client.adapter.HotDiscoverImageAdapter;
import com.brataren.mmiahotspot.client.listener.CommentDeleteListener;
import android.support.v7.widget.GridLayoutManager;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseSubjectDetail;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.CommentActionPopup;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;
import com.sum.slike.SuperLikeLayout;
import com.sum.slike.BitmapProviderFactory;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 话题详情
 */
public class SubjectDetailActivity extends BaseActivity implements CommentDeleteListener, CommentInputDialog.CommentSendListener, ShareHelper.ShareCallback {

    /**
     * Request codes are passed to ApiManager calls and come back as the holder's requestType,
     * which onLoadSuccess switches on. REQUEST_LOGIN is different: it is the activity request code
     * for the login screen and is matched in onActivityResult.
     */
    private static final int REQUEST_LOAD_DETAIL = 1001;
    private static final int REQUEST_GET_SUPPORT_COIN = 1002;       //点赞，返回金币数
    private static final int REQUEST_SUBSCRIBE = 1003;    //订阅话题
    private static final int REQUEST_UNSUBSCRIBE = 1004;    //取消订阅
    private static final int REQUEST_LOGIN = 1005;          //登录
    private static final int REQUEST_DELETE_COMMENT = 1006; //删除话题下评论
    private static final int REQUEST_PUBLISH_COMMENT = 1008; //发布话题下评论
    private static final int REQUEST_COMMENT_SUPPORT= 1009;//评论点赞
    private static final int REQUEST_FAVORITE = 1010;
    private static final int REQUEST_UNFAVORITE = 1011;
    private static final int REQUEST_CANCEL_SUPPORT = 1012;
    private static final int REQUEST_CANCEL_COMMENT_SUPPORT = 1013;//取消评论点赞
    private static final int REQUEST_DELETE_SUBJECT = 1014;

    /**
     * Its input type is set to TYPE_NULL in initViews, so a tap opens CommentInputDialog instead
     * of a keyboard on this field.
     */
    @BindView(R.id.et_pl)
    EditText editText;
    @BindView(R.id.img_t)
    RoundedImageView img_t;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.btn_subscribe)
    Button btnSubscribe;
    @BindView(R.id.recyclerView)
    RecyclerView commendRecyclerView;
    @BindView(R.id.icon_sc)
    ImageView ivCollection;
    @BindView(R.id.iv_support)
    ImageView ivSupport;
    @BindView(R.id.tv_support)
    TextView tvSupport;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_praise)
    TextView tvPraise;
    @BindView(R.id.iv_right)
    ImageView rightImage;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.img_author)
    RoundedImageView imgAuthor;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.item_recyclerview)
    RecyclerView itemRecyclerView;
    @BindView(R.id.btn_more)
    RelativeLayout btnMore;
    @BindView(R.id.tv_pl_count)
    TextView tvCommentCount;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    /**
     * Coin widget whose visibility is set through AppUtils.setGoldVisibility from a closed flag,
     * both at start and on EnabledFlag events.
     */
    @BindView(R.id.layout_coin)
    MoveScaleRotateView rlCoin;
    @BindView(R.id.bigImage)
    ImageView bigImage;
    @BindView(R.id.iv_sofa)
    ImageView ivSofa;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    /**
     * Animation layer that launch() plays from the like icon's centre. It is given an HD bitmap
     * provider in initViews.
     */
    @BindView(R.id.super_like_layout)
    SuperLikeLayout likeLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ll_author)
    RelativeLayout llAuthor;

    /**
     * Set from the detail response and then from ReadOnlyPair events, including the ones this
     * activity posts itself after a subscribe or unsubscribe succeeds. The subscribe button
     * chooses between add and cancel from it.
     */
    private boolean subscribed = false;
    /**
     * Null until the first detail response with status 0 reaches bindDetail. Its support and
     * favorite flags change only in successful responses, while the like count is moved locally by
     * showSupport.
     */
    private SubjectDetailBean subjectDetail;
    /**
     * Id of the shown content, from the "data" extra. It is used for loading, favorites, comments,
     * deletion and behavior reports.
     */
    private String dataId;
    /**
     * Rows backing commentAdapter. The same list instance is cleared by loadComments and refilled
     * by bindComments, so the adapter sees the new rows after notifyDataSetChanged.
     */
    private List<CommentMultiItem> commentItems = new ArrayList<>();
    /**
     * Theme ids passed to cancelSubscribe. bindDetail appends the current theme id on every
     * successful load.
     */
    private List<String> themeIds = new ArrayList<>();
    private CommentHomeAdapter commentAdapter;
    /**
     * Serializable extra passed on to sub-screens such as comment replies and to behavior reports.
     * When it is null, the stay report is skipped.
     */
    private CallBackBean callBack;
    private CommentInputDialog commentDialog;
    /**
     * The comment last clicked or long-clicked in the list. toggleCommentSupport, onDeleteComment
     * and their responses act on it, so a response applies to whichever comment is selected when
     * it arrives.
     */
    private CommentListBean selectedComment;
    /**
     * False for a fresh comment sent from the input dialog and true when the text is resent from
     * the retry dialog. It is passed to addComment and reset whenever a publish response arrives.
     */
    private boolean commentRetry;
    private boolean isMine;
    /**
     * Kept after the input dialog closes, so the retry dialog can resend the text or refill the
     * input dialog with it.
     */
    private String commentContent;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds counted since the last onResume; onPause resets it to zero.
     */
    private int timerTicks;
    /**
     * Time of the most recent toggleSupport call, whether or not that call sent a request.
     */
    private long lastSupportTime;
    private long supportIntervalMs;//点赞动画时间间隔
    /**
     * Filled on the first animated like and reused afterwards, so later animations start from the
     * positions measured that first time.
     */
    private int[] supportIconLocation;//点赞按钮位置
    private int[] likeLayoutLocation;//动画层位置

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_subject_detail);
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy. Until then the three @Subscribe methods
        // receive events.
        EventBus.getDefault().register(this);
        loadingLayout.setLoadingBackGround(R.color.white);
        ButterKnife.bind(this);
        likeLayout.setProvider(BitmapProviderFactory.getHDProvider(this));
        // Minimum gap in milliseconds between toggleSupport calls that may send a request.
        supportIntervalMs=500;//点赞动画事件间隔
        //金币组件位置设置
        rlCoin.setMarginTop(DeviceUtils.dp2px(context,48));
        rlCoin.setMarginBottom(DeviceUtils.dp2px(context, 48 ));

        img_t.setVisibility(View.GONE);
        // The extras are read once. "data" and "callBack" come from createIntent, while "isMine"
        // defaults to false when absent.
        dataId = getIntent().getStringExtra("data");
        callBack = (CallBackBean) getIntent().getSerializableExtra("callBack");
        isMine = getIntent().getBooleanExtra("isMine", false);
        // TYPE_NULL keeps the soft keyboard from opening on this field. Its click listener in
        // bindListeners opens the comment dialog instead.
        editText.setInputType(InputType.TYPE_NULL);
        commendRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        commentAdapter = new CommentHomeAdapter(commentItems);
        // Serves both top-level comment rows and reply rows. Every handler first records the
        // touched bean in selectedComment, which later support and delete calls read.
        commentAdapter.setOnLongListener(new CommentHomeAdapter.OnCommentActionListener() {

            @Override
            public void onCommentClick(CommentListBean bean, View view, int position) {
                selectedComment = bean;
                // Short clicks on comment rows pass through ClickUtil's throttle; the reply
                // handler below does not.
                if (ClickUtil.isClickAllowed()) {
                    switch (view.getId()) {
                        case R.id.el_title_item:
                        case R.id.tv_title_item:
                        case R.id.tv_reply:
                            startActivity(SubreviewActivity.createCommentIntent(context, bean.getCommentId(), dataId, BehaviorUtil.TYPE_SUBJECT, callBack));
                            break;
                        case R.id.img_t:
                        case R.id.tv_name_t:
                            startActivity(HomePageActivity.createIntent(context, bean.getUserId(), 0));
                            break;
                        case R.id.tv_like:
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                // The like toggle acts on selectedComment, which was set just
                                // above.
                                toggleCommentSupport();
                            } else {
                                showToast(getString(R.string.warning_network_error));
                            }
                            break;
                    }
                }
            }

            @Override
            public void onReplyClick(CommentListBean bean, View view, int position) {
                selectedComment = bean;
                // Reply clicks skip the ClickUtil throttle. Both tv_more and the title open the
                // same reply screen.
                switch (view.getId()) {
                    case R.id.tv_more:
                        startActivity(SubreviewActivity.createCommentIntent(context, bean.getCommentId(), dataId, BehaviorUtil.TYPE_SUBJECT, callBack));
                        break;
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        startActivity(SubreviewActivity.createCommentIntent(context, bean.getCommentId(), dataId, BehaviorUtil.TYPE_SUBJECT, callBack));
                        break;
                    case R.id.img_t:
                    case R.id.tv_name_t:
                        startActivity(HomePageActivity.createIntent(context, bean.getUserId(), 0));
                        break;
                    case R.id.tv_like:
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            toggleCommentSupport();
                        } else {
                            showToast(getString(R.string.warning_network_error));
                        }
                        break;
                }
            }

            @Override
            public void onCommentLongClick(CommentListBean bean, View view, int position) {
                selectedComment = bean;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        // isSelf is passed to the popup together with this activity as its
                        // CommentDeleteListener. A delete chosen in that menu comes back through
                        // onDeleteComment, which uses selectedComment.
                        boolean isSelf = UserPrefs.getUserId(context).equals(bean.getUserId());
                        CommentActionPopup.showCommentMenu(SubjectDetailActivity.this, view, isSelf, bean.getContent(), bean.getCommentId(), SubjectDetailActivity.this);
                        break;
                }
            }

            @Override
            public void onReplyLongClick(CommentListBean bean, View view, int position) {
                selectedComment = bean;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        boolean isSelf = UserPrefs.getUserId(context).equals(bean.getUserId());
                        CommentActionPopup.showCommentMenu(SubjectDetailActivity.this, view, isSelf, bean.getContent(), bean.getCommentId(), SubjectDetailActivity.this);
                        break;
                }
            }
        });

        commendRecyclerView.setAdapter(commentAdapter);
        // Initial coin visibility follows the app-wide closed flag that iv_close_coin sets.
        AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // createIntent does not set the "detail" extra. When it is present, a view behavior is
        // recorded at once, before the detail loads.
        if (getIntent().hasExtra("detail")) {
            //自动分享详情的话题过来，直接标记浏览
            ApiManager.getInstance(context).recordBehavior(
                    handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_VIEW, dataId, BehaviorUtil.TYPE_SUBJECT, callBack));
        }
        loadingLayout.showLoading();
        // The first load goes through the same loadComments path as the retry tap and the reload
        // after login.
        loadComments();
    }

    @Override
    protected void bindListeners() {
        // Tapping the error or empty state retries the full detail load.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                loadComments();
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isClickAllowed()) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // Logged-out users go to login for a result, and onActivityResult reloads
                        // the page when login succeeds.
                        if (UserPrefs.isLoggedIn(context)) {
                            // A fresh dialog is built on every open, and commentRetry is cleared
                            // so the first send is not marked as a retry.
                            commentRetry = false;
                            commentDialog = new CommentInputDialog(context);
                            commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Returning false still lets the dialog's default back
                                    // handling run after the explicit dismiss.
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                        dialog.dismiss();
                                    }
                                    return false;
                                }
                            });
                            // onSend receives the typed text from this dialog.
                            commentDialog.setListener(SubjectDetailActivity.this);
                            commentDialog.show();
                        } else {
                            gotoLogin();
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                }
            }
        });
    }


    //订阅状态返回更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReadOnlyPair event) {
        // Inactive means subscribed. This activity posts ReadOnlyPair(false, id) after a
        // successful subscribe and ReadOnlyPair(true, id) after an unsubscribe, and it receives
        // its own posts here, which is what flips the button.
        subscribed = !event.isActive();
        AppUtils.setSubscribeButtonState(context, btnSubscribe, subscribed);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        //发布成功刷新评论列表
        if ("publishComment".equals(msg)) {
            // A successful comment from another screen triggers a reload. loadComments does
            // nothing if a request is already marked loading.
            loadComments();
        }
        // 处理账号切换广播
        if ("goHomeTab".equals(msg) || "updateAccount".equals(msg)) {
            // Either account-related message closes this page.
            finish();
        }
    }

    public void showEmptyView() {
        // INVISIBLE keeps the list's layout space while the sofa image shows in its place.
        ivSofa.setVisibility(View.VISIBLE);
        commendRecyclerView.setVisibility(View.INVISIBLE);
    }

    public void showListView() {
        ivSofa.setVisibility(View.INVISIBLE);
        commendRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the rows and marks the page loading before the response arrives. If a load or any
     * other request is already marked loading, the call does nothing and leaves the rows as they
     * are. The adapter is not notified here; bindDetail calls notifyDataSetChanged after refilling
     * the rows.
     */
    private void loadComments() {
        if (loadState != LoadState.loading) {
            commentItems.clear();
            ApiManager.getInstance(context).getThemeContentDetail(handler, UserPrefs.getUserId(context), dataId, REQUEST_LOAD_DETAIL);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        // holder.requestType is the request code that was passed to ApiManager, so this one
        // callback handles the replies to this page's requests.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestId = holder.requestType;
        Gson gson = new Gson();
        // The base onLoadSuccess runs only for a status 0 detail. On any other status the
        // subscribe button is hidden and the branches below decide what the loading layout shows.
        if (requestId == REQUEST_LOAD_DETAIL) {
            ResponseSubjectDetail res = gson.fromJson(holder.responseData, ResponseSubjectDetail.class);
            if (res.getStatus() == 0) {
                super.onLoadSuccess(msg);
                bindDetail(res);
                loadState = LoadState.loadingSuccess;
            } else {
                btnSubscribe.setVisibility(View.GONE);
                // Status 1 shows the empty state with no message. Status -1 shows the empty state
                // and the server message. Any other non-zero status only shows the message.
                if (res.getStatus() == 1) {
                    loadingLayout.showEmpty();//暂无数据
                } else if (res.getStatus() == -1) {
                    loadingLayout.showEmpty();//暂无数据
                    showToast(res.getMessage());
                } else {
                    showToast(res.getMessage());
                }
                loadState = LoadState.loadingFailed;
            }
        } else if (requestId == 0) {
            // Responses with request type 0 are only logged. The base onLoadSuccess is not called
            // for them and loadState is not touched.
            LogUtils.debug("handleresponse" + requestId);
            //doNothing
        } else {
            // Base handling runs before any action response is parsed.
            super.onLoadSuccess(msg);
            switch (requestId) {
                case REQUEST_DELETE_COMMENT:
                    ResponseEmpty data = gson.fromJson(holder.responseData, ResponseEmpty.class);
                    if (data.getStatus() == 0) {
                        // loadState is reset before the reload, because loadComments refuses to
                        // start while loading is still set.
                        loadState = LoadState.loadingSuccess;
                        loadComments();//刷新
                    } else {
                        showToast(data.getMessage());
                        loadState = LoadState.loadingFailed;
                    }
                    break;
                case REQUEST_PUBLISH_COMMENT:
                    ResponseGetCoin ret = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                    // The retry flag is reset whatever the status.
                    commentRetry = false;
                    if (ret.getStatus() == 0) {
                        // As with a delete, loadState leaves loading before loadComments so the
                        // reload is not refused.
                        loadState = LoadState.loadingSuccess;
                        showToast("评论成功");
                        if (ret.getGoldCoin() > 0) {
                            AppUtils.reportEventWithValue(context, ret.getGoldCoin(), getString(R.string.task_commented));
                        }
                        loadComments();
                    } else {
                        loadState = LoadState.loadingFailed;
                        // Status 2 opens a retry dialog that resends the same text with
                        // commentRetry set to true. Other failures only show the message.
                        if (ret.getStatus() == 2) {
                            showRetryDialog(ret.getMessage());
                        } else {
                            showToast(ret.getMessage());
                        }
                    }
                    break;
                case REQUEST_SUBSCRIBE:
                    ResponseEmpty responseBean = gson.fromJson(holder.responseData, ResponseEmpty.class);
                    if (responseBean.getStatus() == 0) {
                        loadState = LoadState.loadingSuccess;
                        showToastRes(R.string.subscribe_success);
                        // Posting ReadOnlyPair(false, …) also reaches this activity's
                        // onMessageEvent, which sets subscribed to true and restyles the button.
                        EventBus.getDefault().post(new ReadOnlyPair(false, subjectDetail.getThemeId()));
                    } else {
                        showToast(responseBean.getMessage());
                        loadState = LoadState.loadingFailed;
                    }

                    break;
                case REQUEST_UNSUBSCRIBE:
                    ResponseEmpty unsubscribeResponse = gson.fromJson(holder.responseData, ResponseEmpty.class);
                    if (unsubscribeResponse.getStatus() == 0) {
                        showToastRes(R.string.subscribe_cancel_success);
                        loadState = LoadState.loadingSuccess;
                        EventBus.getDefault().post(new ReadOnlyPair(true, subjectDetail.getThemeId()));
                    } else {
                        showToast(unsubscribeResponse.getMessage());
                        loadState = LoadState.loadingFailed;
                    }
                    break;

                case REQUEST_COMMENT_SUPPORT:
                    ResponseEmpty commentSupportResponse = gson.fromJson(holder.responseData, ResponseEmpty.class);
                    // The count on the selected comment changes only after the server accepts the
                    // like, for example from 4 to 5, and then the whole list is redrawn.
                    if (commentSupportResponse.getStatus() == 0) {
                        //增加点赞数字
                        selectedComment.setSupport(true);
                        selectedComment.setSupportCount(selectedComment.getSupportCount() + 1);
                        commentAdapter.notifyDataSetChanged();
                        // reachEnd clears the busy state just as loadingSuccess does, because the
                        // checks in this class block new requests only while loadState is loading.
                        loadState = LoadState.reachEnd;
                    } else {
                        showToast(commentSupportResponse.getMessage());
                        loadState = LoadState.loadingFailed;
                    }
                    break;
                case REQUEST_FAVORITE:
                    ResponseEmpty favoriteResponse = gson.fromJson(holder.responseData, ResponseEmpty.class);
                    if (favoriteResponse.getStatus() == 0) {
                        ivCollection.setImageResource(R.mipmap.icon_save_pressed);
                        subjectDetail.setFavorite(true);
                        showToast("已收藏");
                        loadState = LoadState.reachEnd;
                    } else {
                        showToast(favoriteResponse.getMessage());
                        loadState = LoadState.loadingFailed;
                    }
                    break;
                case REQUEST_UNFAVORITE:
                    ResponseEmpty unfavoriteResponse = gson.fromJson(holder.responseData, ResponseEmpty.class);
                    if (unfavoriteResponse.getStatus() == 0) {
                        ivCollection.setImageResource(R.mipmap.icon_save_unpress);
                        subjectDetail.setFavorite(false);
                        showToast("已取消收藏");
                        loadState = LoadState.reachEnd;
                    } else {
                        showToast(unfavoriteResponse.getMessage());
                        loadState = LoadState.loadingFailed;
                    }
                    break;
                case REQUEST_CANCEL_SUPPORT:
                    ResponseGetCoin cancelSupportResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                    // The icon and count were already flipped when the request was sent. On
                    // failure showSupport(true) turns them back, so a count shown as 9 after the
                    // tap returns to 10. The busy state is cleared either way.
                    if (cancelSupportResponse.getStatus() == 0) {
                        subjectDetail.setSupport(false);
                    } else {
                        showSupport(true);
                    }
                    loadState = LoadState.loadingSuccess;
                    break;

                case REQUEST_CANCEL_COMMENT_SUPPORT:
                    ResponseGetCoin cancelCommentSupportResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                    if (cancelCommentSupportResponse.getStatus() == 0) {
                        selectedComment.setSupport(false);
                        selectedComment.setSupportCount(selectedComment.getSupportCount() - 1);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        showToast(cancelCommentSupportResponse.getMessage());
                    }
                    loadState = LoadState.reachEnd;
                    break;

                case REQUEST_DELETE_SUBJECT:
                    ResponseEmpty deleteResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                    if (deleteResponse.getStatus() == 0) {
                        setResult(RESULT_OK);
                        finishWithAnim();
                    } else {
                        showToast(deleteResponse.getMessage());
                        loadState = LoadState.loadingFailed;
                    }
                    break;
                case REQUEST_GET_SUPPORT_COIN:
                    ResponseGetCoin supportResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                    // A failed add-support response puts the icon and count back and frees the
                    // busy flag.
                    if (supportResponse.getStatus() == 0) {
                        // Setting the confirmed flag makes the next toggle send a cancel. Coins
                        // granted for the like are reported under the liked task.
                        subjectDetail.setSupport(true);
                        if (supportResponse.getGoldCoin() > 0) {
                            AppUtils.reportEventWithValue(context, supportResponse.getGoldCoin(), getString(R.string.task_liked));
                        }
                        loadState = LoadState.reachEnd;
                    } else {
                        showToast(supportResponse.getMessage());
                        showSupport(false);
                        loadState = LoadState.loadingFailed;
                    }
                    break;
                // Request type 1007 has no named constant here. Its response is read as a coin
                // result, coins above zero are reported under the shared task, and loadState is
                // left as it is.
                case 1007:
                    ResponseGetCoin shareResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                    if (shareResponse.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, shareResponse.getGoldCoin(), getString(R.string.task_shared));
                    }
                    break;
                default:
                    LogUtils.debug("handleresponse" + requestId);
                    break;
            }
        }
    }

    //接受定时器发出的消息
    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        // Ticks arrive once a second from the timer started in onResume. The count is compared
        // with == 15, so the stay report goes out once per resumed period, and only when a
        // callBack was passed in.
        switch (msg.arg1) {
            case 4:
                timerTicks++;
                if (timerTicks == 15) {
                    //停留超过15秒，上报
                    if (callBack != null) {
                        ApiManager.getInstance(context).recordBehavior(
                                handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_STAY, dataId, BehaviorUtil.TYPE_SUBJECT, callBack));
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A share dialog's progress indicator is dismissed on return to this page.
        ShareHelper.dismissProgressDialog();
        // Both fields are nulled in onPause, so each resume creates one timer and never a second
        // while resumed. The TimerTask runs on the Timer's background thread, so it only posts a
        // message, and the counting happens in onExtraMessage.
        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 4;
                    message.arg1 = 4;
                    handler.sendMessage(message);
                }
            };
            // The first tick fires immediately and then every 1000 ms, so the fifteenth tick
            // arrives about 14 seconds after resume.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled java.util.Timer cannot schedule again, so both objects are dropped here and
        // rebuilt on the next resume.
        timerTicks = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Fills every header view from a status 0 response, then rebuilds the comment rows. It runs
     * after loadComments has cleared commentItems, so the rows are not duplicated.
     */
    private void bindDetail(ResponseSubjectDetail data) {
        if (data.getGoldCoin() > 0) {
            AppUtils.reportEventWithValue(context, data.getGoldCoin(), getString(R.string.task_read));
        }
        subjectDetail = data.getContentDetail();
        // Appended on every successful load; cancelSubscribe receives this list.
        themeIds.add(subjectDetail.getThemeId());
        subscribed = data.isSubscribe();
        btnSubscribe.setVisibility(View.VISIBLE);
        AppUtils.setSubscribeButtonState(context, btnSubscribe, subscribed);

        // A blank theme name shows a generic title and hides both the theme image and the
        // subscribe button, overriding the visibility set just above.
        if (StringUtil.isBlank(subjectDetail.getThemeName())) {
            tvTag.setText("内容详情");
            img_t.setVisibility(View.GONE);
            btnSubscribe.setVisibility(View.GONE);
        } else {
            img_t.setVisibility(View.VISIBLE);
            btnSubscribe.setVisibility(View.VISIBLE);
            tvTag.setText(subjectDetail.getThemeName());
            GlideImageLoader.getInstance().loadImage(context, subjectDetail.getThemeFocusImg(), img_t, R.mipmap.icon_head_pic);
        }
        // tvPraise and tvSupport both show the same like count, and showSupport keeps them equal
        // later.
        tvPraise.setText(String.valueOf(subjectDetail.getSupportNum()));
        tvComment.setText(String.valueOf(subjectDetail.getCommentNumber()));
        if (subjectDetail.isFavorite()) {
            ivCollection.setImageResource(R.mipmap.icon_save_pressed);
        } else {
            ivCollection.setImageResource(R.mipmap.icon_save_unpress);
        }

        if (subjectDetail.isSupport()) {
            ivLike.setImageResource(R.mipmap.icon_home_agree_selected);
            ivSupport.setSelected(true);
        } else {
            ivSupport.setSelected(false);
            ivLike.setImageResource(R.mipmap.icon_support);
        }
        tvSupport.setText(String.valueOf(subjectDetail.getSupportNum()));
        List<DiscoverImageMultiItem> imageItems = new ArrayList<>();
        if (subjectDetail.getList() != null) {
            // At most 9 images are shown. The first 8 get item type 0 and the ninth gets type 1,
            // while picCount keeps the full total. For example, 12 images give 9 items, and the
            // last one has type 1 and picCount 12.
            int size = subjectDetail.getList().size() > 9 ? 9 : subjectDetail.getList().size();
            for (int i = 0; i < size; i++) {
                DiscoverImageMultiItem item = new DiscoverImageMultiItem();
                item.setItemType(i < 8 ? 0 : 1);
                item.setPicUrl(subjectDetail.getList().get(i).getImgUrl());
                item.setImgWidth(subjectDetail.getList().get(i).getImgWidth());
                item.setImgHeight(subjectDetail.getList().get(i).getImgHeight());
                item.setPicCount(subjectDetail.getList().size());
                imageItems.add(item);
            }
        }

        // The author row needs both a nickname and an avatar URL. If either is blank, the whole
        // row is hidden.
        if (StringUtil.isNotBlank(subjectDetail.getUserNickName()) && StringUtil.isNotBlank(subjectDetail.getUserHeadPicture())) {
            llAuthor.setVisibility(View.VISIBLE);

            GlideImageLoader.getInstance().loadImage(context, subjectDetail.getUserHeadPicture(), imgAuthor, R.mipmap.icon_head_pic);
            tvName.setText(subjectDetail.getUserNickName());
            tvTime.setText(TimeFormatter.formatTime(subjectDetail.getCreateTime(), 1));
        } else {
            llAuthor.setVisibility(View.GONE);
        }
        // Exactly one image is shown large, sized by CountFormatter.getImageSize from its stored
        // width and height. Zero or several images go to a three-column grid, which stays empty
        // when there are no images.
        if (imageItems.size() == 1) {
            itemRecyclerView.setVisibility(View.GONE);
            bigImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = bigImage.getLayoutParams();
            int[] params = CountFormatter.getImageSize(subjectDetail.getList().get(0).getImgWidth(), subjectDetail.getList().get(0).getImgHeight());
            layoutParams.width = params[0];
            layoutParams.height = params[1];
            bigImage.setLayoutParams(layoutParams);
            bigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideImageLoader.getInstance().loadImageCenterCrop(context, imageItems.get(0).getPicUrl(), bigImage, R.mipmap.icon_default_pic);
        } else {
            itemRecyclerView.setVisibility(View.VISIBLE);
            bigImage.setVisibility(View.GONE);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            itemRecyclerView.setLayoutManager(gridLayoutManager);
            HotDiscoverImageAdapter adapter = new HotDiscoverImageAdapter(imageItems, subjectDetail.getArticleId(), false, callBack);
            itemRecyclerView.setAdapter(adapter);
        }
        // btnMore shows only when the response reports more comments. Like the comment areas, it
        // opens the full comment screen.
        btnMore.setVisibility(data.isMore() ? View.VISIBLE : View.GONE);
        bindComments(data.getCommentList());
        // The sofa placeholder replaces the list when no comment rows were built.
        if (commentItems.size() > 0) {
            showListView();
        } else {
            showEmptyView();
        }
        commentAdapter.notifyDataSetChanged();
        tvCommentCount.setText(String.valueOf(subjectDetail.getCommentNumber()));
        tvTitle.setText(subjectDetail.getTitle());
        tvDesc.setText(subjectDetail.getDescribe());
        // A blank position hides the location line instead of showing empty text.
        if (StringUtil.isBlank(subjectDetail.getPosition())) {
            tvLocation.setVisibility(View.GONE);
        } else {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(subjectDetail.getPosition());
        }
    }

    /**
     * Turns each comment into one row, or into two rows when it has replies: a type 0 comment row
     * followed by a type 1 row that holds the child list for the same bean. The child row's show
     * flag is true only for more than three replies, so 5 replies give true and 3 give false.
     */
    private void bindComments(List<CommentListBean> totalCommentList) {
        for (CommentListBean bean : totalCommentList) {
            if (bean.getReplyCount() > 0) {
                CommentMultiItem commentMultiItem = new CommentMultiItem();
                commentMultiItem.setItemType(0);
                commentMultiItem.setCommentListBean(bean);
                commentItems.add(commentMultiItem);
                CommentMultiItem childrenItem = new CommentMultiItem();
                childrenItem.setItemType(1);
                childrenItem.setCommentListBean(bean);
                childrenItem.setChildrenList(bean.getChildrenList());
                childrenItem.setShow(bean.getReplyCount() > 3 ? true : false);
                childrenItem.setReplyCount(bean.getReplyCount());

                commentItems.add(childrenItem);
            } else {
                CommentMultiItem commentMultiItem = new CommentMultiItem();
                commentMultiItem.setItemType(0);
                commentMultiItem.setCommentListBean(bean);
                commentItems.add(commentMultiItem);
            }
        }
    }

    public void shareArticle() {
        // Builds the share content from the loaded detail, using the theme focus image as the
        // picture. Because both conditions share one check, a detail that has not loaded also
        // leads to the no-network toast.
        if (NetworkUtil.isNetworkAvailable(context) && subjectDetail != null) {
            ShareContentBean shareContentBean = new ShareContentBean();
            shareContentBean.setShareText(subjectDetail.getDescribe());
            shareContentBean.setShareTitle(subjectDetail.getTitle());
            shareContentBean.setImgUrl(subjectDetail.getThemeFocusImg());
            shareContentBean.setUrl(subjectDetail.getShareUrl());
            shareContentBean.setArticleId(subjectDetail.getArticleId());
            shareContentBean.setType(BehaviorUtil.TYPE_SUBJECT);
            shareContentBean.setCallback(callBack);
            ShareHelper.showShareDialog(this, rootLayout, shareContentBean, handler, dataManager);
        } else {
            showToast(getString(R.string.warning_network_none));
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        // The subscribe button is hidden on a network error, just as on a failed detail load.
        btnSubscribe.setVisibility(View.GONE);
        loadState = LoadState.networkError;
        super.onNetworkError(msg);
    }

    @Override
    public void onLoadFailed(Message msg) {
        loadState = LoadState.loadingFailed;
        super.onLoadFailed(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for the share SDK are forwarded first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only the login started by gotoLogin reloads the page. The coin-button login uses
            // startActivity and returns without a result.
            case REQUEST_LOGIN:
                if (resultCode == RESULT_OK) {
                    loadingLayout.showLoading();
                    loadComments();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnabledFlag msg) {
        // The flag carries the closed state, the same meaning HotSpotApp.goldCoinClosed has in
        // initViews; iv_close_coin posts it as true.
        AppUtils.setGoldVisibility(context, rlCoin, msg.isEnabled());
    }

    /**
     * Shows the article as liked or not, moving the like count by one.
     */
    private void showSupport(boolean support) {
        ivSupport.setSelected(support);
        // The count moves locally before any response arrives, for example 10 becomes 11 on like
        // and 11 becomes 10 on unlike. A failed request calls this again with the opposite flag.
        subjectDetail.setSupportNum(subjectDetail.getSupportNum() + (support ? 1 : -1));
        ivLike.setImageResource(support ? R.mipmap.icon_home_agree_selected : R.mipmap.icon_support);
        tvSupport.setText(String.valueOf(subjectDetail.getSupportNum()));
        tvPraise.setText(String.valueOf(subjectDetail.getSupportNum()));
    }

    /**
     * Likes or unlikes the article and, when needAnim is set and the icon ends up selected, plays
     * the burst animation. Calls closer than supportIntervalMs send nothing but still move
     * lastSupportTime forward. For example, taps at 0, 300 and 700 ms send only the first request,
     * because each later gap is under 500 ms; the animation still plays on every tap while the
     * icon is selected.
     */
    public void toggleSupport(String articleId, boolean needAnim) {
        if (System.currentTimeMillis() - lastSupportTime > supportIntervalMs && subjectDetail != null) {
            // A network request is sent only when no other request is in flight, and the icon and
            // count flip only together with a sent request.
            if (loadState != LoadState.loading) {
                // The request direction follows the server-confirmed flag on subjectDetail, while
                // the icon flip below follows ivSupport's selected state. The two are updated by
                // different paths and are brought back in step when the response arrives.
                if (subjectDetail.isSupport()) {
                    ApiManager.getInstance(context).cancelSupport(handler, UserPrefs.getUserId(context), articleId, null, REQUEST_CANCEL_SUPPORT);
                } else {
                    ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), articleId, null, REQUEST_GET_SUPPORT_COIN);
                    ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_SUPPORT, articleId, BehaviorUtil.TYPE_SUBJECT, callBack));
                }
                loadState = LoadState.loading;
                showSupport(!ivSupport.isSelected());
            }
        }
        // Updated on every call, so a steady stream of fast taps keeps the throttle closed.
        lastSupportTime = System.currentTimeMillis();
        if (ivSupport.isSelected() && needAnim) {
            if (supportIconLocation == null) {
                supportIconLocation = new int[2];
                likeLayoutLocation = new int[2];
                ivSupport.getLocationOnScreen(supportIconLocation);
                likeLayout.getLocationOnScreen(likeLayoutLocation);
            }
            // x is the icon's centre in screen coordinates. y is the icon's centre measured from
            // the top of the animation layer, because the layer's own vertical screen position is
            // subtracted.
            int x = supportIconLocation[0] + ivSupport.getWidth() / 2;
            int y = supportIconLocation[1] - likeLayoutLocation[1] + ivSupport.getHeight() / 2;
            likeLayout.launch(x, y);
        }
    }


    @OnClick({R.id.btn_back, R.id.btn_subscribe, R.id.btn_more, R.id.icon_sc, R.id.iv_right, R.id.icon_zf, R.id.img_t,
            R.id.tv_tag, R.id.ll_author, R.id.rl_tocomment, R.id.ll_comment, R.id.ll_praise, R.id.ll_share, R.id.bigImage, R.id.rl_support, R.id.iv_get_coin,
            R.id.iv_close_coin})
    public void onClick(View v) {
        // The like area bypasses ClickUtil so quick repeated taps keep launching the animation;
        // toggleSupport applies its own 500 ms throttle.
        if (v.getId() == R.id.rl_support){
            toggleSupport(subjectDetail.getArticleId(), true);
        }else if (ClickUtil.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    // The exit animation is set right after finish, as in onBackPressed.
                    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
                    break;
                case R.id.btn_subscribe:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // subscribed chooses between cancel and add. Both paths need login, and
                        // only the add path checks the busy state before sending.
                        if (subscribed) {
                            if (UserPrefs.isLoggedIn(context)) {//取消订阅需登录
                                ApiManager.getInstance(context).cancelSubscribe(handler, UserPrefs.getUserId(context), themeIds, REQUEST_UNSUBSCRIBE);
                                loadState = LoadState.loading;
                            } else {
                                gotoLogin();
                            }
                        } else {
                            //点击订阅后禁用按钮
                            if (loadState != LoadState.loading) {
                                if (UserPrefs.isLoggedIn(context)) {
                                    // The subscribe behavior record is sent before the subscribe
                                    // request itself.
                                    ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildSubscribe(context, subjectDetail.getThemeId(), callBack));
                                    ApiManager.getInstance(context).addSubscribe(handler, UserPrefs.getUserId(context), subjectDetail.getThemeId(), REQUEST_SUBSCRIBE);
                                    loadState = LoadState.loading;
                                } else {
                                    gotoLogin();
                                }
                            }
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.btn_more:
                case R.id.ll_comment:
                case R.id.rl_tocomment:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // All three entries open the full comment screen for this article.
                        startActivity(CommentHomeActivity.newIntent(context, subjectDetail.getArticleId(), BehaviorUtil.TYPE_SUBJECT, callBack));
                    } else {
                        showToast(getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.icon_zf:
                case R.id.ll_share:
                    shareArticle();
                    break;
                case R.id.iv_right:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        showShareDialog();
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.icon_sc:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (StringUtil.isNotBlank(dataId)) {
                            // The direction follows the confirmed favorite flag, which changes
                            // only when a favorite response succeeds. A blank dataId makes the tap
                            // do nothing.
                            if (subjectDetail.isFavorite()) {
                                removeFavorite();
                            } else {
                                addFavorite();
                            }
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.ll_praise:
                    // The praise area toggles the like without the animation and goes through
                    // ClickUtil.
                    toggleSupport(subjectDetail.getArticleId(), false);
                    break;
                case R.id.bigImage:
                    Intent intent = SubjectPicDetailActivity.createIntent(context, subjectDetail.getArticleId(), false, callBack);
                    startActivity(intent);
                    break;
                case R.id.iv_get_coin:
                    // A logged-out user is sent to login without a result, so nothing reloads on
                    // return.
                    if (!UserPrefs.isLoggedIn(context)) {
                        startActivity(new Intent(context, LoginActivity.class));
                        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                        return;
                    }
                    dataManager.saveRecord("7-3-1");
                    startPageWithAnim(MyGoldCoinActivity.class, 1000);
                    break;
                case R.id.iv_close_coin:
                    rlCoin.setVisibility(View.GONE);
                    // Besides hiding the widget here, the app-wide flag and the posted EnabledFlag
                    // reach other subscribed screens; this activity receives the event too.
                    HotSpotApp.goldCoinClosed = true;
                    EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
                    break;
                case R.id.img_t:
                case R.id.tv_tag:
                    // A blank theme id leaves the theme image and the tag inert.
                    if (StringUtil.isNotBlank(subjectDetail.getThemeId())) {
                        startActivity(SubjectInfoActivity.createIntent(context, subjectDetail.getThemeId()));
                    }
                    break;
                case R.id.ll_author:
                    startActivity(HomePageActivity.createIntent(context, subjectDetail.getUserId(), 0));
                    break;
            }
        }

    }

    /**
     * Sends nothing while another request is marked loading. The icon and the favorite flag change
     * only in the REQUEST_FAVORITE response.
     */
    public void addFavorite() {
        if (loadState != LoadState.loading) {
            //收藏上报
            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COLLECT, dataId, BehaviorUtil.TYPE_SUBJECT, callBack));

            ApiManager.getInstance(context).addFavorite(handler, UserPrefs.getUserId(context), dataId, 3, REQUEST_FAVORITE);
            loadState = LoadState.loading;
        }
    }

    /**
     * removeFavorites takes a list, so the single id is wrapped in one.
     */
    public void removeFavorite() {
        if (loadState != LoadState.loading) {
            List<String> ids = new ArrayList<>();
            ids.add(dataId);
            ApiManager.getInstance(context).removeFavorites(handler, UserPrefs.getUserId(context), ids, REQUEST_UNFAVORITE);
            loadState = LoadState.loading;
        }
    }

    /**
     * Marks the page loading before sending. The direction follows the selected comment's
     * confirmed flag. The article id is passed as an empty string and the comment id is given
     * instead, while the behavior record uses dataId.
     */
    public void toggleCommentSupport() {
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            if (selectedComment.isSupport()) {
                ApiManager.getInstance(context).cancelSupport(handler, UserPrefs.getUserId(context), "", selectedComment.getCommentId(), REQUEST_CANCEL_COMMENT_SUPPORT);
            } else {
                ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COMMENT_SUPPORT, dataId, BehaviorUtil.TYPE_SUBJECT, callBack));
                ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), "", selectedComment.getCommentId(), REQUEST_COMMENT_SUPPORT);
            }
        }
    }

    /**
     * Dismisses an open comment dialog before finishing. super is not called, and the same
     * slide-out transition as the back button is used.
     */
    @Override
    public void onBackPressed() {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    /**
     * Sets only the "data" and "callBack" extras. "isMine" and "detail" stay absent, so isMine
     * reads false and no immediate view record is made.
     */
    public static Intent createIntent(Context context, String data, CallBackBean callBack) {
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("callBack", callBack);
        return intent;
    }

    /**
     * Starts login for a result, so onActivityResult can reload the page after a successful login.
     */
    public void gotoLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    /**
     * Called from the comment popup. It deletes selectedComment, and on success the response
     * handler reloads the list.
     */
    @Override
    public void onDeleteComment() {
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            ApiManager.getInstance(context).deleteComment(handler, UserPrefs.getUserId(context), selectedComment.getCommentId(), REQUEST_DELETE_COMMENT);
        }
    }

    /**
     * The dialog is dismissed but kept in commentDialog, so the retry dialog's cancel can reopen
     * it with the same text.
     */
    @Override
    public void onSend(String commentContent) {
        commentDialog.dismiss();
        this.commentContent = commentContent;
        publishComment();
    }

    /**
     * The behavior record and addComment are sent together. The publish response resets
     * commentRetry, and on status 2 it offers a retry.
     */
    public void publishComment() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COMMENT, dataId, BehaviorUtil.TYPE_SUBJECT, callBack));
                ApiManager.getInstance(this).addComment(handler, UserPrefs.getUserId(context),
                        dataId, commentContent, null, null, commentRetry, REQUEST_PUBLISH_COMMENT);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Confirm resends the stored text with commentRetry set to true. Cancel reopens the input
     * dialog filled with that text.
     */
    public void showRetryDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show(null, message, "确定", "返回");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    commentRetry = true;
                    publishComment();
                } else {
                    showToast(getString(R.string.warning_network_none));
                }
            }

            @Override
            public void onCancel() {
                commentDialog.setContent(commentContent);
                commentDialog.show();
            }
        });
    }

    /**
     * Owners get the dialog variant that takes this activity as ShareCallback, whose onExtraAction
     * leads to the delete confirmation. Others get the reporting variant. Nothing happens before
     * the detail has loaded.
     */
    public void showShareDialog() {
        if (subjectDetail != null) {
            ShareContentBean shareContentBean = new ShareContentBean();
            shareContentBean.setShareText(subjectDetail.getDescribe());
            shareContentBean.setShareTitle(subjectDetail.getTitle());
            shareContentBean.setImgUrl(subjectDetail.getThemeFocusImg());
            shareContentBean.setUrl(subjectDetail.getShareUrl());
            shareContentBean.setArticleId(subjectDetail.getArticleId());
            shareContentBean.setType(BehaviorUtil.TYPE_SUBJECT);
            shareContentBean.setCallback(callBack);
            if (isMine) {
                ShareHelper.showShareDialogWithCallback(SubjectDetailActivity.this, rootLayout, this,
                        shareContentBean, handler, dataManager);
            } else {
                ShareHelper.showShareDialogWithReport(SubjectDetailActivity.this, rootLayout,
                        shareContentBean, handler, dataManager);
            }
        }
    }

    /**
     * Reached from the owner's share dialog; it asks for confirmation before deleting.
     */
    @Override
    public void onExtraAction() {
        confirmDelete();
    }

    /**
     * The full-page loading state covers the screen while deletion runs. On success the response
     * handler sets RESULT_OK and closes the page.
     */
    private void deleteSubject() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).deletePublish(handler, UserPrefs.getUserId(context), dataId, true, REQUEST_DELETE_SUBJECT);
            loadState = LoadState.loading;
            loadingLayout.showLoading();
        }
    }

    /**
     * Cancel does nothing. Confirm calls deleteSubject, which itself sends nothing while a request
     * is marked loading.
     */
    protected void confirmDelete() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.show(null, "删除后无法恢复，确定要删除？", "删除", "取消");
        confirmDialog.show();
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteSubject();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.dialog.getPositiveButton().setTextColor(getResources().getColor(R.color.theme_red));
    }

}
