/*
 * Shows one video article: it plays the article's first video, fills a header, a like, collect and
 * comment bar, and one adapter that lists related articles and comments in two RecyclerViews. Each
 * network action goes through ApiManager with the activity's handler and a request code. Replies
 * arrive in onLoadSuccess, or on failure in onNetworkError and onLoadFailed, and each is routed by
 * holder.requestType. The inherited loadState works as a one-request-at-a-time guard: most actions
 * start only when it is not loading, set it to loading, and leave it when their reply is handled.
 * A successful detail reply fills the views and sets up the player, while isRefreshing marks
 * reloads after a new comment, which only refresh the lists. EventBus events update the gold-coin
 * view or the follow state, or trigger a reload or finish.
 */
package com.brataren.mmiahotspot.client.activity;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.bean.ArticleBean;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.CommentMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.bean.Video;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.adapter.ShareAdapter;
import com.brataren.mmiahotspot.client.adapter.VideoDetailAdapter;
import com.brataren.mmiahotspot.client.listener.EmptyVideoCallback;
import com.brataren.mmiahotspot.client.listener.CommentDeleteListener;
import com.brataren.mmiahotspot.client.service.AudioService;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.client.view.DislikePopupWindow;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.brataren.mmiahotspot.event.EnabledFlag;
import com.brataren.mmiahotspot.event.IndexedLabel;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseArticleDetail;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CommentActionPopup;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.DialogUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.sum.slike.SuperLikeLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章详情
 */
public class VideoDetailActivity extends BaseActivity implements CommentDeleteListener, CommentInputDialog.CommentSendListener, ShareHelper.ShareCallback {

    /**
     * Request codes passed to ApiManager and read back from holder.requestType; REQUEST_LOGIN is
     * the startActivityForResult code checked in onActivityResult. Article likes and comment likes
     * share REQUEST_SUPPORT_COMMENT and REQUEST_CANCEL_SUPPORT, and isCommentSupport tells the
     * reply handler which one was sent.
     */
    private static final int REQUEST_DETAIL = 101;//获取详情
    private static final int REQUEST_COLLECT = 102;//添加收藏
    private static final int REQUEST_UNCOLLECT = 103;//取消收藏
    private static final int REQUEST_SUPPORT_COMMENT = 104;//添加评论赞
    private static final int REQUEST_COMMENT = 106;//评论
    private static final int REQUEST_LOGIN = 107;//登录
    /**
     * Tags comment deletions sent from onDeleteComment; its success branch reloads the detail the
     * same way a new comment does.
     */
    private static final int REQUEST_REPLY = 108;
    private static final int REQUEST_FOLLOW = 109;//关注好友
    private static final int REQUEST_CANCEL_SUPPORT = 110;//取消评论赞
    private static final int REQUEST_DELETE_COMMENT = 111;//删除评论/动态

    @BindView(R.id.player)
    NormalGSYVideoPlayer mPlayer;
    @BindView(R.id.framlayout)
    FrameLayout frameLayout;
    @BindView(R.id.rootlayout)
    RelativeLayout rootLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    /**
     * Gets the same adapter instance as mRecyclerView in setupAdapters, so both lists show the
     * same data and a single notifyDataSetChanged updates both.
     */
    @BindView(R.id.recyclerHot)
    RecyclerView mRecyclerViewHot;
    /**
     * Panel shown over the player when playback ends, if shareVisible allows it; the touch
     * listener in bindListeners consumes every touch on it.
     */
    @BindView(R.id.ll_video_share)
    LinearLayout llShare;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.headerLayout)
    CoordinatorLayout headerLayout;
    @BindView(R.id.hotLayout)
    LinearLayout hotLayout;
    /**
     * Shown by the app-bar offset listener once the bar is fully collapsed, and hidden again when
     * the bar scrolls back out of the collapsed state.
     */
    @BindView(R.id.pinLayout)
    Toolbar pinLayout;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.imageview)
    ImageView imgFocus;
    @BindView(R.id.img_t)
    RoundedImageView img_t;
    @BindView(R.id.img_header)
    RoundedImageView imgHeader;
    @BindView(R.id.iv_agree)
    ImageView ivAgree;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.icon_sc)
    ImageView ivCollection;
    @BindView(R.id.et_pl)
    EditText editText;
    @BindView(R.id.tv_pl_count)
    TextView tvCommentCount;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.btn_follow)
    TextView btnFollow;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_support)
    TextView tvSupport;
    @BindView(R.id.iv_support)
    ImageView ivSupport;
    @BindView(R.id.tv_net)
    TextView tvNoNet;
    @BindView(R.id.tv_header_name)
    TextView tvHeaderName;
    @BindView(R.id.btn_header_follow)
    TextView btnHeaderFollow;
    @BindView(R.id.iv_flag)
    ImageView ivFlag;
    @BindView(R.id.tv_hot_title)
    TextView tvHotTitle;
    @BindView(R.id.tv_hot_count)
    TextView tvHotCount;
    @BindView(R.id.tv_hot_agree)
    TextView tvHotAgree;
    @BindView(R.id.iv_hot_agree)
    ImageView ivHotAgree;
    @BindView(R.id.share_grid)
    GridView mShareGridView;
    /**
     * Visibility follows HotSpotApp.goldCoinClosed through AppUtils.setGoldVisibility, both in
     * initViews and on each EnabledFlag event.
     */
    @BindView(R.id.layout_coin)
    MoveScaleRotateView rlCoin;
    @BindView(R.id.rl_tocomment)
    RelativeLayout rlComment;
    /**
     * Target of the like burst that toggleSupport launches from the like icon's position.
     */
    @BindView(R.id.super_like_layout)
    SuperLikeLayout likeLayout;

    private CommentInputDialog commentDialog;
    private VideoDetailAdapter adapter;
    /**
     * The player's more-info icon; its click opens showShareMenu. It is hidden for status -2 or 2
     * replies and while rotated into fullscreen.
     */
    private ImageView moreInfoImage;
    /**
     * Created in setupVideoPlayer, so it is null until a video has been set up; each use outside
     * that method checks for null first.
     */
    private OrientationUtils orientationUtils;
    private DislikePopupWindow shareDialog;
    /**
     * Parent layout that imgFocus had before setupVideoPlayer detached it; releaseVideo calls
     * removeView on it again.
     */
    private ViewGroup imageParent;

    /**
     * Height of coordinatorLayout read when fullscreen ends; compared with enterFullscreenHeight
     * to set hasTopOffset.
     */
    private int currentHeight;
    /**
     * Height of coordinatorLayout read when fullscreen starts.
     */
    private int enterFullscreenHeight;
    /**
     * Position handed to setSeekOnStart; it comes from the "current" extra (-1 when absent) and is
     * reset to 0 for a replay or a related video.
     */
    private int playPosition;
    /**
     * Follow state drawn by updateFollowButton (0 to 3); set from the detail, from a follow reply,
     * or from an IndexedLabel event for this publisher.
     */
    private int attentionType;//关注的类型

    private String articleId;
    private String commentText;//评论的内容

    /**
     * From the "show" extra; when true, detail statuses -2 and 2 still render the article instead
     * of stopping at the empty view.
     */
    private boolean showOnLaunch;
    /**
     * True between onPause and onResume; while true, rotation does not switch the player into or
     * out of fullscreen.
     */
    private boolean isPaused;
    /**
     * True from onPrepared until playback completes or the network is found missing; rotation
     * handling is active only while true.
     */
    private boolean isPlaying;
    private boolean hasMore;
    /**
     * Set before reloads caused by a new comment or reply; the success branch then skips header
     * and player setup, scrolls the lists and resets the flag.
     */
    private boolean isRefreshing;
    /**
     * Passed to addComment; it is reset to false when the comment dialog opens and set to true
     * only when the retry dialog resends.
     */
    private boolean isCommenting;
    /**
     * Becomes false for status -2 or 2; read when playback ends and when fullscreen ends to decide
     * if llShare and moreInfoImage show.
     */
    private boolean shareVisible = true;
    /**
     * True when the pending like request targets selectedComment, false when it targets the
     * article; set just before each request.
     */
    private boolean isCommentSupport;//是否评论支持
    private boolean showDislike;//显示不喜欢
    private boolean isMine;//是否自己的动态
    private boolean hasTopOffset;//是否有上边距

    private ArticleBean article;
    private ShareContentBean shareContent;
    private CallBackBean callBack;
    /**
     * Last comment the list reported a touch on; comment-like replies update it and
     * onDeleteComment deletes it.
     */
    private CommentListBean selectedComment;

    private List<CommentMultiItem> commentItems = new ArrayList<>();
    private List<MobileArticleResponse> articleList = new ArrayList<>();
    private ScrollState scrollState;
    /**
     * Updated on every toggleSupport call, accepted or not, so it marks the latest tap rather than
     * the latest request.
     */
    private long lastSupportTime;
    private long supportIntervalMs;//两次点赞的间隔时间
    /**
     * Measured on the first animated tap only and reused for every later animation.
     */
    private int[] supportLocation;//点赞的点击位置，用于动画的起始位置
    private int[] likeLayoutLocation;//动画的屏幕位置

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_vedio_detail);
    }

    @Override
    protected void initViews() {
        // Must run before any @BindView field is used; the lines after it already touch bound
        // views.
        ButterKnife.bind(this);
        btnFollow.setVisibility(View.GONE);
        likeLayout.setProvider(com.sum.slike.BitmapProviderFactory.getHDProvider(this));
        supportIntervalMs = 500;
        // Fills articleId and the flags from the intent; loadArticle in initData needs articleId
        // set.
        readIntent();
        EventBus.getDefault().register(context);
        // Releases any video the GSY manager still holds before this screen's player is prepared.
        GSYVideoPlayer.releaseAllVideos();
        AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
        // Focus is turned off here and turned back on in setupVideoPlayer once a video exists.
        frameLayout.setFocusable(false);
        mPlayer.setFocusableInTouchMode(false);
        mPlayer.setIsTouchWiget(false);
        moreInfoImage = mPlayer.getmMoreInfoImageView();
        imgBack.setVisibility(View.VISIBLE);
        // With TYPE_NULL the field takes no typed text; its click listener opens
        // CommentInputDialog, where the comment is actually written.
        editText.setInputType(InputType.TYPE_NULL);
        rlCoin.setMarginTop(DeviceUtils.dp2px(context, 200));
        rlCoin.setMarginBottom(DeviceUtils.dp2px(context, 48));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Adapters must exist before loadArticle, because the detail reply calls
        // adapter.updateData.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewHot.setLayoutManager(new LinearLayoutManager(this));

        setupAdapters();
        loadArticle();
    }

    @Override
    protected void bindListeners() {
        // setupVideoPlayer installs the same finish() listener again and hides this button.
        mPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: ClickUtil must allow the click, then a network is needed,
                // then a login; a logged-out user goes to LoginActivity, and a successful login
                // reloads the detail in onActivityResult.
                if (ClickUtil.isClickAllowed()) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (UserPrefs.isLoggedIn(context)) {
                            // A fresh dialog always starts a normal send, never a retry.
                            isCommenting = false;
                            commentDialog = new CommentInputDialog(context);
                            commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Back with repeat count 0 dismisses the dialog; returning
                                    // false leaves the key event unconsumed.
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                        dialog.dismiss();
                                    }
                                    return false;
                                }
                            });
                            commentDialog.setListener(VideoDetailActivity.this);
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

        // Returning true consumes every touch on the share panel.
        llShare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The empty state reloads directly, while the error state goes through retryLoad, which
        // first hides the player's retry layout.
        loadingLayout.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadArticle();
            }
        });

        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });

        // Acts only when scrollState changes. For example, with a total range of 600, offset -600
        // enters COLLAPSED and shows pinLayout; a later offset of -300 enters INTERNEDIATE and
        // swaps pinLayout back for hotLayout. Offset 0 only records EXPANDED and changes no views.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (offset == 0) {
                    if (scrollState != ScrollState.EXPANDED) {
                        scrollState = ScrollState.EXPANDED;
                    }
                } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                    if (scrollState != ScrollState.COLLAPSED) {
                        // The threshold is the scroll range minus 100, or minus (status bar height
                        // + 100) when hasTopOffset is set; for example, range 600 with a 72 px
                        // status bar gives 428.
                        if (Math.abs(offset) >= (appBarLayout.getTotalScrollRange() - (hasTopOffset ? CountFormatter.getStatusBarHeight(context) + 100 : 100))) {
                            pinLayout.setVisibility(View.VISIBLE);
                            hotLayout.setVisibility(View.INVISIBLE);
                        }
                        scrollState = ScrollState.COLLAPSED;
                    }
                } else {
                    if (scrollState != ScrollState.INTERNEDIATE) {
                        if (scrollState == ScrollState.COLLAPSED) {
                            pinLayout.setVisibility(View.GONE);
                            hotLayout.setVisibility(View.VISIBLE);
                        }
                        scrollState = ScrollState.INTERNEDIATE;
                    }
                }
            }
        });
    }

    /**
     * Also receives the event this activity posts itself from the iv_close_coin click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnabledFlag flag) {
        AppUtils.setGoldVisibility(context, rlCoin, flag.isEnabled());
    }

    //关注状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexedLabel indexedLabel) {
        // Applies only when the label equals the loaded article's userId; before the detail loads,
        // article is null and the event is ignored.
        if (article != null && indexedLabel.getLabel().equals(article.getUserId())) {
            attentionType = indexedLabel.getIndex();
            updateFollowButton();
        }
    }

    //刷新当前界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String label) {
        // "publishComment" starts a refresh reload; it is skipped if a request is already loading,
        // because loadArticle checks loadState.
        if ("publishComment".equals(label)) {
            isRefreshing = true;
            loadArticle();
        }

        // Any other string is ignored.
        if ("goHomeTab".equals(label) || "updateAccount".equals(label)) {
            finish();
        }
    }

    public void readIntent() {
        articleId = getIntent().getStringExtra("data");
        // Defaults to -1 when the extra is absent.
        playPosition = getIntent().getIntExtra("current", -1);
        showOnLaunch = getIntent().getBooleanExtra("show", false);
        // Null when the extra is absent; it is passed on unchanged to behavior records, share
        // content and the comment screens.
        callBack = (CallBackBean) getIntent().getSerializableExtra("callBack");
        showDislike = getIntent().getBooleanExtra("showDislike", false);
        // Neither factory method in this class sets "isMine" or "detail", so intents built with
        // them leave isMine false and record no view behavior.
        isMine = getIntent().getBooleanExtra("isMine", false);

        // The audio service is stopped before the video starts when HotSpotApp.audioPlaying is
        // set.
        if (HotSpotApp.audioPlaying) {
            Intent intent = new Intent(this, AudioService.class);
            context.stopService(intent);
        }
        // A view behavior is recorded only when the intent carries a "detail" extra.
        if (getIntent().hasExtra("detail")) {
            ApiManager.getInstance(context).recordBehavior(handler,
                    BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_VIEW, articleId, BehaviorUtil.TYPE_ARTICLE, callBack));
        }
    }

    //设置播放视频
    private void setupVideoPlayer() {
        // Requires an article with at least one focus image and one video, because index 0 is read
        // from both lists; shareContent must already be built by updateArticleViews, which the
        // detail reply runs first.
        mShareGridView.setAdapter(new ShareAdapter((Activity) context,
                article.getDescribe(),
                article.getTitle(),
                article.getFocusImg().get(0),
                article.getShareUrl(),
                articleId,
                handler, dataManager, shareContent));
        String url = article.getVideos().get(0).getVideoUrl();
        imgBack.setVisibility(View.VISIBLE);
        frameLayout.setFocusable(true);
        mPlayer.setFocusableInTouchMode(true);
        // 增加封面
        imageParent = (ViewGroup) imgFocus.getParent();
        // Android lets a view have only one parent, so imgFocus is detached from the layout before
        // setThumbImageView attaches it to the player.
        if (imageParent != null)
            imageParent.removeView(imgFocus);
        GlideImageLoader.getInstance().loadUrlImage(context, article.getFocusImg().get(0), imgFocus);
        mPlayer.setThumbImageView(imgFocus);
        // 增加全屏按钮
        mPlayer.setEnlargeImageRes(R.mipmap.icon_quanping);
        mPlayer.setShowBottomShare(false);
        mPlayer.setShrinkImageRes(R.mipmap.icon_suoxiao);
        mPlayer.setUp(url, true, null, article.getTitle());
        mPlayer.setIsTouchWiget(false);
        mPlayer.getTitleTextView().setVisibility(View.GONE);
        moreInfoImage.setVisibility(View.VISIBLE);
        mPlayer.getBackButton().setVisibility(View.GONE);
        mPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On mobile data the player's dialog asks before playing unless the "show4G" preference is
        // true; otherwise playback is prepared directly. The 4G listener below repeats the same
        // check.
        boolean show4G = PreferenceUtils.getBoolean(context, "show4G", false);
        if (mPlayer.getIsShowDialog() && !show4G) {
            DialogUtils.showMobileDataPlayDialog(context, mPlayer);
        } else {
            mPlayer.prepareVideoPlay();
        }
        // 旋转视图
        orientationUtils = new OrientationUtils(this, mPlayer);
        //设置全屏按键功能
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLandscape = false;
                // isLandscape is true only for a non-zero height that is at least the width. For
                // example, width 1080 and height 1920 give true and enterFullscreen skips
                // rotation; width 1920 and height 1080 give false and it rotates first.
                if (article.getVideos().get(0).getVideoHeight() != 0 && article.getVideos().get(0).getVideoHeight() >= article.getVideos().get(0).getVideoWidth()) {
                    isLandscape = true;
                }
                enterFullscreen(mPlayer, orientationUtils, isLandscape);
            }
        });

        // Rotation tracking stays off at setup; the lock listener turns it on again only when the
        // player is unlocked.
        orientationUtils.setEnable(false);
        //lock clicklistener
        mPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        mPlayer.setThumbPlay(true);
        mPlayer.setRotateViewAuto(false);
        mPlayer.setLockLand(false);
        mPlayer.setPlayTag("TAG");
        mPlayer.setShowFullAnimation(false);
        //设置记录播放的位置
        mPlayer.setSeekOnStart(playPosition);

        // Turned off again right before startPlayLogic, so playback always starts with rotation
        // tracking disabled.
        orientationUtils.setEnable(false);
        mPlayer.startPlayLogic();

        mPlayer.setStandardVideoAllCallBack(new EmptyVideoCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                llShare.setVisibility(View.GONE);
                isPlaying = true;
                // Outside fullscreen the player is unmuted; in fullscreen the player's wifi dialog
                // is shown instead.
                if (!mPlayer.isIfCurrentIsFullscreen()) {
                    GSYVideoManager.instance().setNeedMute(false);
                } else {
                    mPlayer.showWifiDialog();
                }
                // If the network dropped while preparing, releaseVideo turns the player area into
                // a retry target.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    isPlaying = false;
                    releaseVideo();
                    tvNoNet.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlayError(String s, Object... objects) {
                super.onPlayError(s, objects);
                // Play errors act only when there is no network; other errors are left to the
                // player.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    releaseVideo();
                    tvNoNet.setVisibility(View.GONE);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // The current height is compared with the height recorded on entry; for example,
                // 1920 on entry and 1994 now sets hasTopOffset, which moves the app-bar collapse
                // threshold.
                currentHeight = coordinatorLayout.getHeight();
                GSYVideoManager.instance().setNeedMute(false);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
                if (currentHeight > enterFullscreenHeight) {
                    hasTopOffset = true;
                } else {
                    hasTopOffset = false;
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                GSYVideoManager.instance().setNeedMute(false);
                enterFullscreenHeight = coordinatorLayout.getHeight();
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // When playback ends, the share panel appears only if shareVisible is set,
                // fullscreen is left, and rotation is handed back to the system setting.
                if (shareVisible) {
                    llShare.setVisibility(View.VISIBLE);
                } else {
                    llShare.setVisibility(View.GONE);
                }
                isPlaying = false;
                if (mPlayer.isIfCurrentIsFullscreen()) {
                    NormalGSYVideoPlayer.backFromWindowFull(context);
                }
                if (orientationUtils != null) {
                    orientationUtils.releaseListener();
                    orientationUtils.setRotateWithSystem(true);
                }
            }
        });

        // Mobile-data changes during playback repeat the same preference check as the initial
        // setup.
        mPlayer.setOnVideo4GListener(new GSYVideoView.OnVideo4GListener() {
            @Override
            public void onVideo4G() {
                boolean show4G = PreferenceUtils.getBoolean(context, "show4G", false);
                if (mPlayer.getIsShowDialog() && !show4G) {
                    DialogUtils.showMobileDataPlayDialog(context, mPlayer);
                } else {
                    mPlayer.prepareVideoPlay();
                }
            }
        });

        moreInfoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the menu needs an allowed click and a network.
                if (ClickUtil.isClickAllowed()) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        showShareMenu();
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                }
            }
        });
    }

    //处理网络异常
    public void handleRequestError(Message msg) {
        // A null message comes from the local no-network path. A non-null message affects the
        // screen only for REQUEST_DETAIL; errors from other requests only clear the loading guard.
        if (msg == null) {
            releaseVideo();
            loadState = LoadState.networkError;
            loadingLayout.showError();
            tvNoNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryLoad();
                }
            });
        } else {
            // holder.requestType tells which call failed.
            HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
            int requestType = holder.requestType;
            if (requestType == REQUEST_DETAIL) {
                releaseVideo();
                loadState = LoadState.networkError;
                loadingLayout.showError();
                tvNoNet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryLoad();
                    }
                });
            } else {
                // Only clears the loading guard; the page stays as it is.
                loadState = LoadState.loadingFailed;
            }
        }
    }

    /**
     * Releases all players, drops the cover image, hides the start button and turns the player
     * layout into a tap target for retryLoad. mPlayer is null-checked because onDestroy clears it.
     */
    public void releaseVideo() {
        if (imageParent != null)
            imageParent.removeView(imgFocus);
        GSYVideoPlayer.releaseAllVideos();
        if (mPlayer != null) {
            mPlayer.setThumbPlay(false);
            mPlayer.clearThumbImageView();
            mPlayer.getTitleTextView().setVisibility(View.GONE);
            mPlayer.getStartButton().setVisibility(View.GONE);
            mPlayer.getLayout().setVisibility(View.VISIBLE);
            mPlayer.getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryLoad();
                }
            });
        }
    }

    public void retryLoad() {
        // The retry layout is hidden before reloading; loadArticle does nothing while a request is
        // loading.
        mPlayer.getLayout().setVisibility(View.GONE);
        loadArticle();
    }

    private void enterFullscreen(NormalGSYVideoPlayer gsyVideoPlayer, OrientationUtils orientationUtils, boolean isLandscape) {
        // isLandscape false rotates the screen first; the player then opens its fullscreen window
        // either way.
        if (!isLandscape) {
            orientationUtils.resolveByClick();
        }
        gsyVideoPlayer.startWindowFullscreen(this, true, true);
    }

    //请求文章详情
    private void loadArticle() {
        // Requests are ignored while loading. Both lists are cleared first because
        // buildCommentItems appends to commentItems, so a reload would otherwise repeat every
        // comment.
        if (loadState != LoadState.loading) {
            articleList.clear();
            commentItems.clear();
            loadingLayout.showLoading();
            loadState = LoadState.loading;
            ApiManager.getInstance(VideoDetailActivity.this).getArticleDetail(handler, UserPrefs.getUserId(VideoDetailActivity.this), articleId, REQUEST_DETAIL);
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        // The base class handles the message before the reply is routed here by request type.
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_DETAIL:
                ResponseArticleDetail detail = gson.fromJson(holder.responseData, ResponseArticleDetail.class);
                // Statuses 0, -2 and 2 render the article; 1 shows the empty view; any other
                // status shows the server message.
                if (detail.getStatus() == 0
                        || detail.getStatus() == -2
                        || detail.getStatus() == 2) {
                    // Without showOnLaunch, status -2 or 2 only shows the empty view and returns
                    // before article, the lists or loadState are touched.
                    if ((detail.getStatus() == -2 || detail.getStatus() == 2) && !showOnLaunch) {
                        loadingLayout.showEmpty();
                        return;
                    }

                    // A gold-coin amount above zero is reported with no task label.
                    if (detail.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, detail.getGoldCoin(), null);
                    }

                    article = detail.getArticle();
                    attentionType = article.getAttentionType();
                    List<Video> videos = article.getVideos();
                    // buildCommentItems appends to commentItems, which loadArticle cleared;
                    // articleList is replaced by the reply's list, and both go to the adapter
                    // along with hasMore.
                    buildCommentItems(detail.getCommentList());
                    articleList = detail.getList();
                    hasMore = detail.isMore();
                    adapter.updateData(articleList, commentItems, hasMore);
                    // A first load fills the header and starts the player; a refresh keeps both
                    // and only scrolls the lists.
                    if (!isRefreshing) {
                        updateArticleViews();
                        if (videos.size() > 0 && mPlayer != null) {
                            setupVideoPlayer();
                        }
                        // Reached for status -2 or 2 only when showOnLaunch is true: the article
                        // is filled in, but the bottom bar and more-info icon are hidden, the
                        // empty view shows, and shareVisible turns false.
                        if (detail.getStatus() == -2 || detail.getStatus() == 2) {
                            rlBottom.setVisibility(View.GONE);
                            moreInfoImage.setVisibility(View.GONE);
                            loadingLayout.showEmpty();
                            shareVisible = false;
                        } else {
                            rlBottom.setVisibility(View.VISIBLE);
                            moreInfoImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Scrolls both lists to the last adapter position; for example, 12 items
                        // scroll to position 11.
                        mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                        mRecyclerViewHot.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                    isRefreshing = false;
                    loadState = LoadState.loadingSuccess;
                } else if (detail.getStatus() == 1) {
                    loadingLayout.showEmpty();
                    loadState = LoadState.loadingFailed;
                } else {
                    showToast(detail.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            // Any value other than loading lets the next action through; reachEnd is used here.
            case REQUEST_COLLECT:
                ResponseEmpty collect = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (collect.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_pressed);
                    article.setFavorite(true);
                    showToast("已收藏");
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(collect.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_UNCOLLECT:
                ResponseEmpty uncollect = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (uncollect.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_unpress);
                    article.setFavorite(false);
                    showToast("已取消收藏");
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(uncollect.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            // One code covers both likes. An article like only sets the flag, since toggleSupport
            // already moved the counter; a comment like raises selectedComment's count (for
            // example 7 to 8) and refreshes the shared adapter. loadState is reset whatever the
            // status.
            case REQUEST_SUPPORT_COMMENT:
                ResponseGetCoin support = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (support.getStatus() == 0) {
                    if (!isCommentSupport) {
                        article.setSupport(true);
                        AppUtils.maybeShowToast(context, support.getGoldCoin(),
                                getString(R.string.agree_success), getString(R.string.task_liked));
                    } else {
                        selectedComment.setSupport(true);
                        selectedComment.setSupportCount(selectedComment.getSupportCount() + 1);
                        adapter.notifyDataSetChanged();
                    }
                }
                loadState = LoadState.loadingSuccess;
                break;
            // Status 0 reloads the detail as a refresh and reports coins; status 2 opens the retry
            // dialog; other statuses show the message.
            case REQUEST_COMMENT:
                ResponseGetCoin result = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                isCommenting = false;
                if (result.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    showToast("评论成功");
                    if (result.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, result.getGoldCoin(), getString(R.string.task_commented));
                    }
                    isRefreshing = true;
                    loadArticle();
                } else if (result.getStatus() == 2) {
                    loadState = LoadState.loadingFailed;
                    showRetryDialog(result.getMessage());
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(result.getMessage());
                }
                break;
            // Deleting a comment uses this code, so a successful delete refreshes the detail in
            // place.
            case REQUEST_REPLY:
                ResponseEmpty reply = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (reply.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    isRefreshing = true;
                    loadArticle();
                } else {
                    showToast(reply.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            // The reply's attentionType replaces the local one and both follow buttons are
            // redrawn.
            case REQUEST_FOLLOW:
                ResponseFollow follow = gson.fromJson(holder.responseData, ResponseFollow.class);
                if (follow.getStatus() == 0) {
                    attentionType = follow.getAttentionType();
                    updateFollowButton();
                    loadState = LoadState.loadingSuccess;
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(follow.getMessage());
                }
                break;
            // Mirror of the like reply: the article flag clears, or selectedComment's count drops
            // (for example 8 to 7).
            case REQUEST_CANCEL_SUPPORT:
                ResponseGetCoin cancel = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (cancel.getStatus() == 0) {
                    if (!isCommentSupport) {
                        article.setSupport(false);
                    } else {
                        selectedComment.setSupport(false);
                        selectedComment.setSupportCount(selectedComment.getSupportCount() - 1);
                        adapter.notifyDataSetChanged();
                    }
                    loadState = LoadState.loadingSuccess;
                }
                // loadState is reset even when the status is non-zero, so a failed cancel does not
                // block later requests.
                loadState = LoadState.loadingSuccess;
                break;
            case REQUEST_DELETE_COMMENT:
                // Parsed through JsonUtils.fromJsonSafe rather than Gson. On success the caller
                // gets RESULT_OK and the screen closes.
                ResponseEmpty delete = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                if (delete.getStatus() == 0) {
                    setResult(Activity.RESULT_OK);
                    finishWithAnim();
                } else {
                    showToast(delete.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            // Replies tagged 1007 only report a gold-coin amount with the shared-task label and
            // leave loadState unchanged.
            case 1007:
                ResponseGetCoin share = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (share.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(context, share.getGoldCoin(), getString(R.string.task_shared));
                }
                break;
            default:
                break;
        }
    }

    private void updateFollowButton() {
        // Both follow buttons are always set to the same state. For example, attentionType 2 shows
        // each_follow in gray on the selected background, and 3 hides both.
        switch (attentionType) {
            case 0://加关注，正常状态
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setText(R.string.add_follow);
                btnFollow.setTextColor(context.getResources().getColor(R.color.white));
                btnFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_normal);
                btnHeaderFollow.setVisibility(View.VISIBLE);
                btnHeaderFollow.setText(R.string.add_follow);
                btnHeaderFollow.setTextColor(context.getResources().getColor(R.color.white));
                btnHeaderFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_normal);
                break;
            case 1://取消关注，选中状态
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setText(R.string.cancel_follow);
                btnFollow.setTextColor(getResources().getColor(R.color.text_gray_new));
                btnFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_selected);
                btnHeaderFollow.setVisibility(View.VISIBLE);
                btnHeaderFollow.setText(R.string.cancel_follow);
                btnHeaderFollow.setTextColor(getResources().getColor(R.color.text_gray_new));
                btnHeaderFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_selected);
                break;
            case 2://互相关注，选中状态
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setText(R.string.each_follow);
                btnFollow.setTextColor(getResources().getColor(R.color.text_gray_new));
                btnFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_selected);
                btnHeaderFollow.setVisibility(View.VISIBLE);
                btnHeaderFollow.setText(R.string.each_follow);
                btnHeaderFollow.setTextColor(getResources().getColor(R.color.text_gray_new));
                btnHeaderFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_selected);
                break;
            case 3://不显示关注按钮
                btnFollow.setVisibility(View.GONE);
                btnHeaderFollow.setVisibility(View.GONE);
                break;
            // Other values leave both buttons as they were; btnFollow starts GONE from initViews.
            default:
                break;

        }
    }

    /**
     * Network errors and failed loads share handleRequestError.
     */
    @Override
    public void onNetworkError(Message msg) {
        handleRequestError(msg);
    }

    @Override
    public void onLoadFailed(Message msg) {
        handleRequestError(msg);
    }

    //构造评论列表 条目
    private void buildCommentItems(List<CommentListBean> list) {
        // For example, comment A with 5 replies and comment B with none produce three items: type
        // 0 for A, type 1 for A carrying its children, show=true and replyCount 5, then type 0 for
        // B.
        for (CommentListBean item : list) {
            if (item.getReplyCount() > 0) {
                CommentMultiItem commentItem = new CommentMultiItem();
                commentItem.setItemType(0);
                commentItem.setCommentListBean(item);
                commentItems.add(commentItem);

                CommentMultiItem replyItem = new CommentMultiItem();
                replyItem.setItemType(1);
                replyItem.setCommentListBean(item);
                replyItem.setChildrenList(item.getChildrenList());
                // show is true only above three replies: 3 gives false, 4 gives true.
                replyItem.setShow(item.getReplyCount() > 3);
                replyItem.setReplyCount(item.getReplyCount());
                commentItems.add(replyItem);
            } else {
                CommentMultiItem parent = new CommentMultiItem();
                parent.setItemType(0);
                parent.setCommentListBean(item);
                commentItems.add(parent);
            }
        }
    }

    //准备列表适配器
    private void setupAdapters() {
        // The adapter is created over the initial list objects; loadArticle's reply later passes
        // the new lists through updateData.
        adapter = new VideoDetailAdapter(this, articleList, commentItems, hasMore);
        mRecyclerView.setAdapter(adapter);
        mRecyclerViewHot.setAdapter(adapter);
        adapter.setOnVideoActionListener(new VideoDetailAdapter.OnVideoActionListener() {
            @Override
            public void onVideoPlay(MobileArticleResponse article) {
                // Opening a related article reloads this screen in place: it resets playPosition
                // and articleId and requests the new detail. When offline it takes the no-network
                // path of handleRequestError.
                if (ClickUtil.isClickAllowed()) {
                    llShare.setVisibility(View.GONE);
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        playPosition = 0;
                        articleId = article.getArticleId();
                        loadArticle();
                    } else {
                        handleRequestError(null);
                    }
                }
            }

            @Override
            public void onCommentLongClick(CommentListBean comment, View view, int position) {
                // Routes by the id of the touched view: more goes to the comment list, the title
                // or reply opens the reply screen, the avatar or name opens the user's page, and
                // like toggles the comment like.
                if (ClickUtil.isClickAllowed()) {
                    selectedComment = comment;
                    switch (view.getId()) {
                        case R.id.btn_more:
                            startActivity(CommentHomeActivity.newIntent(context, articleId, BehaviorUtil.TYPE_ARTICLE, callBack));
                            break;
                        case R.id.el_title_item:
                        case R.id.tv_reply:
                        case R.id.tv_title_item:
                            startActivity(SubreviewActivity.createCommentIntent(context, comment.getCommentId(), articleId, BehaviorUtil.TYPE_ARTICLE, callBack));
                            break;
                        case R.id.img_t:
                        case R.id.tv_name_t:
                            startActivity(HomePageActivity.createIntent(context, comment.getUserId(), 0));
                            break;
                        case R.id.tv_like:
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                // Set before the request so the like reply updates selectedComment
                                // instead of the article.
                                isCommentSupport = true;
                                toggleCommentSupport(comment);
                            } else {
                                showToast(getString(R.string.warning_network_error));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onCommentPraise(CommentListBean comment, View view, int position) {
                // Same routing as the long click, without the ClickUtil gate; tv_more opens the
                // reply screen with TYPE_REPLY instead of TYPE_ARTICLE.
                selectedComment = comment;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        startActivity(SubreviewActivity.createCommentIntent(context, comment.getCommentId(), articleId, BehaviorUtil.TYPE_ARTICLE, callBack));
                        break;
                    case R.id.img_t:
                    case R.id.tv_name_t:
                        startActivity(HomePageActivity.createIntent(context, comment.getUserId(), 0));
                        break;
                    case R.id.tv_like:
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            isCommentSupport = true;
                            toggleCommentSupport(comment);
                        } else {
                            showToast(getString(R.string.warning_network_error));
                        }
                        break;
                    case R.id.tv_more:
                        startActivity(SubreviewActivity.createCommentIntent(context, comment.getCommentId(), articleId, BehaviorUtil.TYPE_REPLY, callBack));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCommentReply(CommentListBean comment, View view, int position) {
                // Title taps open the comment action menu. isSelf compares the logged-in user id
                // with the comment author, and this activity is passed as the listener that
                // receives onDeleteComment and onExtraAction.
                selectedComment = comment;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        boolean isSelf = UserPrefs.getUserId(context).equals(comment.getUserId());
                        CommentActionPopup.showCommentMenu(VideoDetailActivity.this,
                                view, isSelf, comment.getContent(), comment.getCommentId(), VideoDetailActivity.this);
                    default:
                        break;
                }
            }

            @Override
            public void onCommentDelete(CommentListBean comment, View view, int position) {
                // Handled exactly like onCommentReply.
                selectedComment = comment;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        boolean isSelf = UserPrefs.getUserId(context).equals(comment.getUserId());
                        CommentActionPopup.showCommentMenu(VideoDetailActivity.this,
                                view, isSelf, comment.getContent(), comment.getCommentId(), VideoDetailActivity.this);
                    default:
                        break;
                }
            }
        });
    }

    //评论赞
    public void toggleCommentSupport(CommentListBean comment) {
        // add or cancel is chosen by the comment's current flag. Comment likes send "" as the
        // article id and the comment id, while article likes in toggleSupport send the article id
        // and null.
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            if (comment.isSupport()) {
                ApiManager.getInstance(context).cancelSupport(handler,
                        UserPrefs.getUserId(context), "", comment.getCommentId(), REQUEST_CANCEL_SUPPORT);
            } else {
                ApiManager.getInstance(context).addSupport(handler,
                        UserPrefs.getUserId(context), "", comment.getCommentId(), REQUEST_SUPPORT_COMMENT);
            }
        }
    }

    //更新详情信息
    public void updateArticleViews() {
        // Fills the bottom bar and rebuilds shareContent from the current article; the menu, share
        // grid and setupVideoPlayer read this shareContent.
        tvCommentCount.setText(String.valueOf(article.getCommentNumber()));
        tvSupport.setText(String.valueOf(article.getSupportNumber()));
        if (article.isFavorite()) {
            ivCollection.setImageResource(R.mipmap.icon_save_pressed);
        } else {
            ivCollection.setImageResource(R.mipmap.icon_save_unpress);
        }
        shareContent = new ShareContentBean();
        shareContent.setShareText(article.getDescribe());
        shareContent.setShareTitle(article.getTitle());
        shareContent.setImgUrl(article.getFocusImg().get(0));
        shareContent.setUrl(article.getShareUrl());
        shareContent.setArticleId(articleId);
        shareContent.setType(BehaviorUtil.TYPE_ARTICLE);
        shareContent.setCallback(callBack);
        // An empty userId selects the plain header with source, title and view count; otherwise
        // the publisher header with avatars, name and follow buttons is shown.
        if (StringUtil.isEmpty(article.getUserId())) {
            coordinatorLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            tvFrom.setText(article.getOrigin());
            tvTitle.setText(article.getTitle());
            CountFormatter.setCountText(article.getPv(), tvCount);
            tvAgree.setText(String.valueOf(article.getSupportNumber()));
            ivAgree.setImageResource(article.isSupport() ? R.mipmap.icon_video_agree_selected : R.mipmap.icon_support);
        } else {
            coordinatorLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
            tvName.setText(article.getOrigin());
            tvHeaderName.setText(article.getOrigin());
            // ivFlag appears only when getActivity() is non-zero.
            ivFlag.setVisibility(article.getActivity() == 0 ? View.GONE : View.VISIBLE);
            tvHotTitle.setText(article.getTitle());
            CountFormatter.setCountText(article.getPv(), tvHotCount);
            tvAgree.setText(String.valueOf(article.getSupportNumber()));
            ivAgree.setImageResource(article.isSupport() ? R.mipmap.icon_video_agree_selected : R.mipmap.icon_support);
            tvHotAgree.setText(String.valueOf(article.getSupportNumber()));
            ivHotAgree.setImageResource(article.isSupport() ? R.mipmap.icon_video_agree_selected : R.mipmap.icon_support);

            GlideImageLoader.getInstance().loadImage(context, article.getHeadPicture(), img_t, R.mipmap.icon_head_pic);
            GlideImageLoader.getInstance().loadImage(context, article.getHeadPicture(), imgHeader, R.mipmap.icon_head_pic);

            updateFollowButton();
        }
        // ivSupport's selected state mirrors the article flag; toggleSupport later reads the
        // icon's state to flip the counter.
        ivSupport.setSelected(article.isSupport());
        tvSupport.setText(String.valueOf(article.getSupportNumber()));
    }

    //跳转登录
    private void gotoLogin() {
        // Started for a result so onActivityResult can reload after a successful login.
        Intent intent = new Intent(context, LoginActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            // Portrait is restored first; backFromWindowFull returns true when it closed a
            // fullscreen window, and then the back press only leaves fullscreen.
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }

        // The comment dialog is closed before the screen finishes.
        if (commentDialog != null) {
            commentDialog.dismiss();
        }

        // 退出的时候返回状态给前一个页面
        Intent intent = new Intent();
        // Player state and position are read before releaseAllVideos and returned with result code
        // 200.
        intent.putExtra("playerState", mPlayer.getCurrentState());
        intent.putExtra("position", mPlayer.getCurrentPositionWhenPlaying());
        GSYVideoPlayer.releaseAllVideos();
        setResult(200, intent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlaying && !isPaused) {
            // Runs only while playing and not paused. Landscape opens fullscreen, after closing
            // the comment and share dialogs, when it is not already open; portrait leaves
            // fullscreen and turns rotation tracking off.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!mPlayer.isIfCurrentIsFullscreen()) {
                    if (commentDialog != null) {
                        commentDialog.dismiss();
                    }
                    ShareHelper.dismissShareDialog();
                    mPlayer.startWindowFullscreen(context, true, true);
                    moreInfoImage.setVisibility(View.GONE);
                }
            } else {
                // On leaving fullscreen the more-info icon returns only if shareVisible allows it.
                if (mPlayer.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                    if (shareVisible) {
                        moreInfoImage.setVisibility(View.VISIBLE);
                    } else {
                        moreInfoImage.setVisibility(View.GONE);
                    }
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(false);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared GSY player and blocks rotation handling until onResume.
        GSYVideoManager.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A "push" value of "true" is used once: it is set to "false" and the video stays paused
        // on this resume.
        if ("true".equals(PreferenceUtils.getString(context, "push", ""))) {
            PreferenceUtils.putString(context, "push", "false");
            GSYVideoManager.onPause();
        } else {
            GSYVideoManager.onResume();
        }
        isPaused = false;
        // Closes any progress dialog left by the share flow.
        ShareHelper.dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK and the event subscription.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        // Cleared so later callbacks that null-check mPlayer, such as releaseVideo, skip the
        // player.
        mPlayer = null;
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results must be forwarded to UMShareAPI as well as handled here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                // Only a successful login reloads the detail, so login-dependent fields such as
                // follow and favorite refresh.
                if (resultCode == Activity.RESULT_OK) {
                    loadArticle();
                }
                break;
            default:
                break;
        }
    }

    public void showShareMenu() {
        // The reporting share menu is used unless the item is the user's own and showDislike is
        // false. Only in that case is this activity passed in as the callback, which receives
        // onDeleteComment and onExtraAction.
        if (showDislike) {
            ShareHelper.showShareDialogWithReport(this, rootLayout,
                    shareContent, handler, dataManager);
        } else {
            // Only this branch passes the activity as callback; the other two use the menu with a
            // report entry.
            if (isMine) {
                ShareHelper.showShareDialogWithCallback(this, rootLayout,
                        this, shareContent, handler, dataManager);
            } else {
                ShareHelper.showShareDialogWithReport(this, rootLayout,
                        shareContent, handler, dataManager);
            }
        }

    }

    //分享文章
    public void shareArticle() {
        // Builds its own ShareContentBean instead of reusing shareContent; a null focus-image list
        // shows a share-failed toast.
        ShareContentBean shareContentBean = new ShareContentBean();
        shareContentBean.setShareText(article.getDescribe());
        shareContentBean.setShareTitle(article.getTitle());
        if (article.getFocusImg() != null) {
            shareContentBean.setImgUrl(article.getFocusImg().get(0));
            shareContentBean.setUrl(article.getShareUrl());
            shareContentBean.setArticleId(articleId);
            shareContentBean.setType(BehaviorUtil.TYPE_ARTICLE);
            shareContentBean.setCallback(callBack);
            if (NetworkUtil.isNetworkAvailable(context) && article != null) {
                ShareHelper.showShareDialog(VideoDetailActivity.this, rootLayout,
                        shareContentBean, handler, dataManager);
            } else {
                showToast(getString(R.string.warning_network_none));
            }
        } else {
            showToast("分享失败");
        }
    }

    //赞和取消赞
    public void toggleSupport(boolean flag) {
        // Taps closer than supportIntervalMs send nothing. For example, with 500 ms, taps at 1000
        // and 1300 skip the second request, and since lastSupportTime still moves to 1300, a tap
        // at 1700 is skipped too.
        if (System.currentTimeMillis() - lastSupportTime > supportIntervalMs) {
            // Nothing is sent before the detail loads or while another request is loading; add or
            // cancel follows the article's flag, and only an add records a behavior.
            if (article != null && loadState != LoadState.loading) {
                if (article.isSupport()) {
                    ApiManager.getInstance(context).cancelSupport(handler,
                            UserPrefs.getUserId(context), articleId, null, REQUEST_CANCEL_SUPPORT);
                } else {
                    ApiManager.getInstance(context).addSupport(handler,
                            UserPrefs.getUserId(context), articleId, null, REQUEST_SUPPORT_COMMENT);
                    ApiManager.getInstance(context).recordBehavior(handler,
                            BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_SUPPORT, articleId, BehaviorUtil.TYPE_ARTICLE, callBack));
                }
                loadState = LoadState.loading;

                // The counter changes before the reply arrives, based on the icon's selected
                // state; for example, 41 becomes 42 on a like. All three like displays are then
                // redrawn.
                if (ivSupport.isSelected()) {
                    ivSupport.setSelected(false);
                    article.setSupportNumber(article.getSupportNumber() - 1);
                    article.setSupport(false);
                } else {
                    ivSupport.setSelected(true);
                    article.setSupportNumber(article.getSupportNumber() + 1);
                    article.setSupport(true);
                }
                tvSupport.setText(String.valueOf(article.getSupportNumber()));
                ivHotAgree.setImageResource(article.isSupport() ? R.mipmap.icon_video_agree_selected : R.mipmap.icon_support);
                ivAgree.setImageResource(article.isSupport() ? R.mipmap.icon_video_agree_selected : R.mipmap.icon_support);
                tvHotAgree.setText(String.valueOf(article.getSupportNumber()));
                tvAgree.setText(String.valueOf(article.getSupportNumber()));
            }
        }
        // Recorded whether or not the tap was accepted.
        lastSupportTime = System.currentTimeMillis();

        //播放点赞动画
        if (ivSupport.isSelected() && flag) {
            // The burst plays only when the icon is selected and flag is true; rl_support passes
            // true and rl_hot_support passes false.
            if (supportLocation == null) {
                supportLocation = new int[2];
                likeLayoutLocation = new int[2];
                ivSupport.getLocationOnScreen(supportLocation);
                likeLayout.getLocationOnScreen(likeLayoutLocation);
            }
            // The start point is the icon's center, with y taken relative to likeLayout's top. For
            // example, icon at (900, 1700), size 60 and layout top 100 give (930, 1630).
            int startX = supportLocation[0] + ivSupport.getWidth() / 2;
            int startY = supportLocation[1] - likeLayoutLocation[1] + ivSupport.getHeight() / 2;
            likeLayout.launch(startX, startY);
        }
    }

    //收藏文章
    public void collectArticle() {
        // Records a collect behavior and then adds the favorite, passing 3 as given; the reply
        // sets the icon and the article flag.
        if (this.loadState != LoadState.loading) {
            ApiManager.getInstance(context).recordBehavior(handler,
                    BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COLLECT, articleId, BehaviorUtil.TYPE_ARTICLE, callBack));
            ApiManager.getInstance(context).addFavorite(handler,
                    UserPrefs.getUserId(context), articleId, 3, REQUEST_COLLECT);
            loadState = LoadState.loading;
        }
    }

    //取消收藏文章
    public void uncollectArticle() {
        if (this.loadState != LoadState.loading) {
            // The removal call takes a list; only this article's id is sent.
            List<String> list = new ArrayList<>();
            list.add(articleId);
            ApiManager.getInstance(context).removeFavorites(handler,
                    UserPrefs.getUserId(context), list, REQUEST_UNCOLLECT);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onSend(String content) {
        // The dialog is dismissed before sending; commentText keeps the text so the retry dialog
        // can resend it or restore it.
        commentDialog.dismiss();
        commentText = content;
        submitComment();
    }

    //提交评论
    public void submitComment() {
        // With no network nothing is sent; the request is skipped while another is loading.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(context).recordBehavior(handler,
                        BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COMMENT, articleId, BehaviorUtil.TYPE_ARTICLE, callBack));
                ApiManager.getInstance(VideoDetailActivity.this).addComment(handler,
                        UserPrefs.getUserId(context), articleId, commentText, null, null, isCommenting, REQUEST_COMMENT);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    //显示重试弹框
    public void showRetryDialog(String message) {
        // On confirm, the same text is resent with isCommenting true; on cancel, the existing
        // comment dialog reopens with the text restored.
        ConfirmDialog retryDialog = new ConfirmDialog(context);
        retryDialog.show(null, message, "确定", "返回");
        retryDialog.show();
        retryDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    isCommenting = true;
                    submitComment();
                } else {
                    showToast(getString(R.string.warning_network_none));
                }
            }

            @Override
            public void onCancel() {
                // Relies on commentDialog having been created by the editText click that started
                // this comment.
                commentDialog.setContent(commentText);
                commentDialog.show();
            }
        });
    }

    public static Intent newIntent(Context context, String articleid, int playposition, CallBackBean callback, boolean showDislike) {
        // Leaves out "show", so showOnLaunch is false and statuses -2 and 2 stop at the empty
        // view.
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("data", articleid);
        intent.putExtra("current", playposition);
        intent.putExtra("callBack", callback);
        intent.putExtra("showDislike", showDislike);
        return intent;
    }

    public static Intent newIntentWithShow(Context context, String articleid, int playposition, boolean showOnLaunch, CallBackBean callback, boolean showDislike) {
        // Same extras as newIntent plus "show", which sets showOnLaunch.
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("data", articleid);
        intent.putExtra("current", playposition);
        intent.putExtra("show", showOnLaunch);
        intent.putExtra("callBack", callback);
        intent.putExtra("showDislike", showDislike);
        return intent;
    }

    @OnClick(value = {R.id.img_back, R.id.btn_follow, R.id.img_header, R.id.tv_name,
            R.id.btn_header_follow, R.id.icon_sc, R.id.icon_zf, R.id.rl_share, R.id.rl_hot_share,
            R.id.rl_hot_support, R.id.img_t, R.id.tv_header_name, R.id.iv_review, R.id.rl_support,
            R.id.rl_tocomment, R.id.iv_get_coin, R.id.iv_close_coin})
    public void onViewClicked(View view) {
        // The main like button skips ClickUtil because toggleSupport has its own time gate, and it
        // is the only caller that plays the burst.
        if (view.getId() == R.id.rl_support) {
            isCommentSupport = false;
            toggleSupport(true);
        } else if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.img_back:
                    onBackPressed();
                    break;
                case R.id.btn_follow:
                case R.id.btn_header_follow://关注
                    // Following needs a login. The call sends 1 when attentionType is 0 and 2 for
                    // any other value; for example, state 1 sends 2.
                    if (UserPrefs.isLoggedIn(context)) {
                        if (loadState != LoadState.loading) {
                            if (StringUtil.isNotEmpty(article.getUserId())) {
                                ApiManager.getInstance(context).followUser(handler,
                                        UserPrefs.getUserId(context), article.getUserId(), attentionType == 0 ? 1 : 2, REQUEST_FOLLOW);
                            }
                            loadState = LoadState.loading;
                        }
                    } else {
                        gotoLogin();
                    }
                    break;
                case R.id.img_header:
                case R.id.img_t:
                case R.id.tv_name:
                case R.id.tv_header_name://文章发布者详情
                    // Publisher pages open only when the article has a userId.
                    if (StringUtil.isNotEmpty(article.getUserId())) {
                        startActivity(HomePageActivity.createIntent(context, article.getUserId(), 0));
                    }
                    break;
                case R.id.iv_review:
                    // Replays from the start by rebuilding the player setup with playPosition 0.
                    playPosition = 0;
                    llShare.setVisibility(View.GONE);
                    setupVideoPlayer();
                    break;
                case R.id.iv_get_coin://点击钱包
                    if (UserPrefs.isLoggedIn(context)) {
                        dataManager.saveRecord("7-3-1");//统计，跳转金币界面
                        startPageWithAnim(MyGoldCoinActivity.class, 1000);
                    } else {
                        gotoLogin();
                    }
                    break;
                case R.id.iv_close_coin://关闭提示
                    rlCoin.setVisibility(View.GONE);
                    // Sets the app-wide flag and posts EnabledFlag, so this screen and any other
                    // subscriber hide the coin view.
                    HotSpotApp.goldCoinClosed = true;
                    EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
                    break;
                case R.id.rl_hot_support:
                    isCommentSupport = false;
                    toggleSupport(false);
                    break;
                case R.id.icon_sc://收藏，取消收藏
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (StringUtil.isNotEmpty(articleId)) {
                            // Collect or uncollect follows the article's current favorite flag;
                            // both need a network and a non-empty articleId.
                            if (article.isFavorite()) {
                                uncollectArticle();
                            } else {
                                collectArticle();
                            }
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.icon_zf:
                case R.id.rl_share:
                case R.id.rl_hot_share:
                    shareArticle();
                    break;
                case R.id.rl_tocomment:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // The comment list opens only with a network.
                        startActivity(CommentHomeActivity.newIntent(context, articleId, BehaviorUtil.TYPE_ARTICLE, callBack));
                    } else {
                        showToast(getString(R.string.warning_network_none));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //列表状态
    private enum ScrollState {
        /**
         * Used only to detect transitions in the app-bar offset listener.
         */
        EXPANDED, COLLAPSED, INTERNEDIATE
    }

    @Override
    public void onDeleteComment() {
        // Deletes selectedComment, the last comment the list reported; the REQUEST_REPLY reply
        // then refreshes the detail.
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            ApiManager.getInstance(context).deleteComment(handler,
                    UserPrefs.getUserId(context), selectedComment.getCommentId(), REQUEST_REPLY);
        }
    }

    @Override
    public void onExtraAction() {
        // Reached from the share menu callback, which is passed only for the user's own item when
        // showDislike is false.
        showDeleteDialog();
    }

    //显示删除确认框
    protected void showDeleteDialog() {
        // The positive button is recolored after the dialog is shown and its listener set; cancel
        // does nothing.
        ConfirmDialog cd = new ConfirmDialog(context);
        cd.show(null, "删除后无法恢复，确定要删除？", "删除", "取消");
        cd.show();
        cd.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteComment();
            }

            @Override
            public void onCancel() {

            }
        });
        cd.dialog.getPositiveButton().setTextColor(getResources().getColor(R.color.theme_red));
    }

    //删除动态
    private void deleteComment() {
        // Deletes the whole published item by articleId, not a single comment; the loading view
        // stays until the reply, and on success the screen closes.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).deletePublish(handler,
                    UserPrefs.getUserId(context), articleId, true, REQUEST_DELETE_COMMENT);
            loadState = LoadState.loading;
            loadingLayout.showLoading();
        }
    }
}
