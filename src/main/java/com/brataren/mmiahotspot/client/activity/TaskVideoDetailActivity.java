/*
 * Shows one video article: it loads the article by the id in the launching intent, fills the
 * header and counters, plays the video in a GSY player and lists related videos and comments
 * through VideoDetailAdapter. Each network call carries a request code and comes back through
 * onLoadSuccess, which parses the reply with Gson and updates the views. The inherited loadState
 * acts as a one-at-a-time guard: most actions send only when it is not loading and set it to
 * loading once they send, and each reply sets it back. Posting or deleting a comment reloads the
 * whole detail with isPostingComment set, so the player keeps running and the list scrolls to its
 * end instead. EventBus subscriptions, registered in initViews and removed in onDestroy, keep the
 * coin widget and the follow button in step with other screens.
 */
package com.brataren.mmiahotspot.client.activity;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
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

import com.android.volley.toolbox.NetworkImageView;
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
import com.brataren.mmiahotspot.client.listener.ActionListener;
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
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.CommentActionPopup;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.DialogUtils;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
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
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CommentDeleteListener so the comment popup menu can call onDeleteComment, and
 * CommentSendListener so CommentInputDialog hands its text to onSend.
 */
public class TaskVideoDetailActivity extends BaseActivity implements CommentDeleteListener, CommentInputDialog.CommentSendListener {
    /**
     * Request codes go to ApiManager with each call and come back as RequestHolder.requestType,
     * where the switch in onLoadSuccess picks the parser; they must stay distinct from each other
     * and from 1007, which that switch handles for share rewards.
     */
    private static final int REQUEST_ARTICLE_DETAIL = 101;
    private static final int REQUEST_ADD_FAVORITE = 102;
    private static final int REQUEST_REMOVE_FAVORITE = 103;
    private static final int REQUEST_SUPPORT = 104;
    private static final int REQUEST_ADD_COMMENT = 106;
    private static final int REQUEST_LOGIN = 107;
    private static final int REQUEST_DELETE_COMMENT = 108;
    private static final int REQUEST_FOLLOW = 109;

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.et_pl)
    EditText editText;
    @BindView(R.id.icon_sc)
    ImageView ivCollection;
    @BindView(R.id.tv_pl_count)
    TextView tvCommentCount;

    @BindView(R.id.ll_video_share)
    LinearLayout llShare;
    /**
     * Floating gold-coin widget; its visibility follows the app-wide goldCoinClosed flag and
     * EnabledFlag events, and its close button sets that flag for every screen.
     */
    @BindView(R.id.layout_coin)
    MoveScaleRotateView rlCoin;
    /**
     * pinLayout and hotLayout swap visibility as the app bar collapses and re-expands; see the
     * offset listener in bindListeners.
     */
    @BindView(R.id.pinLayout)
    RelativeLayout pinLayout;
    @BindView(R.id.hotLayout)
    LinearLayout hotLayout;
    @BindView(R.id.btn_header_follow)
    TextView btnHeaderFollow;
    @BindView(R.id.tv_header_name)
    TextView tvHeaderName;
    @BindView(R.id.img_header)
    RoundedImageView imgHeader;
    @BindView(R.id.iv_flag)
    ImageView ivFlag;
    @BindView(R.id.share_grid)
    GridView mShareGridView;
    @BindView(R.id.rootlayout)
    RelativeLayout rootLayout;
    /**
     * Cover image; showArticle detaches it from its layout parent and gives it to the player as
     * the thumbnail.
     */
    @BindView(R.id.imageview)
    NetworkImageView imgFocus;

    @BindView(R.id.player)
    NormalGSYVideoPlayer mPlayer;
    /**
     * Offline notice; showNetworkError shows it and makes it a tap-to-reload target.
     */
    @BindView(R.id.tv_net)
    TextView tvNoNet;
    @BindView(R.id.tv_hot_count)
    TextView tvHotCount;
    @BindView(R.id.tv_hot_title)
    TextView tvHotTitle;
    @BindView(R.id.tv_hot_agree)
    TextView tvHotAgree;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.iv_hot_agree)
    ImageView ivHotAgree;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.recommendLayout)
    RelativeLayout recommendLayout;
    @BindView(R.id.framlayout)
    FrameLayout frameLayout;

    /**
     * Built once in initCommentAdapter; each successful detail load passes the new lists to it
     * through updateData.
     */
    private VideoDetailAdapter adapter;
    /**
     * The player's more button; opens the share panel and is hidden when sharing is disabled or
     * the player is fullscreen.
     */
    private ImageView moreInfoView;
    /**
     * Created anew on each showArticle call and bound to mPlayer; rotation handling stays disabled
     * until onPrepared enables it.
     */
    private OrientationUtils orientationUtils;

    /**
     * True from onPrepared until the video completes or preparation finds no network; together
     * with isPaused it gates rotation-driven fullscreen in onConfigurationChanged.
     */
    private boolean isVideoPlaying;
    private boolean isPaused;
    /**
     * Cleared when a forced-show article has status -2 or 2; then the share overlay stays hidden
     * after completion and the more button stays hidden after leaving fullscreen.
     */
    private boolean shareEnabled = true;
    /**
     * Picks what a successful REQUEST_SUPPORT reply updates: selectedComment when true, the
     * article when false. The like handlers set it before sending.
     */
    private boolean isLikingComment;
    /**
     * Marks a detail reload caused by posting or deleting a comment; onLoadSuccess then skips
     * restarting the player and scrolls to the list end, and clears the flag after a successful
     * reload.
     */
    private boolean isPostingComment;
    /**
     * Whether the server reports more related videos; passed to the adapter with each update.
     */
    private boolean hasMoreRelated;

    private DislikePopupWindow feedbackPopup;
    /**
     * From the intent; when true the share panel offers a dislike-feedback action.
     */
    private boolean showDislike;

    /**
     * Follow state of the article author as used by updateFollowButton: 0 shows add-follow, 1
     * cancel-follow, 2 mutual follow, 3 hides the button. The follow click sends 1 when it is 0
     * and 2 otherwise.
     */
    private int attentionType;
    /**
     * Seek position handed to setSeekOnStart; -1 when the intent has no "current" extra, and reset
     * to 0 when replaying or switching to a related video.
     */
    private int currentIndex;
    /**
     * Id of the article shown; read from the "data" extra and replaced when a related video is
     * tapped.
     */
    private String articleId;
    /**
     * Parent that imgFocus had before showArticle detached it; releasePlayer detaches imgFocus
     * from it again.
     */
    private ViewGroup imgFocusParent;

    /**
     * A new dialog is made on each tap of the comment field; the retry dialog's cancel reuses it
     * to restore the typed text.
     */
    private CommentInputDialog commentDialog;
    /**
     * Sent with addComment; true only when the user confirms a resubmission after a status-2
     * reply, reset on a new dialog and on every comment reply.
     */
    private boolean commentRetry;
    /**
     * Last text from the input dialog, kept so a retry or a reopened dialog can reuse it.
     */
    private String commentContent;
    /**
     * Rebuilt by bindArticleData on each successful load and passed to the share dialogs and
     * ShareAdapter.
     */
    private ShareContentBean shareContent;
    /**
     * Passed unchanged into behaviour records, share content and the comment screens.
     */
    private CallBackBean callBack;

    /**
     * Starts as an empty bean so handlers that run before the first load call getters on a
     * non-null object; each successful detail load replaces it.
     */
    private ArticleBean article = new ArticleBean();
    /**
     * Rows the adapter shows for comments; cleared at each fetch and refilled by
     * buildCommentItems.
     */
    private List<CommentMultiItem> commentItems = new ArrayList<>();
    /**
     * Cleared at each fetch and then replaced by the list from the reply.
     */
    private List<MobileArticleResponse> relatedArticles = new ArrayList<>();
    /**
     * The comment whose row was last tapped; used for like-count updates and by onDeleteComment.
     */
    private CommentListBean selectedComment;

    /**
     * Heights of coordinatorLayout recorded when entering and when leaving fullscreen; compared in
     * onQuitFullscreen.
     */
    private int enterFullscreenHeight;
    private int quitFullscreenHeight;
    // set when the layout is taller after leaving fullscreen than when entering it
    private boolean fullscreenQuitTaller;
    /**
     * Last app-bar state seen by the offset listener, so visibility swaps happen only on a change
     * of state and not on every scroll step.
     */
    private TaskVideoDetailActivity.AppBarState appBarState;
    /**
     * From the "show" extra; when true, detail statuses -2 and 2 still render the article instead
     * of only the empty view.
     */
    private boolean forceShow;

    private enum AppBarState {
        EXPANDED, COLLAPSED, INTERNEDIATE
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_task_vedio_detail);

    }

    @Override
    protected void initViews() {
        // Views must be bound before anything below touches them, and initIntentData must fill
        // articleId before initData fetches.
        ButterKnife.bind(this);
        initIntentData();
        EventBus.getDefault().register(context);
        // Stops any GSY playback left running elsewhere before this screen's player is set up.
        GSYVideoPlayer.releaseAllVideos();
        AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
        frameLayout.setFocusable(false);
        loadingLayout.setLoadingBackGround(R.color.white);
        mPlayer.setFocusableInTouchMode(false);
        mPlayer.setIsTouchWiget(false);
        moreInfoView = mPlayer.getmMoreInfoImageView();
        imgBack.setVisibility(View.VISIBLE);
        // With no input type the soft keyboard does not open on the bottom bar field; a tap opens
        // CommentInputDialog instead.
        editText.setInputType(InputType.TYPE_NULL);

        // Margins in dp are converted to pixels so the coin widget's offsets match across screen
        // densities.
        rlCoin.setMarginTop(DeviceUtils.dp2px(context, 200));
        rlCoin.setMarginBottom(DeviceUtils.dp2px(context, 48));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Layout manager first, then the adapter, then the fetch, so updateData in onLoadSuccess
        // always has an adapter to fill.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initCommentAdapter();
        fetchArticleDetail();
    }


    @Override
    protected void bindListeners() {
        // Finishes the screen from the player's back button; showArticle later hides this button
        // and sets the same action again.
        mPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Throttled by ClickUtil; checks network, then login. A logged-out user goes to
        // LoginActivity, and a successful login reloads the detail through onActivityResult.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.isClickAllowed()) {
                    return;
                }
                if (NetworkUtil.isNetworkAvailable(context)) {
                    if (UserPrefs.isLoggedIn(context)) {
                        // A fresh comment is never sent as a retry, whatever the last attempt left
                        // behind.
                        commentRetry = false;
                        commentDialog = new CommentInputDialog(context);
                        // Back with repeat count 0 dismisses the dialog; returning false still
                        // lets the dialog's own key handling run.
                        commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK
                                        && event.getRepeatCount() == 0) {
                                    dialog.dismiss();
                                }
                                return false;
                            }
                        });
                        commentDialog.setListener(TaskVideoDetailActivity.this);
                        commentDialog.show();
                    } else {
                        goToLogin();
                    }
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
            }
        });
        // Consuming every touch keeps taps on the share overlay, shown after the video ends, from
        // reaching the player below it.
        llShare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        loadingLayout.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchArticleDetail();
            }
        });

        // The offset i is 0 when fully expanded and grows negative as the bar collapses. With a
        // scroll range of 600, i = -600 counts as COLLAPSED and shows pinLayout, and i = -300
        // counts as INTERNEDIATE, where hotLayout comes back only if the previous state was
        // COLLAPSED.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i == 0) {
                    if (appBarState != TaskVideoDetailActivity.AppBarState.EXPANDED) {
                        appBarState = TaskVideoDetailActivity.AppBarState.EXPANDED;//修改状态标记为展开
                    }
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    if (appBarState != TaskVideoDetailActivity.AppBarState.COLLAPSED) {
                        if (Math.abs(i) >= appBarLayout.getTotalScrollRange() - 100) {
                            pinLayout.setVisibility(View.VISIBLE);
                            hotLayout.setVisibility(View.INVISIBLE);
                        }
                        appBarState = TaskVideoDetailActivity.AppBarState.COLLAPSED;//修改状态标记为折叠
                    }
                } else {
                    if (appBarState != TaskVideoDetailActivity.AppBarState.INTERNEDIATE) {
                        if (appBarState == TaskVideoDetailActivity.AppBarState.COLLAPSED) {
                            pinLayout.setVisibility(View.GONE);
                            hotLayout.setVisibility(View.VISIBLE);
                        }
                        appBarState = TaskVideoDetailActivity.AppBarState.INTERNEDIATE;//修改状态标记为中间
                    }
                }
            }
        });
    }

    /**
     * Also receives the EnabledFlag this screen posts from the coin close button, so every open
     * screen hides or shows its coin together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnabledFlag enabledFlag) {
        AppUtils.setGoldVisibility(context, rlCoin, enabledFlag.isEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexedLabel indexedLabel) {
        // Follow updates from other screens only matter for the article author.
        if (article == null || article.getUserId() == null) return;
        // Compared against the article author's id, shown in the header button that
        // updateFollowButton redraws.
        if (article.getUserId().equals(indexedLabel.getLabel())) {
            attentionType = indexedLabel.getIndex();
            updateFollowButton();
        }
    }

    /**
     * "publishComment" reloads the detail as a comment reload, keeping the player running;
     * "goHomeTab" and "updateAccount" close this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if ("publishComment".equals(msg)) {//发布评论
            isPostingComment = true;
            fetchArticleDetail();
        }

        if ("goHomeTab".equals(msg) || "updateAccount".equals(msg)) {
            finish();
        }
    }

    /**
     * Extra keys match those written by buildIntent and buildIntentWithShow; extras that are
     * absent fall back to null, -1 or false.
     */
    public void initIntentData() {
        articleId = getIntent().getStringExtra("data");
        currentIndex = getIntent().getIntExtra("current", -1);
        forceShow = getIntent().getBooleanExtra("show", false);
        callBack = (CallBackBean) getIntent().getSerializableExtra("callBack");
        showDislike = getIntent().getBooleanExtra("showDislike", false);
        // Stops the audio service when the app flags audio as playing, so it does not sound over
        // the video.
        if (HotSpotApp.audioPlaying) {
            Intent intentAudio = new Intent(this, AudioService.class);
            context.stopService(intentAudio);
        }

        // A view behaviour is recorded only when the intent carries a "detail" extra, whatever its
        // value.
        if (getIntent().hasExtra("detail")) {
            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context,
                    BehaviorUtil.ACTION_VIEW, articleId, BehaviorUtil.TYPE_VIDEO, callBack));
        }
    }

    /**
     * Needs an article with at least one focus image and one video, since it reads index 0 of
     * both; onLoadSuccess calls it only when the video list is non-empty, and the replay button
     * calls it again on the loaded article.
     */
    private void showArticle() {
        mShareGridView.setAdapter(new ShareAdapter((Activity) context, article.getDescribe(), article.getTitle(),
                article.getFocusImg().get(0), article.getShareUrl(), articleId, handler, dataManager, shareContent));
        String url = article.getVideos().get(0).getVideoUrl();
        imgBack.setVisibility(View.VISIBLE);
        frameLayout.setFocusable(true);
        mPlayer.setFocusableInTouchMode(true);

        // A view can have only one parent, so the cover image is removed from the layout before
        // the player takes it as its thumbnail.
        imgFocusParent = (ViewGroup) imgFocus.getParent();
        if (imgFocusParent != null) {
            imgFocusParent.removeView(imgFocus);
        }

        GlideImageLoader.getInstance().loadUrlImage(context, article.getFocusImg().get(0), imgFocus);
        mPlayer.setThumbImageView(imgFocus);
        mPlayer.setEnlargeImageRes(R.mipmap.icon_quanping);
        mPlayer.setShowBottomShare(false);
        mPlayer.setShrinkImageRes(R.mipmap.icon_suoxiao);

        mPlayer.setUp(url, false, null, article.getTitle());
        mPlayer.setIsTouchWiget(false);
        mPlayer.getTitleTextView().setVisibility(View.GONE);
        moreInfoView.setVisibility(View.VISIBLE);

        mPlayer.getBackButton().setVisibility(View.GONE);
        mPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When the player wants to warn about mobile data and the "show4G" preference is not set,
        // the user is asked first; otherwise playback is prepared at once. onVideo4G repeats the
        // same choice.
        boolean network = PreferenceUtils.getBoolean(context, "show4G", false);
        if (mPlayer.getIsShowDialog() && !network) {
            DialogUtils.showMobileDataPlayDialog(context, mPlayer);
        } else {
            mPlayer.prepareVideoPlay();
        }

        // Tapping the fullscreen button rotates through this helper and then goes fullscreen; see
        // enterFullscreen.
        orientationUtils = new OrientationUtils(this, mPlayer);

        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterFullscreen(mPlayer, orientationUtils);
            }
        });
        // Kept off until onPrepared, so rotating before the video is ready does not switch
        // orientation; a screen lock also turns it off while locked.
        orientationUtils.setEnable(false);
        mPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        });

        mPlayer.setThumbPlay(true);
        mPlayer.setRotateViewAuto(true);
        mPlayer.setLockLand(false);
        mPlayer.setPlayTag("TAG");
        mPlayer.setShowFullAnimation(false);
        // Starts at the position from the intent, or 0 after a replay or a switch of video.
        mPlayer.setSeekOnStart(currentIndex);
        mPlayer.startPlayLogic();
        // onPrepared hides the share overlay, enables rotation and marks the video playing; if the
        // network is gone by then it releases the player, which shows the player's own
        // tap-to-retry layer while tvNoNet stays hidden.
        mPlayer.setStandardVideoAllCallBack(new EmptyVideoCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                llShare.setVisibility(View.GONE);
                orientationUtils.setEnable(true);
                isVideoPlaying = true;

                if (!mPlayer.isIfCurrentIsFullscreen()) {
                    GSYVideoManager.instance().setNeedMute(false);
                } else {
                    mPlayer.showWifiDialog();
                }

                boolean isnet = NetworkUtil.isNetworkAvailable(context);
                if (!isnet) {
                    isVideoPlaying = false;
                    releasePlayer();
                    tvNoNet.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);

                boolean isnet = NetworkUtil.isNetworkAvailable(context);
                if (!isnet) {
                    releasePlayer();
                    tvNoNet.setVisibility(View.GONE);
                }
            }

            // Records the layout height after leaving fullscreen and returns to portrait; for
            // example 1200 on entry and 1500 on exit sets fullscreenQuitTaller, while 1500 on
            // entry and 1200 on exit clears it.
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);

                quitFullscreenHeight = coordinatorLayout.getHeight();
                GSYVideoManager.instance().setNeedMute(false);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }

                if (quitFullscreenHeight > enterFullscreenHeight) {
                    fullscreenQuitTaller = true;
                } else {
                    fullscreenQuitTaller = false;
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                GSYVideoManager.instance().setNeedMute(false);

                enterFullscreenHeight = coordinatorLayout.getHeight();
            }

            // On completion the share overlay appears only if sharing is enabled, fullscreen is
            // left, and the orientation listener is dropped so the screen follows system rotation
            // again.
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);

                if (shareEnabled) {
                    llShare.setVisibility(View.VISIBLE);
                } else {
                    llShare.setVisibility(View.GONE);
                }

                isVideoPlaying = false;
                if (mPlayer.isIfCurrentIsFullscreen()) {
                    NormalGSYVideoPlayer.backFromWindowFull(context);
                }

                if (orientationUtils != null) {
                    orientationUtils.releaseListener();
                    orientationUtils.setRotateWithSystem(true);
                }
            }
        });

        mPlayer.setOnVideo4GListener(new GSYVideoView.OnVideo4GListener() {
            @Override
            public void onVideo4G() {
                boolean network = PreferenceUtils.getBoolean(context, "show4G", false);
                if (mPlayer.getIsShowDialog() && !network) {
                    DialogUtils.showMobileDataPlayDialog(context, mPlayer);
                } else {
                    mPlayer.prepareVideoPlay();
                }
            }
        });

        // Opens the share panel only with a network; without one a toast shows and nothing opens.
        moreInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.isClickAllowed()) {
                    return;
                }
                boolean isnet = NetworkUtil.isNetworkAvailable(context);
                if (isnet) {
                    showSharePanel();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
            }
        });
    }

    /**
     * Marks the load as failed with a network error, so the next fetchArticleDetail is not blocked
     * by the loading guard; tapping the notice reloads.
     */
    public void showNetworkError() {
        releasePlayer();
        tvNoNet.setVisibility(View.VISIBLE);
        loadState = LoadState.networkError;
        tvNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorAndReload();
            }
        });
    }

    /**
     * After release the player shows its overlay layer as a tap-to-retry target, with the start
     * button and thumbnail removed.
     */
    public void releasePlayer() {
        if (imgFocusParent != null) {
            imgFocusParent.removeView(imgFocus);
        }
        GSYVideoPlayer.releaseAllVideos();
        if (mPlayer != null) {
            mPlayer.setThumbPlay(false);
            mPlayer.clearThumbImageView();
            mPlayer.getTitleTextView().setVisibility(View.GONE);
            mPlayer.getStartButton().setVisibility(View.GONE);
            //显示覆盖层
            mPlayer.getLayout().setVisibility(View.VISIBLE);
            //覆盖层点击事件——点击重试
            mPlayer.getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorAndReload();
                }
            });
        }
    }

    /**
     * Hides the retry layer and refetches; the fetch does nothing if a load is already in
     * progress.
     */
    public void hideErrorAndReload() {
        mPlayer.getLayout().setVisibility(View.GONE);
        fetchArticleDetail();
    }

    /**
     * 传入的player全屏播放
     */
    private void enterFullscreen(NormalGSYVideoPlayer videoPlayer, OrientationUtils orientationUtils) {
        // resolveByClick switches the orientation before the player opens its fullscreen window.
        orientationUtils.resolveByClick();
        videoPlayer.startWindowFullscreen(this, true, true);
    }

    /**
     * Does nothing while another request is loading; for example a tap on a related video while a
     * like is pending is ignored. The lists are cleared first because buildCommentItems appends to
     * commentItems.
     */
    private void fetchArticleDetail() {
        if (loadState != LoadState.loading) {
            commentItems.clear();
            relatedArticles.clear();
            loadingLayout.showLoading();
            tvNoNet.setVisibility(View.GONE);
            loadState = LoadState.loading;
            ApiManager.getInstance(this).getArticleDetail(handler, UserPrefs.getUserId(this), articleId,
                    TaskVideoDetailActivity.REQUEST_ARTICLE_DETAIL);
        }
    }

    /**
     * requestType picks the branch and the response class; the reply is parsed as JSON into that
     * class and its status chooses between updating views and showing the server message.
     */
    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = requestHolder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_ARTICLE_DETAIL: {
                ResponseArticleDetail response = gson.fromJson(requestHolder.responseData, ResponseArticleDetail.class);
                // Status 0 is a normal article. -2 and 2 show only the empty view unless forceShow
                // is set; with it the article still renders, but the bottom bar and more button
                // are then hidden, the empty view is shown and sharing is disabled. Status 1 shows
                // the empty view; any other status shows the server message.
                if (response.getStatus() == 0 || response.getStatus() == -2 || response.getStatus() == 2) {
                    if ((response.getStatus() == -2 || response.getStatus() == 2) && !forceShow) {
                        loadingLayout.showEmpty();
                    } else {
                        // A positive coin amount in the reply is reported as a reward with no task
                        // label.
                        if (response.getGoldCoin() > 0) {
                            AppUtils.reportEventWithValue(context, response.getGoldCoin(), null);
                        }

                        article = response.getArticle();
                        attentionType = article.getAttentionType();
                        List<Video> videos = article.getVideos();

                        buildCommentItems(response.getCommentList());
                        relatedArticles = response.getList();
                        hasMoreRelated = response.isMore();

                        bindArticleData();
                        adapter.updateData(relatedArticles, commentItems, hasMoreRelated);
                        // A reload after a comment post or delete leaves the player alone and
                        // scrolls to the last row; any other load sets up playback again.
                        if (!isPostingComment) {
                            if (videos.size() > 0 && mPlayer != null) {
                                showArticle();
                            }
                            if (response.getStatus() == -2 || response.getStatus() == 2) {
                                rlBottom.setVisibility(View.GONE);
                                moreInfoView.setVisibility(View.GONE);
                                loadingLayout.showEmpty();
                                shareEnabled = false;
                            } else {
                                rlBottom.setVisibility(View.VISIBLE);
                                moreInfoView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                        }
                        isPostingComment = false;
                        loadState = LoadState.loadingSuccess;
                    }
                } else if (response.getStatus() == 1) {
                    loadingLayout.showEmpty();
                    loadState = LoadState.loadingFailed;
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(response.getMessage());
                }
            }
            break;

            // Both favourite replies set loadState to reachEnd rather than loadingSuccess; either
            // way it is no longer loading, so the guards accept the next action.
            case REQUEST_ADD_FAVORITE: {
                ResponseEmpty response = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                if (response.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_pressed);
                    article.setFavorite(true);
                    showToast("已收藏");
                    loadState = LoadState.reachEnd;
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(response.getMessage());
                }
                break;
            }

            case REQUEST_REMOVE_FAVORITE: {
                ResponseEmpty response = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                if (response.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_unpress);
                    article.setFavorite(false);
                    showToast("已取消收藏");
                    loadState = LoadState.reachEnd;
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(response.getMessage());
                }
                break;
            }

            case REQUEST_SUPPORT: {
                ResponseEmpty response = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                if (response.getStatus() == 0) {
                    // For an article like the count goes up by one locally, for example 12 becomes
                    // 13; for a comment the selected comment's count goes up and the list redraws.
                    if (!isLikingComment) {
                        article.setSupport(true);
                        article.setSupportNumber(article.getSupportNumber() + 1);
                        tvHotAgree.setText(String.valueOf(article.getSupportNumber()));
                        ivHotAgree.setImageResource(article.isSupport() ? R.mipmap.icon_video_agree_selected
                                : R.mipmap.icon_video_agree_normal);
                        showToast(getString(R.string.agree_success));
                    } else {
                        selectedComment.setSupport(true);
                        selectedComment.setSupportCount(selectedComment.getSupportCount() + 1);
                        adapter.notifyDataSetChanged();
                    }
                    loadState = LoadState.loadingSuccess;
                } else {
                    showToast(response.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            }

            case REQUEST_ADD_COMMENT: {
                ResponseGetCoin response = gson.fromJson(requestHolder.responseData, ResponseGetCoin.class);
                // Cleared on every comment reply; the retry dialog sets it again only when the
                // user confirms.
                commentRetry = false;
                if (response.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    showToast("评论成功");
                    if (response.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, response.getGoldCoin(), getString(R.string.task_commented));
                    }
                    isPostingComment = true;
                    fetchArticleDetail();
                } else {
                    loadState = LoadState.loadingFailed;
                    // Status 2 offers a resend through showRetryDialog; other failures only show
                    // the server message.
                    if (response.getStatus() == 2) {
                        showRetryDialog(response.getMessage());
                    } else {
                        showToast(response.getMessage());
                    }
                }
                break;
            }

            case REQUEST_DELETE_COMMENT: {
                ResponseEmpty response = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                if (response.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    isPostingComment = true;
                    fetchArticleDetail();
                } else {
                    showToast(response.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            }

            case REQUEST_FOLLOW: {
                ResponseFollow response = gson.fromJson(requestHolder.responseData, ResponseFollow.class);
                if (response.getStatus() == 0) {
                    // The server returns the new follow state, which replaces the local one before
                    // the button redraws.
                    attentionType = response.getAttentionType();

                    updateFollowButton();
                    loadState = LoadState.loadingSuccess;
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(response.getMessage());
                }
                break;
            }

            //分享完成后增加金币
            case 1007: {
                // Reply to the share-reward call made through the share dialogs; only a positive
                // coin amount is reported, with the shared-task label.
                ResponseGetCoin responseShareCoin = gson.fromJson(requestHolder.responseData, ResponseGetCoin.class);
                if (responseShareCoin.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(context, responseShareCoin.getGoldCoin(),
                            getString(R.string.task_shared));
                }
                break;
            }
        }
    }

    /**
     * Values outside 0 to 3 leave the button as it was.
     */
    private void updateFollowButton() {
        switch (attentionType) {
            case 0: {
                btnHeaderFollow.setVisibility(View.VISIBLE);
                btnHeaderFollow.setText(R.string.add_follow);
                btnHeaderFollow.setTextColor(Color.WHITE);
                break;
            }

            case 1:
                btnHeaderFollow.setVisibility(View.VISIBLE);
                btnHeaderFollow.setText(R.string.cancel_follow);
                btnHeaderFollow.setTextColor(getResources().getColor(R.color.color_999999));
                btnHeaderFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_selected);
                break;

            case 2:
                btnHeaderFollow.setVisibility(View.VISIBLE);
                btnHeaderFollow.setText(R.string.each_follow);
                btnHeaderFollow.setTextColor(getResources().getColor(R.color.color_999999));
                btnHeaderFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_selected);
                break;

            case 3:
                btnHeaderFollow.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Both transport failures and failed loads go through the same offline handling, which
     * releases the player.
     */
    @Override
    public void onNetworkError(Message msg) {
        showNetworkError();
    }

    @Override
    public void onLoadFailed(Message msg) {
        showNetworkError();
    }

    /**
     * Each comment gets one type-0 row; a comment with replies gets a second, type-1 row carrying
     * its reply list. For 5 replies that row is marked to show more because 5 > 3; with 0 replies
     * there is only the type-0 row.
     */
    private void buildCommentItems(List<CommentListBean> response) {
        for (CommentListBean commentListBean : response) {
            if (commentListBean.getReplyCount() > 0) {
                CommentMultiItem parentItem = new CommentMultiItem();
                parentItem.setItemType(0);
                parentItem.setCommentListBean(commentListBean);
                commentItems.add(parentItem);

                CommentMultiItem childrenItem = new CommentMultiItem();
                childrenItem.setItemType(1);
                childrenItem.setCommentListBean(commentListBean);
                childrenItem.setChildrenList(commentListBean.getChildrenList());
                childrenItem.setShow(commentListBean.getReplyCount() > 3);
                childrenItem.setReplyCount(commentListBean.getReplyCount());
                commentItems.add(childrenItem);
            } else {
                CommentMultiItem parentItem = new CommentMultiItem();
                parentItem.setItemType(0);
                parentItem.setCommentListBean(commentListBean);
                commentItems.add(parentItem);
            }
        }

    }

    /**
     * The adapter starts with the same list objects this screen clears before each fetch; its
     * callbacks route row taps by view id.
     */
    private void initCommentAdapter() {
        adapter = new VideoDetailAdapter(this, relatedArticles, commentItems, hasMoreRelated);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnVideoActionListener(new VideoDetailAdapter.OnVideoActionListener() {
            @Override
            public void onVideoPlay(MobileArticleResponse data) {
                if (!ClickUtil.isClickAllowed()) {
                    return;
                }
                llShare.setVisibility(View.GONE);
                if (NetworkUtil.isNetworkAvailable(context)) {
                    // Switching to a related video reuses this screen: it starts from position 0
                    // with the new id and reloads the detail.
                    currentIndex = 0;
                    articleId = data.getArticleId();
                    fetchArticleDetail();
                } else {
                    showNetworkError();
                }
            }

            @Override
            public void onCommentLongClick(CommentListBean item, View view, int position) {
                if (!ClickUtil.isClickAllowed()) {
                    return;
                }
                selectedComment = item;
                // The more button opens the full comment list; the title or reply views open that
                // comment's replies; the avatar or name opens the author's home page; like sends a
                // support only when not already liked and online.
                switch (view.getId()) {
                    case R.id.btn_more:
                        startActivity(CommentHomeActivity.newIntent(context, articleId,
                                BehaviorUtil.TYPE_VIDEO, callBack));
                        break;

                    case R.id.el_title_item:
                    case R.id.tv_reply:
                    case R.id.tv_title_item:
                        startActivity(SubreviewActivity.createCommentIntent(context, item.getCommentId(),
                                articleId, BehaviorUtil.TYPE_VIDEO, callBack));
                        break;

                    case R.id.img_t:
                    case R.id.tv_name_t:
                        startActivity(HomePageActivity.createIntent(context, item.getUserId(), 0));
                        break;

                    case R.id.tv_like:
                        if (!item.isSupport()) {
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                isLikingComment = true;
                                likeComment(item);
                            } else {
                                showToast(getString(R.string.warning_network_error));
                            }
                        } else {
                            showToast("您已经点过赞");
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onCommentPraise(CommentListBean item, View view, int position) {
                selectedComment = item;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        startActivity(SubreviewActivity.createCommentIntent(context, item.getCommentId(),
                                articleId, BehaviorUtil.TYPE_VIDEO, callBack));
                        break;

                    case R.id.img_t:
                    case R.id.tv_name_t:
                        startActivity(HomePageActivity.createIntent(context, item.getUserId(), 0));
                        break;

                    case R.id.tv_like:
                        if (!item.isSupport()) {
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                isLikingComment = true;
                                likeComment(item);
                            } else {
                                showToast(getString(R.string.warning_network_error));
                            }
                        } else {
                            showToast("您已经点过赞");
                        }
                        break;

                    // Opens the reply screen with SOURCE_REPLY_LIST in place of TYPE_VIDEO as the
                    // type argument.
                    case R.id.tv_more:
                        startActivity(SubreviewActivity.createCommentIntent(context, item.getCommentId(),
                                articleId, BehaviorUtil.SOURCE_REPLY_LIST, callBack));
                        break;
                }
            }

            @Override
            public void onCommentReply(CommentListBean item, View view, int position) {
                selectedComment = item;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        // The delete option is offered only when the logged-in user wrote the
                        // comment; the menu calls back onDeleteComment on this screen.
                        boolean showDeleteOption = UserPrefs.getUserId(context).equals(item.getUserId());
                        CommentActionPopup.showCommentMenu(TaskVideoDetailActivity.this, view,
                                showDeleteOption, item.getContent(), item.getCommentId(), TaskVideoDetailActivity.this);
                        break;
                }
            }

            @Override
            public void onCommentDelete(CommentListBean item, View view, int position) {
                selectedComment = item;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        boolean showDeleteOption = UserPrefs.getUserId(context).equals(item.getUserId());
                        CommentActionPopup.showCommentMenu(TaskVideoDetailActivity.this, view,
                                showDeleteOption, item.getContent(), item.getCommentId(), TaskVideoDetailActivity.this);
                        break;
                }

            }
        });
    }

    /**
     * Sends a support with an empty article id and the comment id. Because the caller set
     * isLikingComment, the reply updates selectedComment and not the article.
     */
    public void likeComment(CommentListBean data) {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context,
                    BehaviorUtil.ACTION_COMMENT_SUPPORT, articleId, BehaviorUtil.TYPE_VIDEO, callBack));
            loadState = LoadState.loading;
            ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), "",
                    data.getCommentId(), REQUEST_SUPPORT);
        }
    }

    /**
     * Needs at least one focus image, since it reads index 0 for the share content; the flag icon
     * shows when the article's activity value is non-zero, and the view count is formatted by
     * CountFormatter.
     */
    public void bindArticleData() {
        tvCommentCount.setText(String.valueOf(article.getCommentNumber()));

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
        shareContent.setType(BehaviorUtil.TYPE_VIDEO);
        shareContent.setCallback(callBack);

        coordinatorLayout.setVisibility(View.VISIBLE);
        tvHeaderName.setText(article.getOrigin());
        ivFlag.setVisibility(article.getActivity() == 0 ? View.GONE : View.VISIBLE);
        tvHotTitle.setText(article.getTitle());
        CountFormatter.setCountText(article.getPv(), tvHotCount);
        tvHotAgree.setText(String.valueOf(article.getSupportNumber()));
        ivHotAgree.setImageResource(article.isSupport() ? R.mipmap.icon_video_agree_selected
                : R.mipmap.icon_video_agree_normal);
        GlideImageLoader.getInstance().loadImage(context, article.getHeadPicture(), imgHeader, R.mipmap.icon_head_pic);
        updateFollowButton();
    }

    /**
     * Uses REQUEST_LOGIN so onActivityResult can reload the detail after a successful login,
     * updating favourite and follow state for the new user.
     */
    private void goToLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Portrait comes back first; if the player was fullscreen, backFromWindowFull returns true
        // and the press only leaves fullscreen.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        // Only when not fullscreen does the press close the comment dialog, release playback and
        // finish.
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }

        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        GSYVideoPlayer.releaseAllVideos();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isVideoPlaying && !isPaused) {
            // Orientation value 2 is landscape: entering it while playing closes the comment and
            // share dialogs and goes fullscreen; returning to portrait leaves fullscreen, restores
            // the more button when sharing is enabled and turns rotation handling back on.
            if (newConfig.orientation == 2) {
                if (!mPlayer.isIfCurrentIsFullscreen()) {
                    if (commentDialog != null) {
                        commentDialog.dismiss();
                    }
                    ShareHelper.dismissShareDialog();
                    mPlayer.startWindowFullscreen(context, true, true);
                    moreInfoView.setVisibility(View.GONE);
                }
            } else {
                if (mPlayer.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                    if (shareEnabled) {
                        moreInfoView.setVisibility(View.VISIBLE);
                    } else {
                        moreInfoView.setVisibility(View.GONE);
                    }
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
        // Set after pausing so that a rotation while in the background does not open fullscreen.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String from = PreferenceUtils.getString(context, "push", "");
        // A "push" preference of "true" keeps the video paused on this resume only, since it is
        // reset to "false" here; otherwise playback resumes.
        if ("true".equals(from)) {
            PreferenceUtils.putString(context, "push", "false");
            GSYVideoManager.onPause();
        } else {
            GSYVideoManager.onResume();
        }
        isPaused = false;
        // Closes a share progress dialog left open by a share that sent the user out of the app.
        ShareHelper.dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        GSYVideoPlayer.releaseAllVideos();
        EventBus.getDefault().unregister(this);

        // Releases the player reference; orientation listeners are removed after it.
        if (mPlayer != null) {
            mPlayer = null;
        }

        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so share flows that open other apps can finish,
        // before REQUEST_LOGIN is handled.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (resultCode == RESULT_OK) {
                    fetchArticleDetail();
                }
                break;
        }
    }

    /**
     * With showDislike the share dialog adds a feedback action that opens DislikePopupWindow;
     * otherwise the plain share-with-report dialog is shown.
     */
    public void showSharePanel() {
        if (showDislike) {
            ShareHelper.showShareDialogWithActionListener(this, rootLayout, shareContent, new ActionListener() {
                @Override
                public void onAction() {//点击反馈不喜欢按钮
                    feedbackPopup = new DislikePopupWindow(TaskVideoDetailActivity.this, article.getOrigin(),
                            new DislikePopupWindow.DislikeListener() {
                                @Override
                                public void onSubmit(List<String> selectedItems) {
                                    // A null selection does nothing and an empty one asks for at
                                    // least one choice; otherwise the chosen items are joined with
                                    // no separator, so ["a","b"] becomes "ab", and sent as a
                                    // dislike behaviour together with a fixed string argument.
                                    if (selectedItems != null) {
                                        StringBuilder tagBuilder = new StringBuilder();
                                        if (selectedItems.size() == 0) {
                                            showToast("请至少选择一个");
                                        } else {
                                            for (String data : selectedItems) {
                                                tagBuilder.append(data);
                                            }
                                            ApiManager.getInstance(context).recordBehavior(handler,
                                                    BehaviorUtil.buildDislike(context, articleId, tagBuilder.toString(),
                                                            "58ca3cede9acc71b34d532e3", BehaviorUtil.TYPE_VIDEO, callBack));
                                            showToast("反馈成功，将减少该类推荐");
                                            if (feedbackPopup != null) {
                                                feedbackPopup.dismiss();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onClose() {
                                    if (feedbackPopup != null) {
                                        feedbackPopup.dismiss();
                                    }
                                }
                            });
                    feedbackPopup.setAnimationStyle(R.style.home_pop_style);
                    feedbackPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                }
            }, handler, dataManager);
        } else {
            ShareHelper.showShareDialogWithReport(this, rootLayout, shareContent, handler, dataManager);
        }
    }

    /**
     * Builds its own share content with the same fields that bindArticleData sets, and opens the
     * dialog only with a network.
     */
    public void shareArticle() {
        ShareContentBean data = new ShareContentBean();
        data.setShareText(article.getDescribe());
        data.setShareTitle(article.getTitle());
        data.setImgUrl(article.getFocusImg().get(0));
        data.setUrl(article.getShareUrl());
        data.setArticleId(articleId);
        data.setType(BehaviorUtil.TYPE_VIDEO);
        data.setCallback(callBack);

        if (!NetworkUtil.isNetworkAvailable(context) || article == null) {
            showToast(getString(R.string.warning_network_none));
        } else {
            ShareHelper.showShareDialog(TaskVideoDetailActivity.this, rootLayout, data, handler, dataManager);
        }
    }

    /**
     * Called with isLikingComment already cleared, so the REQUEST_SUPPORT reply updates the
     * article counter.
     */
    public void likeArticle() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context,
                        BehaviorUtil.ACTION_SUPPORT, articleId, BehaviorUtil.TYPE_VIDEO, callBack));
                ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context),
                        articleId, null, REQUEST_SUPPORT);
                // loadState is set after the requests are queued, the reverse of onDeleteComment; both rely
                // on replies arriving on the main thread after this method returns.
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Records the collect behaviour and sends the favourite request; the reply sets the saved icon
     * and the article's favourite flag.
     */
    public void favoriteArticle() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context,
                    BehaviorUtil.ACTION_COLLECT, articleId, BehaviorUtil.TYPE_VIDEO, callBack));
            ApiManager.getInstance(context).addFavorite(handler, UserPrefs.getUserId(context),
                    articleId, 3, REQUEST_ADD_FAVORITE);
            loadState = LoadState.loading;
        }
    }

    /**
     * The remove call takes a list of ids; here it holds only the current article.
     */
    public void unfavoriteArticle() {
        if (loadState != LoadState.loading) {
            List<String> articleIds = new ArrayList<>();
            articleIds.add(articleId);
            ApiManager.getInstance(context).removeFavorites(handler, UserPrefs.getUserId(context),
                    articleIds, REQUEST_REMOVE_FAVORITE);
            loadState = LoadState.loading;
        }
    }

    /**
     * The text is kept in commentContent before sending, so a retry or a reopened dialog can reuse
     * it.
     */
    @Override
    public void onSend(String content) {
        commentDialog.dismiss();
        commentContent = content;
        submitComment();
    }

    /**
     * Records the comment behaviour and sends the text with the current retry flag; nothing is
     * sent while another request is loading.
     */
    public void submitComment() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context,
                        BehaviorUtil.ACTION_COMMENT, articleId, BehaviorUtil.TYPE_VIDEO, callBack));
                ApiManager.getInstance(this).addComment(handler, UserPrefs.getUserId(context),
                        articleId, commentContent, null, null, commentRetry, REQUEST_ADD_COMMENT);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Confirm resends the saved text with commentRetry set; cancel reopens the input dialog with
     * that text.
     */
    public void showRetryDialog(String content) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.show(null, content, "确定", "返回");
        confirmDialog.show();
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                boolean isnet = NetworkUtil.isNetworkAvailable(context);
                if (isnet) {
                    commentRetry = true;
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
     * Throttled by ClickUtil; each case below handles one bound view.
     */
    @OnClick({R.id.btn_header_follow, R.id.icon_sc, R.id.icon_zf, R.id.img_header, R.id.iv_close_coin,
            R.id.iv_get_coin, R.id.tv_header_name, R.id.iv_review, R.id.rl_hot_share, R.id.rl_hot_support,
            R.id.img_back, R.id.rl_tocomment})
    public void onViewClicked(View view) {
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            // Needs a login, and sends only when not loading and the author id is not empty: 1 to
            // follow when attentionType is 0, otherwise 2, for example 2 when it is already
            // mutual.
            case R.id.btn_header_follow://关注取消关注用户
                if (!UserPrefs.isLoggedIn(context)) {
                    goToLogin();
                    return;
                }
                if (loadState != LoadState.loading) {
                    // loadState becomes loading only when a request is sent; an empty author id
                    // sends nothing.
                    if (StringUtil.isNotEmpty(article.getUserId())) {
                        ApiManager.getInstance(context).followUser(handler, UserPrefs.getUserId(context),
                                article.getUserId(), attentionType != 0 ? 2 : 1, REQUEST_FOLLOW);
                        loadState = LoadState.loading;
                    }
                }
                break;

            case R.id.rl_tocomment://跳转到评论页面
                if (NetworkUtil.isNetworkAvailable(context)) {
                    intent = CommentHomeActivity.newIntent(context, articleId, BehaviorUtil.TYPE_VIDEO, callBack);
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.warning_network_none));
                }
                break;

            case R.id.img_header://跳转到用户主页
            case R.id.tv_header_name:
                if (StringUtil.isNotEmpty(article.getUserId())) {
                    startActivity(HomePageActivity.createIntent(context, article.getUserId(), 0));
                }
                break;

            // Logged-in users get a record saved and the coin page opened; others are sent to
            // login.
            case R.id.iv_get_coin://金币跳转
                if (UserPrefs.isLoggedIn(context)) {
                    dataManager.saveRecord("7-3-1");
                    startPageWithAnim(MyGoldCoinActivity.class, 1000);
                } else {
                    goToLogin();
                }
                break;

            // Toggles by the article's current favourite flag; an empty article id sends nothing.
            case R.id.icon_sc://加入撤回收藏
                if (NetworkUtil.isNetworkAvailable(context)) {
                    if (StringUtil.isNotEmpty(articleId)) {
                        if (article.isFavorite()) {
                            unfavoriteArticle();
                        } else {
                            favoriteArticle();
                        }
                    }
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;

            case R.id.icon_zf:
            case R.id.rl_hot_share://底部分享
                shareArticle();
                break;

            case R.id.img_back:
                onBackPressed();
                break;

            // Hides the coin here, sets the app-wide flag and posts EnabledFlag so the other
            // screens hide theirs too.
            case R.id.iv_close_coin:
                rlCoin.setVisibility(View.GONE);
                HotSpotApp.goldCoinClosed = true;
                EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
                break;

            // Clears isLikingComment so the support reply updates the article and not the last
            // selected comment.
            case R.id.rl_hot_support://底部喜欢
                isLikingComment = false;
                likeArticle();
                break;

            // Replays the current article from position 0, reusing the loaded data without a
            // fetch.
            case R.id.iv_review:
                currentIndex = 0;
                llShare.setVisibility(View.GONE);
                showArticle();
                break;
        }
    }

    /**
     * Deletes selectedComment, which the adapter callback set before opening the menu; a
     * successful reply reloads the detail as a comment reload.
     */
    @Override
    public void onDeleteComment() {//删除评论
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            ApiManager.getInstance(context).deleteComment(handler, UserPrefs.getUserId(context),
                    selectedComment.getCommentId(), REQUEST_DELETE_COMMENT);
        }
    }

    /**
     * Writes the extras that initIntentData reads; "show" is not set, so forceShow falls back to
     * false.
     */
    public static Intent buildIntent(Context context, String taskLink, int currentIndex, CallBackBean callBack,
                                     boolean showDislike) {
        Intent taskIntent = new Intent(context, TaskVideoDetailActivity.class);
        taskIntent.putExtra("data", taskLink);
        taskIntent.putExtra("current", currentIndex);
        taskIntent.putExtra("callBack", callBack);
        taskIntent.putExtra("showDislike", showDislike);
        return taskIntent;
    }

    /**
     * Same as buildIntent, but also sets "show", which lets statuses -2 and 2 still render the
     * article.
     */
    public static Intent buildIntentWithShow(Context context, String taskLink, int currentIndex, boolean show,
                                             CallBackBean callBack, boolean showDislike) {
        Intent taskIntent = new Intent(context, TaskVideoDetailActivity.class);
        taskIntent.putExtra("data", taskLink);
        taskIntent.putExtra("current", currentIndex);
        taskIntent.putExtra("show", show);
        taskIntent.putExtra("callBack", callBack);
        taskIntent.putExtra("showDislike", showDislike);
        return taskIntent;
    }
}
