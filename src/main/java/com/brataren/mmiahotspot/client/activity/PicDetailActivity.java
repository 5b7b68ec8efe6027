/*
 * Shows one picture-set article as a swipeable pager, with overlaid header, caption, comment,
 * support, favourite, follow and share controls, and related items after the last picture.
 * initData reads the intent extras and loadArticle sends the detail request; onLoadSuccess then
 * handles each successful reply by its request type, binding the article, building the pager and
 * updating local flags. The inherited loadState field gates the user actions: while a request is
 * loading, a new detail, favourite, comment, follow or support request is skipped. EventBus events
 * drive overlay toggling on photo taps, image saving, follow-state sync and closing. A one-second
 * timer counts reading time between onResume and onPause.
 */
package com.brataren.mmiahotspot.client.activity;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.event.EnabledFlag;
import com.brataren.mmiahotspot.event.IndexedLabel;
import com.brataren.mmiahotspot.event.TextHolder;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.bean.ArticleBean;
import com.brataren.mmiahotspot.bean.ArticleContentBean;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.adapter.PicDetailViewPagerAdapter;
import com.brataren.mmiahotspot.client.listener.ActionListener;
import com.brataren.mmiahotspot.client.listener.RefreshListener;
import com.brataren.mmiahotspot.client.view.HackyViewPager;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.client.view.CenteredImageSpan;
import com.brataren.mmiahotspot.client.view.DislikePopupWindow;
import com.brataren.mmiahotspot.client.view.SavePicPopup;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseArticleDetail;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.SaveImageTask;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import com.sum.slike.SuperLikeLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 组图详情
 */
public class PicDetailActivity extends BaseActivity implements RefreshListener,
        CommentInputDialog.CommentSendListener {

    /**
     * Cleared when the detail reply reports status -2 or 2. While it is false, photo taps and page
     * changes keep the share icon and bottom bar hidden and do not re-show the author header.
     * Nothing in this class sets it back to true.
     */
    private boolean detailAvailable = true;

    /**
     * Request types handed to ApiManager calls and matched against holder.requestType in
     * onLoadSuccess, so each must stay distinct. REQ_LOGIN is instead the startActivityForResult
     * code matched in onActivityResult.
     */
    private static final int REQ_DETAIL = 1001;
    private static final int REQ_FAVORITE_ADD = 102;
    private static final int REQ_FAVORITE_REMOVE = 103;
    private static final int REQ_SUPPORT_ADD = 104;
    private static final int REQ_COMMENT = 106;
    private static final int REQ_LOGIN = 107;
    private static final int REQ_FOLLOW = 108;
    private static final int REQ_SUPPORT_REMOVE = 109;

    @BindView(R.id.pager)
    HackyViewPager pager;
    /**
     * Created once by setupPager on the first good detail reply. Later replies only call
     * notifyDataSetChanged, so the page-change listener is attached once.
     */
    PicDetailViewPagerAdapter adapter;
    @BindView(R.id.tv_pl_count)
    TextView tvCommentCount;
    @BindView(R.id.iv_support)
    ImageView ivSupport;
    @BindView(R.id.tv_support)
    TextView tvSupport;
    @BindView(R.id.icon_sc)
    ImageView ivCollection;
    @BindView(R.id.et_pl)
    EditText editText;
    @BindView(R.id.iv_right)
    ImageView rightImage;
    @BindView(R.id.layout_coin)
    MoveScaleRotateView rlCoin;
    /**
     * 底部栏
     */
    @BindView(R.id.layout_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.top)
    FrameLayout topLayout;
    @BindView(R.id.rootlayout)
    RelativeLayout rootLayout;
    @BindView(R.id.btn_follow)
    TextView btnFollow;
    @BindView(R.id.img_t)
    RoundedImageView imgHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.super_like_layout)
    SuperLikeLayout likeLayout;
    @BindView(R.id.rl_des)
    RelativeLayout rlDes;
    @BindView(R.id.tv_des)
    TextView tvDes;
    /**
     * 阅读计时
     */
    private Timer timer;
    /**
     * timer and timerTask are created together in onResume only when both are null, and are
     * cancelled and nulled in onPause, so at most one ticking task exists per resume.
     */
    private TimerTask timerTask;
    /**
     * Seconds of viewing in the current resume. It is reset in onPause, so the 15-second view
     * report needs 15 ticks without leaving the screen.
     */
    private int readSeconds;
    /**
     * Image targeted by the save popup and by the permission-result retry. Set on page selection
     * and overwritten by each TextHolder event, including events with empty text.
     */
    private String currentImageUrl;
    /**
     * Follow state of the article's author, rendered by updateFollowButton as 0, 1, 2 or 3. Seeded
     * from the detail reply and replaced by follow replies and IndexedLabel events.
     */
    private int attentionType;
    /**
     * Index of the picture in view, which shareArticle uses to pick the image to save. It is
     * updated only for pager positions below contents.size(), so related-item pages never change
     * it.
     */
    private int pagerPosition;
    /**
     * Picture whose caption showDescription re-renders when a photo tap brings the overlays back.
     */
    private int selectedIndex;
    private long commentCount;
    /**
     * Passed through to addComment: false for a fresh comment and true only after the user
     * confirms the comment error dialog.
     */
    private boolean retryComment;
    /**
     * Text of the last sent comment, kept so the error dialog's retry or cancel path can reuse it.
     */
    private String pendingComment;
    private boolean showContent;
    /**
     * Together with supportInterval (500 ms, set in initViews), throttles onRefresh.
     */
    private long lastSupportClickTime;
    private long supportInterval;

    private String articleId;
    private ArticleBean article;
    private List<MobileArticleResponse> relatedList;
    private CallBackBean callBack;
    private boolean favorite = false;
    private boolean supported = false;
    /**
     * Single-element list holding articleId, rebuilt in loadArticle, because removeFavorites takes
     * a list.
     */
    private List<String> articleIds;

    private List<ArticleContentBean> contents;
    private ShareContentBean shareContent;
    private CommentInputDialog commentDialog;
    private DislikePopupWindow reportDialog;
    private boolean showDislike;
    private SavePicPopup savePopup;
    /**
     * Starts at -1 so the overlays begin visible: the first onPhotoTap makes it 0, and even counts
     * hide the overlays while odd counts show them. Java keeps -1 % 2 at -1, so onPageSelected
     * also treats the untapped state as visible.
     */
    private int photoTapCount = -1;
    /**
     * Screen positions of the support icon and the like-animation layer. They are measured on the
     * first animated tap and reused afterwards.
     */
    private int[] supportLocation;
    private int[] likeLayoutLocation;
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_pic_detail);
    }

    @Override
    protected void initViews() {
        // Binding must happen before any @BindView field is used, including likeLayout immediately
        // after.
        ButterKnife.bind(this);
        likeLayout.setProvider(com.sum.slike.BitmapProviderFactory.getHDProvider(this));
        supportInterval = 500;
        // Registers the @Subscribe methods below; onDestroy unregisters.
        EventBus.getDefault().register(context);
        AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
        // TYPE_NULL keeps the soft keyboard from opening on the bottom field. Tapping it opens
        // CommentInputDialog from bindListeners instead.
        editText.setInputType(InputType.TYPE_NULL);

        loadingLayout.setEmptyBackGround(R.color.color_1a1a1e);
        loadingLayout.setStateBackGround(R.color.color_1a1a1e);
        // Lets long captions scroll inside tvDes; onPageSelected scrolls back to the top for each
        // new picture.
        tvDes.setMovementMethod(ScrollingMovementMethod.getInstance());
        rlCoin.setMarginTop(DeviceUtils.dp2px(context, 54f));
        rlCoin.setMarginBottom(DeviceUtils.dp2px(context, 48f));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These extra keys must match the ones written by createIntent and
        // createIntentWithCallback. Each factory sets only one of 'show' and 'callBack', so the
        // other launch path gets false or leaves callBack null.
        articleId = getIntent().getStringExtra("data");
        showContent = getIntent().getBooleanExtra("show", false);

        showDislike = getIntent().getBooleanExtra("showDislike", false);
        if (getIntent().hasExtra("callBack")) {
            callBack = (CallBackBean) getIntent().getSerializableExtra("callBack");
        }
        // Starts the first setupPager on the first picture.
        pagerPosition = 0;
        loadArticle();
    }

    /**
     * Runs from initData and after a successful login. It rebuilds articleIds, may record a view
     * behavior, shows the loading state and requests the detail.
     */
    public void loadArticle() {
        articleIds = new ArrayList<String>();
        articleIds.add(articleId);
        // A view behavior is recorded here only when the launching intent has a 'detail' extra.
        // Separately, the 15-second read in onExtraMessage records one when callBack is set.
        if (getIntent().hasExtra("detail")) {
            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil
                    .buildBehavior(context, BehaviorUtil.ACTION_VIEW, articleId, BehaviorUtil.TYPE_PIC, callBack));
        }
        loadingLayout.showLoading();
        requestDetail();
    }

    @Override
    protected void bindListeners() {
        // Checks the network first, then login. A logged-in tap builds a new CommentInputDialog
        // each time with retryComment cleared, and the send comes back through onSend.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    showToast(getResources().getString(R.string.warning_network_none));
                    return;
                }
                if (UserPrefs.isLoggedIn(context)) {
                    retryComment = false;
                    commentDialog = new CommentInputDialog(context);
                    // Dismisses on the first back press (repeat count 0) but returns false, so the
                    // key event is not marked as consumed.
                    commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK &&
                                    event.getRepeatCount() == 0) {
                                dialog.dismiss();
                            }
                            return false;
                        }
                    });
                    commentDialog.setListener(PicDetailActivity.this);
                    commentDialog.show();
                } else {
                    goLogin();
                }
            }
        });
        // Retrying from the error or empty state resets to the first picture and re-requests the
        // detail. requestDetail still skips the request if one is already loading.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerPosition = 0;
                loadingLayout.showLoading();
                requestDetail();
            }
        });
    }

    @Override
    public void onLoadSuccess(Message msg) {
        // Each reply is parsed with Gson into the response type for its request type. The
        // loadState set in each branch releases the gate for the next user action; type 1007 and
        // unknown types leave it unchanged.
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();

        switch (requestType) {
            case REQ_DETAIL:
                ResponseArticleDetail detailResponse = gson.fromJson(holder.responseData, ResponseArticleDetail.class);
                // Statuses 0, -2 and 2 all carry an article and are bound the same way, and -2 and
                // 2 then switch to the unavailable layout. Status 1 shows the empty state; any
                // other status shows the server message.
                if (detailResponse.getStatus() == 0 || detailResponse.getStatus() == -2 ||
                        detailResponse.getStatus() == 2) {
                    relatedList = detailResponse.getList();
                    article = detailResponse.getArticle();
                    contents = article.getArticleContent();
                    attentionType = article.getAttentionType();
                    if (detailResponse.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, detailResponse.getGoldCoin(), getString(R.string.task_read));
                    }
                    bindArticleInfo();
                    // The first good reply builds the pager; later replies, from a retry or a
                    // reload after login, refresh the existing adapter.
                    if (adapter == null) {
                        setupPager();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    if (detailResponse.getStatus() == -2 || detailResponse.getStatus() == 2) {
                        //展示找不到文章布局
                        detailAvailable = false;
                        rightImage.setVisibility(View.GONE);
                        rlBottom.setVisibility(View.GONE);
                        // With the 'show' extra true the pictures stay visible even for an
                        // unavailable article. Otherwise the pager is hidden behind the empty
                        // state.
                        if (!showContent) {
                            pager.setVisibility(View.GONE);
                            loadingLayout.showEmpty();
                        }
                    } else {
                        updateHeader();
                        rightImage.setVisibility(View.VISIBLE);
                        rlBottom.setVisibility(View.VISIBLE);
                    }

                    loadState = LoadState.reachEnd;
                } else {
                    rightImage.setVisibility(View.GONE);
                    //加载失败
                    if (detailResponse.getStatus() == 1) {
                        loadingLayout.showEmpty();
                        rightImage.setVisibility(View.GONE);
                        rlBottom.setVisibility(View.GONE);
                    } else {
                        showToast(detailResponse.getMessage());
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQ_COMMENT:
                ResponseGetCoin getCoinResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                // Cleared on every comment reply, so only the request sent right after the
                // error-dialog confirm carries true.
                retryComment = false;
                if (getCoinResponse.getStatus() == 0) {
                    showToast("评论成功");
                    if (getCoinResponse.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, getCoinResponse.getGoldCoin(),
                                getString(R.string.task_commented));
                    }
                    // On success the count is bumped locally instead of reloading the detail: for
                    // example, 41 becomes 42 and is formatted by CountFormatter.
                    commentCount++;
                    article.setCommentNumber(commentCount);
                    tvCommentCount.setText(CountFormatter.formatCount(commentCount));
                    loadState = LoadState.loadingSuccess;
                } else {
                    loadState = LoadState.loadingFailed;
                    // Status 2 opens showCommentErrorDialog, whose confirm resends with
                    // retryComment true and whose cancel reopens the input holding the text.
                    if (getCoinResponse.getStatus() == 2) {
                        showCommentErrorDialog(getCoinResponse.getMessage());
                    } else {
                        showToast(getCoinResponse.getMessage());
                    }
                }
                break;
            case REQ_SUPPORT_ADD:
                ResponseGetCoin addSupportResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                // Only a successful add sets supported and the article flag and sends the
                // 'addagree' broadcast with the article id and coin count. The icon and number
                // were already changed in onRefresh, and loadState becomes reachEnd either way.
                if (addSupportResponse.getStatus() == 0) {
                    supported = true;

                    article.setSupport(supported);
                    AppUtils.maybeShowToast(context, addSupportResponse.getGoldCoin(),
                            getString(R.string.agree_success), getString(R.string.task_liked));
                    Intent intent = new Intent("addagree");
                    intent.putExtra("articleid", articleId);
                    intent.putExtra("CoinCount", addSupportResponse.getGoldCoin());
                    sendBroadcast(intent);
                }
                loadState = LoadState.reachEnd;
                break;
            case REQ_SUPPORT_REMOVE:
                ResponseGetCoin removeSupportResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                // A failed removal leaves supported and the article flag unchanged, while
                // loadState is still released.
                if (removeSupportResponse.getStatus() == 0) {
                    supported = false;
                    article.setSupport(supported);
                }
                loadState = LoadState.reachEnd;
                break;
            case REQ_FOLLOW:
                ResponseFollow responseFollow = gson.fromJson(holder.responseData, ResponseFollow.class);
                if (responseFollow.getStatus() == 0) {
                    // The reply's attention type replaces the local one, so the button shows the
                    // server's state after each follow or unfollow.
                    attentionType = responseFollow.getAttentionType();
                    updateFollowButton();
                    loadState = LoadState.loadingSuccess;
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(responseFollow.getMessage());
                }
                break;
            case REQ_FAVORITE_ADD:
                ResponseEmpty responseEmpty = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (responseEmpty.getStatus() == 0) {
                    // The favorite flag decides in onViewClicked whether the next tap adds or
                    // removes.
                    ivCollection.setImageResource(R.mipmap.icon_save_pressed);
                    favorite = true;
                    showToast("已收藏");
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(responseEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQ_FAVORITE_REMOVE:
                ResponseEmpty responseRemoveFavoriteEmpty = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (responseRemoveFavoriteEmpty.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_unpress_pic);
                    favorite = false;
                    showToast("已取消收藏");
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(responseRemoveFavoriteEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            // Request type 1007 has no named constant here. Its reply is read as ResponseGetCoin,
            // and a positive coin count is reported under the shared-task label without touching
            // loadState.
            case 1007:
                ResponseGetCoin uploadResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (uploadResponse.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(context, uploadResponse.getGoldCoin(),
                            getString(R.string.task_shared));
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);
        // Hides the share icon after a network error on any request, not only the detail request.
        rightImage.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed(Message msg) {
        super.onLoadFailed(msg);
        // Like onNetworkError, hides the share icon after a failed load of any request type.
        rightImage.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnabledFlag flag) {
        // Mirrors the closed flag posted as EnabledFlag, for example by the close button in
        // onViewClicked.
        AppUtils.setGoldVisibility(context, rlCoin, flag.isEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexedLabel indexedLabel) {
        // Events that arrive before the detail has loaded are ignored. Otherwise, when the label
        // equals the author's user id, the index becomes the new attentionType.
        if (article == null) {
            return;
        }
        if (article.getUserId() != null && article.getUserId().equals(indexedLabel.getLabel())) {
            attentionType = indexedLabel.getIndex();
            updateFollowButton();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

        // Finishes on either of these two strings. Any other string except 'onPhotoTap' is
        // ignored.
        if ("goHomeTab".equals(event)||"updateAccount".equals(event)){
            finish();
        }
        if ("onPhotoTap".equals(event)) {
            // Worked count: -1 becomes 0 and hides all overlays, 0 becomes 1 and shows them, 1
            // becomes 2 and hides them again.
            photoTapCount++;
            if (photoTapCount % 2 == 0) {
                topLayout.setVisibility(View.INVISIBLE);
                rlDes.setVisibility(View.INVISIBLE);
                rlBottom.setVisibility(View.INVISIBLE);
                rlCoin.setVisibility(View.INVISIBLE);
            } else {
                // The share icon, bottom bar and author header return only for an available
                // article, and the header also needs a non-empty author id.
                if (detailAvailable) {
                    rightImage.setVisibility(View.VISIBLE);
                    rlBottom.setVisibility(View.VISIBLE);

                    if (StringUtil.isNotEmpty(article.getUserId())) {
                        imgHeader.setVisibility(View.VISIBLE);
                        tvName.setVisibility(View.VISIBLE);
                        updateFollowButton();
                    }
                }
                topLayout.setVisibility(View.VISIBLE);
                rlDes.setVisibility(View.VISIBLE);
                tvDes.setVisibility(View.VISIBLE);
                // Re-renders the caption for selectedIndex, then lets AppUtils.setGoldVisibility
                // decide from HotSpotApp.goldCoinClosed. This overrides the plain VISIBLE just set
                // on the coin view.
                showDescription(selectedIndex);
                rlCoin.setVisibility(View.VISIBLE);
                AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextHolder textHolder) {
        // The url is stored before the emptiness check, and an empty text shows no popup.
        currentImageUrl = textHolder.getText();

        if (StringUtil.isNotEmpty(textHolder.getText())) {
            // The popup is built once and reused. Its click reads currentImageUrl at click time,
            // so it saves whichever image the latest event named.
            if (savePopup == null) {
                savePopup = new SavePicPopup(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savePopup.dismiss();
                        // Without storage permission, the permission is requested and the save
                        // resumes in onRequestPermissionsResult.
                        if (PermissionAndInputUtils.hasReadStoragePermission(context)) {
                            SaveImageTask task = new SaveImageTask(context, currentImageUrl);
                            task.execute();
                        } else {
                            PermissionAndInputUtils.requestReadStoragePermission(PicDetailActivity.this);
                        }
                    }
                });
            }
            savePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    public void requestDetail(){
        // Sends the detail request only when nothing is loading and then marks loading, so
        // repeated retry taps send a single request.
        if (loadState != LoadState.loading) {
        ApiManager.getInstance(context).getArticleDetail(handler,
                UserPrefs.getUserId(context), articleId, REQ_DETAIL);
            loadState = LoadState.loading;
        }
    }

    public void setupPager() {
        // The adapter gets both the picture list and the related list. Positions below
        // contents.size() are pictures, and higher ones take the else branch of onPageSelected.
        adapter = new PicDetailViewPagerAdapter(getSupportFragmentManager(), contents,relatedList);
        pager.setAdapter(adapter);
        pager.setCurrentItem(pagerPosition);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 5 pictures, positions 0 to 4 are pictures. Position 5 or above hides every
                // overlay except the top bar and clears the caption.
                if (position < contents.size()) {
                    currentImageUrl = contents.get(position).getImgUrl();
                    selectedIndex = position;
                    // shareArticle reads pagerPosition to pick the image to save, so it follows
                    // every page change whether or not the overlays are visible.
                    pagerPosition = position;

                    // Keeps the overlay state chosen by photo taps across swipes: an even count
                    // leaves the overlays hidden.
                    if (photoTapCount % 2 == 0) {
                        topLayout.setVisibility(View.INVISIBLE);
                        rlDes.setVisibility(View.INVISIBLE);
                        rlBottom.setVisibility(View.INVISIBLE);
                        rlCoin.setVisibility(View.INVISIBLE);
                    } else {

                        AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
                        if (detailAvailable) {
                            rightImage.setVisibility(View.VISIBLE);
                            rlBottom.setVisibility(View.VISIBLE);
                        } else {
                            rightImage.setVisibility(View.GONE);
                            rlBottom.setVisibility(View.GONE);
                        }
                        rlDes.setVisibility(View.VISIBLE);
                        // Resets the caption scroll so a new picture's text starts at the top.
                        tvDes.scrollTo(0, 0);
                        showDescription(position);
                        if (detailAvailable && StringUtil.isNotEmpty(article.getUserId())) {
                            imgHeader.setVisibility(View.VISIBLE);
                            tvName.setVisibility(View.VISIBLE);
                            updateFollowButton();
                        }
                    }
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                    rightImage.setVisibility(View.GONE);
                    rlBottom.setVisibility(View.GONE);
                    rlDes.setVisibility(View.GONE);
                    tvDes.setText("");
                    rlCoin.setVisibility(View.GONE);
                    imgHeader.setVisibility(View.GONE);
                    tvName.setVisibility(View.GONE);
                    btnFollow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds 'index/total' followed by the caption. For activity articles the caption gets seven
     * spaces in front, and an icon span covers five characters starting one past the index text.
     * Example: picture 3 of 10 gives '3/10' (length 4), the padding occupies 4 to 10, and the icon
     * covers 5 to 9, leaving one space on each side.
     */
    private void showDescription(int position) {
        // An empty picture list returns here, before contents.get is reached.
        if (contents.size() == 0) {
            return;
        }
        String padding = "       ";
        String picIndex = String.valueOf(position + 1) + "/" + String.valueOf(contents.size());
        String description = padding + contents.get(position).getContent();
        int start = picIndex.length() + 1;
        int end = start + 5;
        Drawable d = getResources().getDrawable(R.mipmap.icon_pic_activity);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString(picIndex + description);
        CenteredImageSpan span = new CenteredImageSpan(d);
        spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only an article whose getActivity() is 1 shows the icon; others get the index, two
        // spaces and the caption as plain text.
        if (article.getActivity() == 1) {
            tvDes.setText(spannableString);
        } else {
            tvDes.setText(picIndex + "  " + contents.get(position).getContent());
        }
    }


    /**
     * Opens login for a result; RESULT_OK with REQ_LOGIN reloads the article in onActivityResult.
     */
    public void goLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivityForResult(intent, REQ_LOGIN);
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    /**
     * Copies the counts, support state and favorite state from the article into the views and
     * local flags, and builds the ShareContentBean used by the share dialogs. Runs on every good
     * detail reply, so a reload after login refreshes all of them.
     */
    public void bindArticleInfo() {
        showDescription(0);
        commentCount = article.getCommentNumber();
        tvCommentCount.setText(CountFormatter.formatCount(commentCount));
        tvSupport.setText(String.valueOf(article.getSupportNumber()));
        ivSupport.setSelected(article.isSupport());

        if (article.isFavorite() == true) {
            favorite = true;
            ivCollection.setImageResource(R.mipmap.icon_save_pressed);
        } else {
            favorite = false;
            ivCollection.setImageResource(R.mipmap.icon_save_unpress_pic);
        }
        supported = article.isSupport();

        shareContent = new ShareContentBean();
        shareContent.setShareText(article.getDescribe());
        shareContent.setShareTitle(article.getTitle());
        // Only the first focus image becomes the share image. With none, imgUrl is left unset.
        if (article.getFocusImg() != null && article.getFocusImg().size() > 0) {
            shareContent.setImgUrl(article.getFocusImg().get(0));
        }
        shareContent.setUrl(article.getShareUrl());
        shareContent.setArticleId(articleId);
        shareContent.setType(BehaviorUtil.TYPE_PIC);
        shareContent.setCallback(callBack);
    }

    private void updateHeader() {
        // The header hides only when both the head picture and the user id are empty. With either
        // present, the picture, origin name and follow button are shown.
        if (StringUtil.isEmpty(article.getHeadPicture()) && StringUtil.isEmpty(article.getUserId())) {
            imgHeader.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            btnFollow.setVisibility(View.GONE);
        } else {
            imgHeader.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance().loadImage(context, article.getHeadPicture(), imgHeader,
                    R.mipmap.icon_head_pic);
            tvName.setText(article.getOrigin());
            updateFollowButton();
        }
    }

    private void updateFollowButton() {
        // Values other than 0 to 3 leave the button as it was.
        switch (attentionType) {
            case 0:
                //未关注
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setText(R.string.add_follow);
                btnFollow.setTextColor(Color.WHITE);
                btnFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_normal);
                break;
            case 1:
                //已经关注
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setText(R.string.cancel_follow);
                btnFollow.setTextColor(getResources().getColor(R.color.color_999999));
                btnFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_selected);
                break;
            case 2:
                //互相关注
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setText(R.string.each_follow);
                btnFollow.setTextColor(getResources().getColor(R.color.color_999999));
                btnFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_selected);
                break;
            case 3:
                btnFollow.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void addFavorite() {
        // Records a collect behavior and sends the add request under a single loadState check, so
        // neither goes out while another request is loading.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil
                    .buildBehavior(context, BehaviorUtil.ACTION_COLLECT, articleId, BehaviorUtil.TYPE_PIC, callBack));
            ApiManager.getInstance(context).addFavorite(handler, UserPrefs.getUserId(context),
                    articleId, 2, REQ_FAVORITE_ADD);
            loadState = LoadState.loading;
        }
    }

    public void removeFavorite() {
        // Removal uses the one-element articleIds list and records no behavior.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).removeFavorites(handler, UserPrefs.getUserId(context),
                    articleIds, REQ_FAVORITE_REMOVE);
            loadState = LoadState.loading;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the Umeng share SDK can complete share flows that return through an
        // activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    this.loadArticle();
                }
                break;
            default:break;
        }
    }

    public void closeActivity() {
        // Dismisses the save and report popups before finishing, so their windows are not left
        // attached to a finishing activity. Used by the back button and onBackPressed.
        if (savePopup != null) {
            savePopup.dismiss();
        }
        if (reportDialog != null) {
            reportDialog.dismiss();
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        // Each timer tick posted from onResume carries arg1 4. The count reaches 15 after about 15
        // seconds and records a view behavior once, and only when a callBack came with the intent.
        // Later ticks go past 15 and do nothing until onPause resets the count.
        switch (msg.arg1) {
            case 4:
                readSeconds++;
                if (readSeconds == 15) {
                    if (callBack != null) {
                        ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil
                                .buildBehavior(context, BehaviorUtil.ACTION_VIEW, articleId, BehaviorUtil.TYPE_PIC, callBack));
                    }
                }
            default:break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareHelper.dismissProgressDialog();
        // The guard stops repeated resumes without a pause from stacking timers. The task only
        // posts to handler, because TimerTask runs on the Timer's own thread.
        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                public void run() {
                    Message message = Message.obtain();
                    message.what = 4;
                    message.arg1 = 4;
                    handler.sendMessage(message);
                }
            };
            // Delay 0 and period 1000 ms: the first tick fires at once, then one follows every
            // second.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting here means the 15-second threshold needs one continuous visible stretch.
        readSeconds = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Umeng share API for this activity and unregisters from EventBus.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSend(String text) {
        // Called by CommentInputDialog with the typed text. The text is kept in pendingComment
        // before sending so the error dialog's paths can reuse it.
        commentDialog.dismiss();
        pendingComment = text;
        this.sendComment();
    }

    public void sendComment() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showToast(getResources().getString(R.string.warning_network_none));
            return;
        }
        // Skipped silently while another request is loading. The comment behavior and the comment
        // request are sent together.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context)
                    .recordBehavior(handler, BehaviorUtil
                            .buildBehavior(context, BehaviorUtil.ACTION_COMMENT, articleId, BehaviorUtil.TYPE_PIC, callBack));
            ApiManager.getInstance(this).addComment(handler,
                    UserPrefs.getUserId(context), this.articleId, pendingComment, null, null,
                    retryComment, REQ_COMMENT);
            loadState = LoadState.loading;
        }
    }

    public void showCommentErrorDialog(String errorText) {
        // Confirm resends with retryComment true; cancel reopens the existing commentDialog
        // prefilled with pendingComment.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show(null, errorText, "确定", "返回");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                retryComment = true;
                sendComment();
            }

            @Override
            public void onCancel() {
                commentDialog.setContent(pendingComment);
                commentDialog.show();
            }
        });
    }

    public static Intent createIntentWithCallback(Context ctx, String articleId, CallBackBean callBack,
                                                  boolean showDislike) {
        // Factory for launches that carry a CallBackBean. It sets no 'show' extra, so showContent
        // reads false.
        Intent intent = new Intent(ctx, PicDetailActivity.class);
        intent.putExtra("data", articleId);
        intent.putExtra("callBack", callBack);
        intent.putExtra("showDislike", showDislike);
        return intent;
    }

    public static Intent createIntent(Context ctx, String articleId, boolean showContent,
                                                  boolean showDislike) {
        // Factory without a callback. Its 'show' flag decides whether pictures stay visible for an
        // unavailable article.
        Intent intent = new Intent(ctx, PicDetailActivity.class);
        intent.putExtra("data", articleId);
        intent.putExtra("show", showContent);
        intent.putExtra("showDislike", showDislike);
        return intent;
    }

    public void shareArticle() {

        // Sets the save image to the picture at pagerPosition, then picks one of four ShareHelper
        // dialogs from supported and showDislike; with showDislike the extra action opens
        // showReportDialog. The unsupported branch uses variants that also take this activity as a
        // listener. Nothing happens while contents is null or empty.
        if (!supported) {
            if (contents != null && contents.size() > 0) {
                String currentImageUrl = contents.get(pagerPosition).getImgUrl();
                shareContent.setSaveImgUrl(currentImageUrl);
                if (showDislike) {
                    ShareHelper.showShareDialogWithBothListeners(this, rootLayout, shareContent,
                            this, new ActionListener() {
                        @Override
                        public void onAction() {
                            showReportDialog();
                        }
                    }, handler, dataManager);
                } else {
                    ShareHelper.showShareDialogWithListener(this, rootLayout, shareContent, this, handler, dataManager);
                }
            }
        } else {
            if (contents != null && contents.size() > 0) {
                String currentImageUrl = contents.get(pagerPosition).getImgUrl();
                shareContent.setSaveImgUrl(currentImageUrl);
                if (showDislike) {
                    ShareHelper.showShareDialogWithActionReport(this, rootLayout,
                            shareContent, new ActionListener() {
                        @Override
                        public void onAction() {
                            showReportDialog();
                        }
                    }, handler, dataManager);
                } else {
                    ShareHelper.showShareDialogWithSave(this, rootLayout, shareContent,
                             handler, dataManager);
                }
            }
        }
    }
    private void showReportDialog() {
        // Each call builds a new popup and stores it in reportDialog, so closeActivity can dismiss
        // it.
        reportDialog = new DislikePopupWindow(this, article.getOrigin(),
                new DislikePopupWindow.DislikeListener() {
                    @Override
                    public void onSubmit(List<String> reasons) {
                        // Null reasons are ignored and an empty list prompts for at least one.
                        // Otherwise the reasons are joined with no separator, sent as a dislike
                        // behavior with a toast, and the popup closes.
                        if (reasons != null) {
                            if (reasons.size() == 0) {
                                showToast("请至少选择一个");
                            } else {
                                StringBuilder builder = new StringBuilder();
                                for (String r : reasons) {
                                    builder.append(r);
                                }
                                ApiManager.getInstance(context).recordBehavior(handler,
                                        BehaviorUtil.buildDislike(context, articleId,
                                                builder.toString(), "58ca3cede9acc71b34d532e4", BehaviorUtil.TYPE_PIC,
                                                callBack));
                                showToast("反馈成功，将减少该类推荐");

                                if (reportDialog != null) {
                                    reportDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onClose() {
                        if (reportDialog != null) {
                            reportDialog.dismiss();
                        }
                    }
                });

        reportDialog.setAnimationStyle(R.style.home_pop_style);
        reportDialog.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    public void resetToFirstPage() {
        // Moves both pagerPosition and the pager back to the first picture.
        pagerPosition = 0;
        pager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onRefresh() {
        // Handles support taps from the icon, label and row. A tap counts only if more than
        // supportInterval ms passed since the previous tap, and every tap, counted or not,
        // restarts that window. With taps at 0, 300 and 700 ms, the second and third are both
        // dropped, because each is within 500 ms of the one before.
        if (System.currentTimeMillis() - lastSupportClickTime > supportInterval) {
            if (article != null) {
                if (loadState != LoadState.loading) {
                    // The server call follows article.isSupport(), which changes only when a
                    // support reply succeeds. The request and the loadState update are skipped
                    // while another request is loading.
                    if (article.isSupport()) {
                        ApiManager.getInstance(context).cancelSupport(handler, UserPrefs.getUserId(context),
                                articleId, null, REQ_SUPPORT_REMOVE);
                    } else {
                        ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context),
                                articleId, null, REQ_SUPPORT_ADD);
                        ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil
                                .buildBehavior(context, BehaviorUtil.ACTION_SUPPORT, articleId,
                                        BehaviorUtil.TYPE_PIC, callBack));
                    }
                    loadState = LoadState.loading;
                }
                // The icon and number toggle locally from the icon's selected state whether or not
                // a request went out. For example, 12 becomes 13 on a like and returns to 12 on
                // the next counted tap.
                if (ivSupport.isSelected()) {
                    ivSupport.setSelected(false);
                    article.setSupportNumber(article.getSupportNumber() - 1);
                } else {
                    ivSupport.setSelected(true);
                    article.setSupportNumber(article.getSupportNumber() + 1);
                }

                tvSupport.setText(String.valueOf(article.getSupportNumber()));
            }
        }
        lastSupportClickTime = System.currentTimeMillis();
        // The burst plays whenever the icon is selected after the tap, which includes dropped taps
        // on an already selected icon.
        if (ivSupport.isSelected()) {
            if (supportLocation == null) {
                supportLocation = new int[2];
                likeLayoutLocation = new int[2];
                ivSupport.getLocationOnScreen(supportLocation);
                likeLayout.getLocationOnScreen(likeLayoutLocation);
            }
            // x is the icon's horizontal centre on screen, and y is its centre relative to the
            // like layer's top. Example: an icon at (100, 1800) sized 60 by 60, with the layer at
            // y 75, gives (130, 1755).
            int sulp = supportLocation[0] + ivSupport.getWidth() / 2;
            int sult = supportLocation[1] - likeLayoutLocation[1] + ivSupport.getHeight() / 2;
            likeLayout.launch(sulp, sult);
        }

    }

    @OnClick(value = {R.id.btn_back, R.id.icon_sc, R.id.icon_zf, R.id.iv_right,
            R.id.iv_get_coin, R.id.iv_close_coin, R.id.rl_tocomment, R.id.tv_support, R.id.iv_support,
            R.id.tv_name, R.id.img_t, R.id.btn_follow,R.id.rl_support})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                closeActivity();
                break;
            case R.id.icon_sc:
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    showToast(getResources().getString(R.string.warning_network_none));
                    return;
                }
                // favorite decides between add and remove, and both are skipped while a request is
                // loading.
                if (favorite) {
                    removeFavorite();
                } else {
                    addFavorite();
                }
                break;
            case R.id.icon_zf:
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    showToast(getResources().getString(R.string.warning_network_none));
                    return;
                }
                // shareContent is built in bindArticleInfo, so this share waits until the detail
                // has loaded.
                if (article == null) {
                    return;
                }
                ShareHelper.showShareDialog(this, rootLayout, shareContent, handler, dataManager);
                break;
            case R.id.img_t:
            case R.id.tv_name:
                //进入用户主页
                startActivity(HomePageActivity.createIntent(context, article.getUserId(), 0));
                break;
            case R.id.btn_follow:
                if (!UserPrefs.isLoggedIn(context)) {
                    goLogin();
                    return;
                }
                if (loadState != LoadState.loading) {
                    ApiManager.getInstance(context).followUser(handler, UserPrefs.getUserId(context),
                            article.getUserId(), attentionType == 0 ? 1 : 2, REQ_FOLLOW);
                    loadState = LoadState.loading;
                }
                break;
            case R.id.iv_right:
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    showToast(getResources().getString(R.string.warning_network_none));
                    return;
                }
                shareArticle();
                break;
            case R.id.iv_get_coin:
                // The coin page requires login; a record is saved through dataManager before
                // opening it.
                if (!UserPrefs.isLoggedIn(context)) {
                    goLogin();
                    return;
                }
                dataManager.saveRecord("7-3-1");
                startPageWithAnim(MyGoldCoinActivity.class, 1000);
                break;
            case R.id.iv_close_coin:
                rlCoin.setVisibility(View.GONE);
                // Sets the app-wide closed flag and posts EnabledFlag, which this activity's own
                // EnabledFlag subscriber also receives.
                HotSpotApp.goldCoinClosed = true;
                EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
                break;
            case R.id.rl_tocomment:
                if (article != null) {
                    startActivity(CommentHomeActivity.newIntent(context,
                            article.getArticleId(), BehaviorUtil.TYPE_PIC, callBack));
                }
                break;
            case R.id.iv_support:
            case R.id.tv_support:
            case R.id.rl_support:
                // All three support views share the throttled toggle in onRefresh.
                onRefresh();
                break;
            default: break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1100 is matched here. 0 is PackageManager.PERMISSION_GRANTED, so any
            // other value marks that permission as denied. If all are granted the save of
            // currentImageUrl is retried, any denial shows the save-failed toast, and an empty
            // result array does nothing.
            case 1100:
                if (grantResults.length > 0) {
                    List<String> denied = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != 0) {
                            denied.add(permissions[i]);
                        }
                    }
                    if (denied.isEmpty()) {
                        SaveImageTask task = new SaveImageTask(context, currentImageUrl);
                        task.execute();
                    } else {
                        showToastRes(R.string.txt_save_failed);
                    }
                }
                break;
            default:break;
        }
    }
}
