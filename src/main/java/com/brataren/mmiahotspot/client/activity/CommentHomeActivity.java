/*
 * Shows the comment list for one article, or the replies under one parent comment when opened with
 * a "parentId" extra, and lets the user post, delete, like and unlike comments. Every server call
 * goes through ApiManager with the shared handler and a REQUEST_ constant, and onLoadSuccess
 * switches on that constant to handle the reply. The inherited loadState field acts as a single
 * gate: a call is sent only when loadState is not loading, and it is set to loading when sent. A
 * full reload asked for during a call is deferred through refreshPending and run when a response
 * or failure arrives. Pages are fetched with lastCommentTime as the cursor.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.CommentMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.adapter.CommentHomeAdapter;
import com.brataren.mmiahotspot.client.listener.CommentDeleteListener;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.brataren.mmiahotspot.event.EnabledFlag;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseCommentList;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CommentActionPopup;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentHomeActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, CommentDeleteListener, CommentInputDialog.CommentSendListener {

    /**
     * Request codes travel with each ApiManager call and come back in RequestHolder.requestType,
     * so each must be distinct within this screen.
     */
    private static final int REQUEST_LOAD_COMMENTS = 101;
    private static final int REQUEST_PUBLISH_COMMENT = 102;
    private static final int REQUEST_DELETE_COMMENT = 103;
    private static final int REQUEST_SUPPORT_COMMENT = 104;
    private static final int REQUEST_LOAD_REPLIES = 105;
    private static final int REQUEST_CANCEL_SUPPORT = 106;
    private RecyclerView recyclerView;
    private ImageView sofaImage;
    private CommentHomeAdapter commentAdapter;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Flat rows for the adapter, built by buildCommentItems: one type-0 row per comment, plus a
     * type-1 row after any comment that has replies.
     */
    private List<CommentMultiItem> commentItems = new ArrayList<>();
    /**
     * Paging cursor: the createTime of the last comment received. A fresh load sends 0 after
     * refreshComments resets it.
     */
    private long lastCommentTime;
    /**
     * A reply page with fewer than this many comments marks the end of the list; the same limit is
     * used in reply mode even though loadChildComments does not send it.
     */
    private int pageSize = 10;
    private ImageView backButton;
    private String articleId;
    private int itemType;
    /**
     * Passed unchanged to behavior records and to SubreviewActivity intents.
     */
    private CallBackBean callBack;
    /**
     * Kept after onSend so a retry from the error dialog, or its cancel button, can reuse the same
     * text.
     */
    private String commentContent;
    /**
     * The bean last tapped in the list; support, unsupport and delete all act on it.
     */
    private CommentListBean selectedComment;
    /**
     * Outcome of the latest publish, delete or support call; finishWithResult reports RESULT_OK
     * only when it is true. Unsupport does not change it.
     */
    private boolean commentSuccess;
    private CommentInputDialog commentDialog;
    private EditText commentInput;
    /**
     * Sent with addComment. It is false on the first send, true after the user confirms the error
     * dialog, and reset when the publish response arrives.
     */
    private boolean retry;
    /**
     * True when the intent carried "parentId"; it selects loadChildComments over loadComments for
     * the first load, refreshes and load-more.
     */
    private boolean isReply;
    /**
     * Set when a full reload is asked for while another request is in flight. The reload runs once
     * that request has finished.
     */
    private boolean refreshPending;
    private String parentCommentId;
    private String childCommentId;
    private int clickedPosition;
    @BindView(R.id.layout_coin) MoveScaleRotateView rlCoin;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_comment_home);
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        findViewById(R.id.tv_send).setVisibility(View.VISIBLE);
        findViewById(R.id.img_share).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        ImageView line = (ImageView) findViewById(R.id.activity_content_line);
        line.setVisibility(View.VISIBLE);
        title.setText("评论");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        sofaImage = (ImageView) findViewById(R.id.iv_sofa);
        commentInput = (EditText) findViewById(R.id.et_pl);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        // TYPE_NULL keeps the soft keyboard from opening on this field; a tap opens
        // CommentInputDialog instead, from the click listener in bindListeners.
        commentInput.setInputType(InputType.TYPE_NULL);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HotspotRefreshView headerView = new HotspotRefreshView(this);
        refreshLayout.setHeaderView(headerView);
        // Paging is done by the adapter's load-more callback, so the refresh layout handles only
        // pull-down refresh.
        refreshLayout.setEnableLoadmore(false);
        // goldCoinClosed is set to true when the user closes the coin view, so after that the
        // coin view stays hidden.
        if (HotSpotApp.goldCoinClosed){
            rlCoin.setVisibility(View.GONE);
        }else {
            AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
            // Top and bottom margins of 48dp, converted to pixels for this device.
            rlCoin.setMarginTop(DeviceUtils.dp2px(context, 48.0F));
            rlCoin.setMarginBottom(DeviceUtils.dp2px(context, 48.0F));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The adapter is created before the extras are read, so the first response always finds
        // commentAdapter set.
        loadingLayout.showLoading();

        lastCommentTime = 0;

        initAdapter();

        articleId = getIntent().getStringExtra("articleId");
        // Only the presence of the extra is checked; createReplyIntent adds it and newIntent does
        // not.
        isReply = getIntent().hasExtra("parentId");
        // -1 when the extra is missing, which makes toggleSupport skip its behavior record.
        itemType = getIntent().getIntExtra("itemType", -1);
        callBack = (CallBackBean) getIntent().getSerializableExtra("callBack");

        if(isReply){
            parentCommentId = getIntent().getStringExtra("parentId");
            childCommentId = getIntent().getStringExtra("chileId");
            loadChildComments();
        }else {
            loadComments();
        }
    }

    /**
     * Handles the two coin buttons bound in CommentHomeActivity_ViewBinding.
     */
    @OnClick({R.id.iv_close_coin, R.id.iv_get_coin})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_coin:
                rlCoin.setVisibility(View.GONE);
                // The closed flag lives on HotSpotApp, so other screens that check it in initViews
                // start with the coin hidden; the EnabledFlag event carries the new value to any
                // subscribers.
                HotSpotApp.goldCoinClosed = true;
                EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
                break;
            case R.id.iv_get_coin:
                if (UserPrefs.isLoggedIn(context)){
                    dataManager.saveRecord("7-3-1");
                    startPageWithAnim(MyGoldCoinActivity.class, 1000);
                }else {
                    goToLogin();
                }
                break;
        }
    }

    @Override
    protected void bindListeners() {

        // Tapping the loading layout's state view, for example after an error, runs a full reload.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                refreshComments();
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshComments();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finishWithResult();
            }
        });

        // Opening the dialog requires, in order, the click throttle, a network connection and a
        // login; without a login the user is sent to LoginActivity instead.
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isClickAllowed()) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (UserPrefs.isLoggedIn(context)) {
                            // A new dialog means a new comment, so the next send is not marked as
                            // a retry.
                            retry = false;
                            commentDialog = new CommentInputDialog(context);
                            commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                    // The first Back press closes the dialog. Returning false lets
                                    // the key event continue to the default handling.
                                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                                        dialogInterface.dismiss();
                                    }
                                    return false;
                                }
                            });
                            commentDialog.setListener(CommentHomeActivity.this);
                            commentDialog.show();
                        } else {
                            goToLogin();
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                }
            }
        });
    }

    /**
     * Clears the list and reloads from the first page. If a call is in flight, it only sets
     * refreshPending, and the handlers at the end of onLoadSuccess, onNetworkError and
     * onLoadFailed call this again.
     */
    private void refreshComments() {

        if (loadState == LoadState.loading) {
            refreshPending = true;
            return;
        }
        refreshPending = false;

        loadingLayout.showLoading();

        lastCommentTime = 0;

        // The list is emptied before the request, so the reply is appended by buildCommentItems to
        // an empty list rather than to old pages.
        commentItems.clear();

        if(isReply){
            loadChildComments();
        }else {
            loadComments();
        }
    }

    private void loadComments() {
        // Unlike refreshComments, a page request made while another call is in flight is dropped,
        // not deferred.
        if (loadState != LoadState.loading) {

            ApiManager.getInstance(this).getCommentList(handler, UserPrefs.getUserId(this),
                    articleId, "", lastCommentTime, pageSize, REQUEST_LOAD_COMMENTS);

            loadState = LoadState.loading;
        }
    }

    /**
     * Reply mode: fetches the replies of parentCommentId, with childCommentId and the same time
     * cursor.
     */
    private void loadChildComments(){
        if (loadState != LoadState.loading) {

            ApiManager.getInstance(this).getReplyList(handler, UserPrefs.getUserId(this), articleId,
                    parentCommentId, childCommentId, lastCommentTime, REQUEST_LOAD_REPLIES);

            loadState = LoadState.loading;
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);

        // The handler message carries the RequestHolder with the raw JSON and the request code it
        // was sent with.
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = requestHolder.requestType;

        ResponseCommentList responseCommentList;
        ResponseEmpty responseEmpty;
        Gson gson = new Gson();
        ResponseGetCoin responseGetCoin;
        switch (requestType) {

            case REQUEST_LOAD_COMMENTS:
            case REQUEST_LOAD_REPLIES:
                refreshLayout.finishRefreshing();
                responseCommentList = gson.fromJson(requestHolder.responseData, ResponseCommentList.class);
                // Status 0 is success, status 1 shows the empty layout, and any other status shows
                // the server message as a toast.
                if (responseCommentList.getStatus() == 0) {
                    List<CommentListBean> infos = responseCommentList.getCommentList();

                    // New rows are appended, so later pages extend the list built from earlier
                    // ones.
                    buildCommentItems(responseCommentList.getCommentList());
                    commentAdapter.notifyDataSetChanged();
                    // The load-more listener is set again after every page.
                    commentAdapter.setOnLoadMoreListener(this, recyclerView);
                    // This tests all rows, not just this page. For example, if earlier pages are
                    // shown and a later page returns 0 comments, the list stays visible and 0 <
                    // pageSize ends paging.
                    if (commentItems.size() > 0) {
                        showListView();
                        int count = infos.size();
                        if (infos.size() > 0) {
                            // The cursor advances only when this page had comments, so an empty
                            // page leaves it unchanged.
                            lastCommentTime = infos.get(count - 1).getCreateTime();
                        }
                        // With pageSize 10: 10 comments leaves load-more open, while 7 calls
                        // loadMoreEnd and stops further requests.
                        if (count >= pageSize) {
                            loadState = LoadState.loadingSuccess;
                            commentAdapter.loadMoreComplete();
                        } else {
                            loadState = LoadState.reachEnd;
                            commentAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // An empty first page shows the sofa image rather than the list.
                        loadState = LoadState.loadingSuccess;
                        showEmptyView();
                    }
                } else {
                    if (responseCommentList.getStatus() == 1) {

                        loadingLayout.showEmpty();
                    } else {
                        showToast(responseCommentList.getMessage());
                    }
                    if (commentAdapter != null) {
                        commentAdapter.loadMoreFail();
                    }

                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_PUBLISH_COMMENT:
                responseGetCoin = gson.fromJson(requestHolder.responseData, ResponseGetCoin.class);

                retry = false;
                // Status 0 is success, status 2 opens a dialog that can resend with retry set, and
                // any other status shows a toast.
                if (responseGetCoin.getStatus() == 0) {

                    // The gate is released before refreshComments so the reload runs now instead
                    // of being deferred.
                    loadState = LoadState.loadingSuccess;
                    commentSuccess = true;
                    showToast("评论成功");
                    int goldCoin = responseGetCoin.getGoldCoin();
                    if (goldCoin > 0){
                        // A reward event is reported only when the server granted coins.
                        AppUtils.reportEventWithValue(context, goldCoin, getString(R.string.task_commented));
                    }

                    refreshComments();
                } else {
                    commentSuccess = false;
                    loadState = LoadState.loadingFailed;
                    if (responseGetCoin.getStatus() == 2) {

                        showCommentErrorDialog(responseGetCoin.getMessage());
                    } else {
                        showToast(responseGetCoin.getMessage());
                    }
                }

                break;
            case REQUEST_DELETE_COMMENT:

                responseEmpty = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);

                if (responseEmpty.getStatus() == 0) {

                    // The gate is released first so the reload runs at once.
                    loadState = LoadState.loadingSuccess;
                    refreshComments();
                    commentSuccess = true;
                } else {
                    commentSuccess = false;
                    showToast(responseEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }

                break;
            case REQUEST_SUPPORT_COMMENT: {
                responseEmpty = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);

                if (responseEmpty.getStatus() == 0) {

                    // The bean is changed in place and the adapter redrawn, so the like state and
                    // count update without a reload.
                    selectedComment.setSupport(true);
                    selectedComment.setSupportCount(selectedComment.getSupportCount() + 1);
                    commentAdapter.notifyDataSetChanged();

                    loadState = LoadState.loadingSuccess;
                    showToast(getString(R.string.agree_success));
                    commentSuccess = true;
                } else {
                    commentSuccess = false;
                    showToast(responseEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            }
            case REQUEST_CANCEL_SUPPORT:
                responseEmpty = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);

                // A failure shows the server message and releases the gate.
                if(responseEmpty.getStatus() == 0){

                    selectedComment.setSupport(false);
                    // Undoes the local +1 made when the like succeeded.
                    selectedComment.setSupportCount(selectedComment.getSupportCount() - 1);
                    commentAdapter.notifyDataSetChanged();

                    loadState = LoadState.loadingSuccess;
                } else {
                    showToast(responseEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            default:
                break;

        }

        // Runs a reload that was deferred during this call. The check on loadState skips it when
        // this response already started a new call, as refreshComments does after a publish or
        // delete.
        if (refreshPending && loadState != LoadState.loading) {
            refreshComments();
        }

    }

    /**
     * Each comment becomes a type-0 row. A comment with replies also gets a type-1 row carrying
     * its children list. Example: replyCount 5 gives two rows, the second with show true;
     * replyCount 2 gives two rows with show false; replyCount 0 gives one row.
     */
    private void buildCommentItems(List<CommentListBean> commentListBeans) {
        for (CommentListBean bean : commentListBeans) {
            if (bean.getReplyCount() > 0) {
                CommentMultiItem item = new CommentMultiItem();
                item.setItemType(0);
                item.setCommentListBean(bean);
                commentItems.add(item);

                CommentMultiItem replyItem = new CommentMultiItem();
                replyItem.setItemType(1);
                replyItem.setCommentListBean(bean);
                replyItem.setChildrenList(bean.getChildrenList());
                replyItem.setShow(bean.getReplyCount() > 3);
                replyItem.setReplyCount(bean.getReplyCount());
                commentItems.add(replyItem);
            } else {
                CommentMultiItem item = new CommentMultiItem();
                item.setItemType(0);
                item.setCommentListBean(bean);
                item.setShow(bean.getReplyCount() > 3);
                item.setReplyCount(bean.getReplyCount());
                commentItems.add(item);
            }
        }
    }

    private void initAdapter() {
        // The adapter receives the same commentItems list that refreshComments clears and
        // buildCommentItems fills.
        commentAdapter = new CommentHomeAdapter(commentItems);
        commentAdapter.setLoadMoreView(new LoadMoreView());
        commentAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(commentAdapter);

        // Each callback first stores the tapped bean in selectedComment. toggleSupport, onDeleteComment
        // (delete) and the support responses all act on that bean.
        commentAdapter.setOnLongListener(new CommentHomeAdapter.OnCommentActionListener() {
            @Override
            public void onCommentClick(CommentListBean bean, View v, int position) {

                selectedComment = bean;

                // Only top-level row taps pass through the click throttle. Reply-row taps in
                // onReplyClick do not.
                if (ClickUtil.isClickAllowed()) {
                    switch (v.getId()) {
                        case R.id.img_t:
                        case R.id.tv_name_t:
                            startActivity(HomePageActivity.createIntent(context, bean.getUserId(), 0));
                            break;
                        case R.id.tv_title_item:
                        case R.id.el_title_item:
                        case R.id.tv_reply:
                            // Top-level comments open SubreviewActivity with this screen's
                            // itemType, while the reply-row taps below pass
                            // BehaviorUtil.COMMENT_ITEM_TYPE.
                            startActivity(SubreviewActivity.createCommentIntent(context, bean.getCommentId(), articleId, itemType, callBack));
                            break;
                        case R.id.tv_like:
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                toggleSupport();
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

                switch (view.getId()) {
                    case R.id.img_t:
                    case R.id.tv_name_t:
                        startActivity(HomePageActivity.createIntent(context, bean.getUserId(), 0));
                        break;
                    case R.id.tv_title_item:
                    case R.id.el_title_item:
                        startActivity(SubreviewActivity.createCommentIntent(context, bean.getCommentId(), articleId, BehaviorUtil.COMMENT_ITEM_TYPE, callBack));
                        break;
                    case R.id.tv_more:
                        startActivity(SubreviewActivity.createCommentIntent(context, bean.getCommentId(), articleId, BehaviorUtil.COMMENT_ITEM_TYPE, callBack));
                        break;
                    case R.id.tv_like:
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            toggleSupport();
                        } else {
                            showToast(getString(R.string.warning_network_error));
                        }
                        break;
                }
            }

            @Override
            public void onCommentLongClick(CommentListBean bean, View v, int position) {
                selectedComment = bean;
                switch (v.getId()) {
                    case R.id.tv_title_item:
                    case R.id.el_title_item:
                        // The long-press position is stored only for top-level comments.
                        clickedPosition = position;
                        // Whether the current user wrote the comment is passed to the popup.
                        boolean isOwnTopic = UserPrefs.getUserId(context).equals(bean.getUserId());
                        // This activity is passed as the CommentDeleteListener, so choosing delete in the
                        // popup calls onDeleteComment.
                        CommentActionPopup.showCommentMenu(CommentHomeActivity.this, v, isOwnTopic, bean.getContent(), bean.getCommentId(), CommentHomeActivity.this);
                        break;
                }
            }

            @Override
            public void onReplyLongClick(CommentListBean bean, View v, int position) {

                selectedComment = bean;

                switch (v.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        boolean isOwnTopic = UserPrefs.getUserId(context).equals(bean.getUserId());
                        CommentActionPopup.showCommentMenu(CommentHomeActivity.this, v, isOwnTopic, bean.getContent(), bean.getCommentId(), CommentHomeActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * Opens LoginActivity with a slide-from-bottom enter animation and a fade-out exit.
     */
    public void goToLogin(){
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(com.brataren.mmiahotspot.client.R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    /**
     * Likes selectedComment when it is not yet liked and unlikes it when it is, and the response
     * is handled under REQUEST_SUPPORT_COMMENT or REQUEST_CANCEL_SUPPORT. Nothing is sent while
     * another call holds the gate.
     */
    public void toggleSupport() {

        if (loadState != LoadState.loading) {
            // The support behavior is recorded only when the intent gave an itemType.
            if (itemType != -1) {
                ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_SUPPORT, articleId,
                        itemType, callBack));
            }
            // The gate is set before either request is sent, so a second tap made before the
            // response is ignored.
            loadState = LoadState.loading;

            if (selectedComment.isSupport()) {
                ApiManager.getInstance(context).cancelSupport(handler, UserPrefs.getUserId(context), "",
                        selectedComment.getCommentId(), REQUEST_CANCEL_SUPPORT);
            } else {
                ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), "",
                        selectedComment.getCommentId(), REQUEST_SUPPORT_COMMENT);
            }
        }
    }

    @Override
    public void onDeleteComment() {
        if (loadState != LoadState.loading) {

            loadState = LoadState.loading;

            ApiManager.getInstance(context).deleteComment(handler, UserPrefs.getUserId(context), selectedComment.getCommentId(),
                    REQUEST_DELETE_COMMENT);
        }
    }

    /**
     * INVISIBLE rather than GONE, so the list keeps its place in the layout.
     */
    public void showEmptyView() {

        sofaImage.setVisibility(View.VISIBLE);

        recyclerView.setVisibility(View.INVISIBLE);
    }

    public void showListView() {
        sofaImage.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);

        // Ends the pull-down spinner on a failure too, then runs any deferred reload if the base
        // handling released the gate.
        refreshLayout.finishRefreshing();
        if (refreshPending && loadState != LoadState.loading) {
            refreshComments();
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        super.onLoadFailed(msg);

        refreshLayout.finishRefreshing();
        if (refreshPending && loadState != LoadState.loading) {
            refreshComments();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more follows the current mode: replies in reply mode, top-level comments otherwise.
        if (isReply) {
            loadChildComments();
        } else {
            loadComments();
        }
    }

    @Override
    public void onSend(String commentContent) {

        // The dialog is only dismissed, not cleared, so the error dialog's cancel button can show
        // it again with the text.
        commentDialog.dismiss();

        this.commentContent = commentContent;

        submitComment();
    }

    /**
     * Records the comment behavior and posts commentContent as a top-level comment. If a call
     * holds the gate the send is dropped silently, and without a network a toast is shown instead.
     */
    public void submitComment() {

        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COMMENT, articleId,
                        itemType, callBack));

                ApiManager.getInstance(this).addComment(handler, UserPrefs.getUserId(context),
                        articleId, commentContent, null, null, retry, REQUEST_PUBLISH_COMMENT);

                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Shown for publish status 2: confirm resends the same text with retry set, and cancel reopens
     * the input dialog filled with that text.
     */
    public void showCommentErrorDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show(null, message, "确定", "返回");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    retry = true;
                    submitComment();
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
     * Delivered on the main thread. "publishComment" reloads the list and "updateAccount" closes
     * the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {

        if ("publishComment".equals(message)) {
            refreshComments();
        }

        if ("updateAccount".equals(message)){

            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    public void finishWithResult() {
        // return result when the comment has been changed
        if (commentSuccess) {
            // The event goes to every registered subscriber, so other screens that listen for it
            // can reload their comment counts.
            EventBus.getDefault().post("publishComment");
            setResult(RESULT_OK);
        }
        finish();
        // The exit animation is set after finish so it applies to this closing transition.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    /**
     * Builds a reply-mode intent; the "parentId" and "chileId" keys must match what initData
     * reads.
     */
    public static Intent createReplyIntent(Context context, String parentCommentId,
                                           String childCommentId, String articleId, int itemType, CallBackBean callBackBean) {
        Intent intent = new Intent(context, CommentHomeActivity.class);
        intent.putExtra("parentId", parentCommentId);
        intent.putExtra("chileId", childCommentId);
        intent.putExtra("articleId", articleId);
        intent.putExtra("itemType", itemType);
        intent.putExtra("callBack", callBackBean);
        return intent;
    }


    /**
     * Builds a top-level intent; without "parentId" the screen loads the article's comments.
     */
    public static Intent newIntent(Context context, String articleId, int itemType, CallBackBean callBack) {
        Intent intent = new Intent(context, CommentHomeActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("itemType", itemType);
        intent.putExtra("callBack", callBack);
        return intent;
    }
}
