/*
 * Shows a subject's picture gallery in a full-screen pager, with its description, theme header,
 * like, favorite, subscribe, comment and share controls. initViews reads the intent extras.
 * initData builds the adapter over contentList and recommendList and then calls refresh.
 * onLoadSuccess dispatches each server reply by its request type code and updates fields and
 * views. The inherited loadState works as an in-flight guard: most request senders skip when it is
 * loading, so those requests run one at a time. EventBus events toggle overlays on photo taps,
 * open the save popup and sync gold-coin and subscribe state with other screens, while a
 * one-second timer counts reading time for a stay record.
 */
package com.brataren.mmiahotspot.client.activity;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.ContentDetailRecommend;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.bean.SubjectContentBean;
import com.brataren.mmiahotspot.bean.SubjectDetailBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.adapter.SubjectPicDetailAdapter;
import com.brataren.mmiahotspot.client.listener.RefreshListener;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.client.view.HackyViewPager;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.brataren.mmiahotspot.client.view.SavePicPopup;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.event.EnabledFlag;
import com.brataren.mmiahotspot.event.ReadOnlyPair;
import com.brataren.mmiahotspot.event.TextHolder;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseSubjectDetail;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import com.brataren.mmiahotspot.util.SaveImageTask;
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

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements RefreshListener so that like taps route through onRefresh, and CommentSendListener so
 * that the comment dialog hands its text back through onSend.
 */
public class SubjectPicDetailActivity extends BaseActivity implements RefreshListener, CommentInputDialog.CommentSendListener {
    /**
     * Request type codes are passed with each ApiManager call and read back as holder.requestType
     * in onLoadSuccess to pick the parser and branch. REQUEST_LOGIN is the exception: it is an
     * activity request code, matched in onActivityResult.
     */
    private static final int REQUEST_SUBJECT_DETAIL = 101;
    private static final int REQUEST_SUPPORT = 102;
    private static final int REQUEST_COMMENT = 103;
    private static final int REQUEST_LOGIN = 104;
    private static final int REQUEST_COLLECT = 105;
    private static final int REQUEST_CANCEL_COLLECT = 106;
    private static final int REQUEST_SUBSCRIBE = 107;
    private static final int REQUEST_UNSUBSCRIBE = 108;
    private static final int REQUEST_CANCEL_SUPPORT = 109;

    @BindView(R.id.rootlayout)
    RelativeLayout rootLayout;
    @BindView(R.id.pager)
    HackyViewPager pager;
    @BindView(R.id.img_t)
    RoundedImageView img_t;
    @BindView(R.id.iv_support)
    ImageView ivSupport;
    @BindView(R.id.iv_right)
    ImageView rightImage;
    @BindView(R.id.layout_coin)
    MoveScaleRotateView rlCoin;
    @BindView(R.id.top)
    FrameLayout topLayout;
    @BindView(R.id.rl_header)
    LinearLayout rlHeader;
    @BindView(R.id.rl_des)
    RelativeLayout rlDes;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.layout_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.btn_subscribe)
    Button btnSubscribe;
    @BindView(R.id.tv_support)
    TextView tvSupport;
    @BindView(R.id.icon_sc)
    ImageView ivCollection;
    @BindView(R.id.et_pl)
    EditText editText;
    @BindView(R.id.tv_pl_count)
    TextView tvCommentCount;
    @BindView(R.id.super_like_layout)
    SuperLikeLayout likeLayout;
    private SubjectPicDetailAdapter adapter;
    /**
     * Stays null until the first successful detail reply, which is why share, header and like
     * handlers check it before use.
     */
    private SubjectDetailBean subjectDetail;
    /**
     * Screen positions of the like icon and the like layout, measured once on the first like
     * animation and reused afterwards.
     */
    private int[] supportIconLocation;
    private int[] likeLayoutLocation;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Counts timer ticks since the last onResume. onPause resets it, so the stay record needs 15
     * uninterrupted seconds on screen.
     */
    private int readSeconds;
    /**
     * Starts at -1 so the first photo tap makes it 0 (even), which hides the overlays, and the
     * second makes it 1 (odd), which shows them again. In Java -1 % 2 is -1, not 0, so before any
     * tap the page handler treats the overlays as shown.
     */
    private int photoTapCount = -1;
    /**
     * Set to false when the detail reply has status -2. From then on, page changes keep the share,
     * bottom bar, header and subscribe controls hidden.
     */
    private boolean themeAvailable = true;
    private CommentInputDialog commentDialog;
    /**
     * Holds the last sent comment text so the error dialog can resend it or reopen the input
     * dialog with it prefilled.
     */
    private String pendingComment;
    /**
     * Sent to addComment. It becomes true only when the user confirms the comment error dialog,
     * and it is reset on a new dialog and after any comment reply.
     */
    private boolean commentRetry;
    /**
     * Like taps closer together than this many milliseconds are ignored by onRefresh, and
     * lastSupportTime is the reference point for that check.
     */
    private long supportInterval;
    private long lastSupportTime;
    /**
     * Holds just this article's id. removeFavorite sends it as the list of favorites to remove.
     */
    private List<String> favoriteIds;
    private ShareContentBean shareContent;
    private int currentIndex;
    private int startPosition;
    /**
     * bindDetail appends the theme id on each detail load, and cancelSubscribe sends the whole
     * list. A reload, such as after login, appends again, so the same id can appear more than
     * once.
     */
    private List<String> subscribeIds;
    private boolean supported = false;
    private SavePicPopup savePopup;
    /**
     * From the "isInfo" extra. When true, tapping the header finishes this screen instead of
     * opening the theme screen.
     */
    private boolean fromInfo = false;
    private boolean subscribed = false;
    /**
     * From the "show" extra. For a status -2 reply it decides whether the gallery stays visible or
     * gives way to the empty view.
     */
    private boolean showContent;
    private String articleId;
    /**
     * Passed to the adapter together with recommendList. Detail replies append to both lists and
     * then notify the adapter, so every reload path clears them first.
     */
    private List<SubjectContentBean> contentList = new ArrayList<>();
    private boolean collected = false;
    private List<ContentDetailRecommend> recommendList = new ArrayList<>();
    /**
     * Updated by page changes and by TextHolder events, and read when the save popup or the
     * permission result starts SaveImageTask.
     */
    private String currentImageUrl;
    private CallBackBean callBack;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_subject_pic_detail);
    }

    @Override
    protected void initViews() {
        // Binding must come first, because every @BindView field used below is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        likeLayout.setProvider(BitmapProviderFactory.getHDProvider(this));
        supportInterval = 500L;
        // Registers the @Subscribe handlers below. onDestroy unregisters them.
        EventBus.getDefault().register(context);
        AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
        // The hasExtra checks keep the field defaults (false) when a createIntent overload leaves
        // the extra out. No overload shown here sets "show".
        if (getIntent().hasExtra("isInfo")) {
            fromInfo = getIntent().getBooleanExtra("isInfo", false);
        }
        if (getIntent().hasExtra("show")) {
            showContent = getIntent().getBooleanExtra("show", false);
        }
        articleId = getIntent().getStringExtra("data");
        // Defaults to page 0 when the intent carries no "position" extra.
        startPosition = getIntent().getIntExtra("position", 0);
        callBack = (CallBackBean) getIntent().getSerializableExtra("callBack");
        // With no input type the field does not take typed text itself. Its click listener opens
        // CommentInputDialog for the actual input.
        editText.setInputType(InputType.TYPE_NULL);

        loadingLayout.setEmptyBackGround(R.color.color_1a1a1e);
        loadingLayout.setStateBackGround(R.color.color_1a1a1e);
        tvDes.setMovementMethod(ScrollingMovementMethod.getInstance());
        rlCoin.setMarginTop(DeviceUtils.dp2px(context, 58.0F));
        rlCoin.setMarginBottom(DeviceUtils.dp2px(context, 48.0F));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The start page is only applied once the first detail reply arrives and calls
        // pager.setCurrentItem.
        currentIndex = startPosition;
        favoriteIds = new ArrayList<>();
        subscribeIds = new ArrayList<>();
        favoriteIds.add(articleId);
        // The adapter must exist before refresh, because the detail reply calls
        // adapter.notifyDataSetChanged.
        setupAdapter();
        refresh();
    }

    public void refresh() {
        // Shows the loading state and then requests the detail. The request itself is skipped if
        // another guarded request is in flight.
        loadingLayout.showLoading();
        requestDetail();
    }

    @Override
    protected void bindListeners() {

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: the click throttle, network, then login. Without login the
                // user goes to LoginActivity, whose OK result reloads the page.
                if (ClickUtil.isClickAllowed()) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (UserPrefs.isLoggedIn(context)) {
                            // A fresh dialog is built per click, and the retry flag is cleared so
                            // a new comment is never sent as a retry.
                            commentRetry = false;
                            commentDialog = new CommentInputDialog(context);
                            commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                        dialog.dismiss();
                                    }
                                    // Returning false leaves the key event to the dialog's default
                                    // handling after the back key has dismissed it.
                                    return false;
                                }
                            });
                            commentDialog.setListener(SubjectPicDetailActivity.this);
                            commentDialog.show();
                        } else {
                            goLogin();
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                }
            }
        });
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button resets to page 0 and empties both lists before reloading, so
                // the new reply does not append to stale pages.
                contentList.clear();
                recommendList.clear();
                currentIndex = 0;
                loadingLayout.showLoading();
                requestDetail();
            }
        });
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // The holder carries both the request type set when the call was made and the raw JSON,
        // which each branch parses into its own response class.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int type = holder.requestType;
        Gson gson = new Gson();
        switch (type) {
            case REQUEST_SUBJECT_DETAIL:
                ResponseSubjectDetail responseSubjectDetail = gson.fromJson(holder.responseData, ResponseSubjectDetail.class);
                // Statuses 0 and -2 both load the content; -2 then hides the interactive controls.
                // Any other status counts as a failure: status 1 shows the empty view and the rest
                // show the server message.
                if (responseSubjectDetail.getStatus() == 0 || responseSubjectDetail.getStatus() == -2) {
                    // 成功读取专题
                    if (responseSubjectDetail.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, responseSubjectDetail.getGoldCoin(), getString(R.string.task_read));
                    }
                    subjectDetail = responseSubjectDetail.getContentDetail();
                    subscribed = responseSubjectDetail.isSubscribe();
                    // Appends rather than replaces, which relies on the callers clearing both
                    // lists before a reload.
                    contentList.addAll(subjectDetail.getList());
                    recommendList.addAll(responseSubjectDetail.getList());

                    // Must run after subjectDetail and the lists are set, since bindDetail reads
                    // getList() at currentIndex.
                    bindDetail();
                    adapter.notifyDataSetChanged();
                    // Jumps to currentIndex, which is startPosition on the first load and 0 after
                    // a retry.
                    pager.setCurrentItem(currentIndex);
                    if (responseSubjectDetail.getStatus() == -2) {
                        themeAvailable = false;
                        rightImage.setVisibility(View.INVISIBLE);
                        rlBottom.setVisibility(View.INVISIBLE);
                        rlHeader.setVisibility(View.INVISIBLE);
                        rlHeader.setEnabled(false);
                        btnSubscribe.setVisibility(View.GONE);
                        // Unless the "show" extra asked to keep content visible, a status -2
                        // subject replaces the gallery, description and coin view with the empty
                        // state.
                        if (!showContent) {
                            pager.setVisibility(View.GONE);
                            rlDes.setVisibility(View.GONE);
                            rlCoin.setVisibility(View.GONE);
                            loadingLayout.showEmpty();
                        }
                    } else {
                        rightImage.setVisibility(View.VISIBLE);
                        if (StringUtil.isNotEmpty(subjectDetail.getThemeName())) {
                            btnSubscribe.setVisibility(View.VISIBLE);
                        }
                        rlBottom.setVisibility(View.VISIBLE);
                        rlDes.setVisibility(View.VISIBLE);
                        AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
                        rlHeader.setVisibility(View.VISIBLE);
                        rlHeader.setEnabled(true);
                    }

                    // Any state other than loading lets the next guarded request through.
                    loadState = LoadState.reachEnd;
                } else {
                    rightImage.setVisibility(View.INVISIBLE);
                    btnSubscribe.setVisibility(View.GONE);
                    if (responseSubjectDetail.getStatus() == 1) {
                        loadingLayout.showEmpty();
                        rlBottom.setVisibility(View.INVISIBLE);
                        rlHeader.setVisibility(View.INVISIBLE);
                        rlHeader.setEnabled(false);
                    } else {
                        showToast(responseSubjectDetail.getMessage());
                    }

                    loadState = LoadState.loadingFailed;
                }

                break;
            case REQUEST_SUPPORT:
                // The icon and count were already flipped in onRefresh. This branch only records
                // the confirmed state in supported and subjectDetail and shows the reward toast.
                ResponseGetCoin responseSupport = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseSupport.getStatus() == 0) {
                    supported = true;
                    subjectDetail.setSupport(true);
                    AppUtils.maybeShowToast(context, responseSupport.getGoldCoin(),
                            getString(R.string.agree_success), getString(R.string.task_liked));
                }
                loadState = LoadState.reachEnd;
                break;
            case REQUEST_COMMENT:
                ResponseGetCoin responseComment = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                // Cleared on every comment reply so that the next send starts as a normal comment.
                commentRetry = false;
                if (responseComment.getStatus() == 0) {
                    showToast("评论成功");
                    if (responseComment.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, responseComment.getGoldCoin(), getString(R.string.task_commented));
                    }
                    // The count is updated locally instead of reloading. For example, 9 becomes
                    // 10, saved back into subjectDetail and shown through CountFormatter.
                    commentCount++;
                    subjectDetail.setCommentNumber(commentCount);
                    tvCommentCount.setText(CountFormatter.formatCount(commentCount));
                    loadState = LoadState.loadingSuccess;
                } else {
                    loadState = LoadState.loadingFailed;
                    // Status 2 opens a confirm dialog that can resend the same text with the retry
                    // flag. Other failure statuses only show the server message.
                    if (responseComment.getStatus() == 2) {
                        showCommentErrorDialog(responseComment.getMessage());
                    } else {
                        showToast(responseComment.getMessage());
                    }
                }
                break;
            case REQUEST_COLLECT:
                ResponseEmpty responseCollect = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (responseCollect.getStatus() == 0) {
                    // The favorite icon and flag change only after the server confirms, unlike the
                    // like icon.
                    ivCollection.setImageResource(R.mipmap.icon_save_pressed);
                    collected = true;
                    showToast("已收藏");
                    loadState = LoadState.loadingSuccess;
                } else {
                    showToast(responseCollect.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_CANCEL_COLLECT:
                ResponseEmpty responseCancelCollect = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (responseCancelCollect.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_unpress_pic);
                    collected = false;
                    showToast("已取消收藏");
                    loadState = LoadState.loadingSuccess;
                } else {
                    showToast(responseCancelCollect.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_SUBSCRIBE:
                ResponseEmpty responseSubscribe = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (responseSubscribe.getStatus() == 0) {
                    subscribed = true;
                    AppUtils.setSubscribeButtonState(context, btnSubscribe, true);
                    showToastRes(R.string.subscribe_success);
                    loadState = LoadState.loadingSuccess;
                    // Other EventBus subscribers are told the theme id and a flag: false here,
                    // true on unsubscribe.
                    EventBus.getDefault().post(new ReadOnlyPair(false, subjectDetail.getThemeId()));
                } else {
                    showToast(responseSubscribe.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_UNSUBSCRIBE:
                ResponseEmpty responseUnsubscribe = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (responseUnsubscribe.getStatus() == 0) {
                    subscribed = false;
                    // The subscribe button is redrawn for the new state through AppUtils, and the
                    // unsubscribe event below carries true.
                    AppUtils.setSubscribeButtonState(context, btnSubscribe, false);
                    showToastRes(R.string.subscribe_cancel_success);
                    loadState = LoadState.loadingSuccess;
                    EventBus.getDefault().post(new ReadOnlyPair(true, subjectDetail.getThemeId()));
                } else {
                    showToast(responseUnsubscribe.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_CANCEL_SUPPORT:
                ResponseGetCoin responseCancel = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseCancel.getStatus() == 0) {
                    // Mirrors the support branch. The icon was already toggled locally, and only
                    // the stored flags follow the server.
                    supported = false;
                    subjectDetail.setSupport(supported);
                }
                loadState = LoadState.reachEnd;
                break;
            // Parses a gold-coin reply and reports a share reward when the coin value is positive.
            // This branch leaves loadState unchanged.
            case 1007:
                ResponseGetCoin responseShare = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseShare.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(context, responseShare.getGoldCoin(), getString(R.string.task_shared));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);
        // Without a usable detail, the share and subscribe controls are hidden.
        rightImage.setVisibility(View.GONE);
        btnSubscribe.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed(Message msg) {
        super.onLoadFailed(msg);
        rightImage.setVisibility(View.GONE);
        btnSubscribe.setVisibility(View.GONE);
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        switch (msg.arg1) {
            // arg1 4 is the tick the timer task posts each second. The stay behavior is recorded
            // exactly when the count reaches 15, and only when a callBack was passed in.
            case 4:
                readSeconds++;
                if (readSeconds == 15) {
                    if (callBack != null) {
                        ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_STAY, articleId, BehaviorUtil.TYPE_SUBJECT, callBack));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any share progress dialog still showing when the user comes back from a share
        // target.
        ShareHelper.dismissProgressDialog();
        // The timer is created only when both references are null, so repeated onResume calls
        // without onPause do not stack timers.
        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // one tick per second, counted in onExtraMessage
                    Message msg = Message.obtain();
                    // onExtraMessage switches on arg1, which is why the tick value is set there as
                    // well as in what.
                    msg.what = 4;
                    msg.arg1 = 4;
                    handler.sendMessage(msg);
                }
            };
            // The first tick fires at once, so readSeconds is 1 immediately and reaches 15 about
            // 14 seconds after resume.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting the count and nulling both references lets the next onResume start a fresh
        // timer from zero.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnabledFlag flag) {
        // Follows the gold-coin visibility flag, including the one this screen posts when its
        // close button is tapped.
        AppUtils.setGoldVisibility(context, rlCoin, flag.isEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Both messages close this screen.
        if ("goHomeTab".equals(message) || "updateAccount".equals(message)) {
            finish();
        }
        if ("onPhotoTap".equals(message)) {
            // The tap parity decides visibility. Even values hide the top bar, description, bottom
            // bar and coin view, and odd values show them again.
            photoTapCount++;
            if (photoTapCount % 2 == 0) {
                topLayout.setVisibility(View.INVISIBLE);
                rlDes.setVisibility(View.INVISIBLE);
                rlBottom.setVisibility(View.INVISIBLE);
                rlCoin.setVisibility(View.INVISIBLE);
            } else {
                topLayout.setVisibility(View.VISIBLE);
                rlDes.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.VISIBLE);
                rlHeader.setVisibility(View.VISIBLE);
                rlHeader.setEnabled(true);
                // The subscribe button is shown only for a subject with a theme name, and its look
                // is restored from subscribed.
                if (StringUtil.isNotEmpty(subjectDetail.getThemeName())) {
                    btnSubscribe.setVisibility(View.VISIBLE);
                    AppUtils.setSubscribeButtonState(context, btnSubscribe, subscribed);
                }
                rlCoin.setVisibility(View.VISIBLE);
                AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextHolder messageEvent) {
        // The URL is stored before the empty check, so an empty text clears currentImageUrl
        // without showing the popup.
        currentImageUrl = messageEvent.getText();
        if (StringUtil.isNotEmpty(messageEvent.getText())) {
            // The popup is built once. Its click handler reads currentImageUrl when clicked, so a
            // reused popup saves the most recent image.
            if (savePopup == null) {
                savePopup = new SavePicPopup(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savePopup.dismiss();
                        // Without the storage permission the system prompt is shown instead, and
                        // the grant result is handled in onRequestPermissionsResult.
                        if (PermissionAndInputUtils.hasReadStoragePermission(context)) {
                            new SaveImageTask(context, currentImageUrl).execute();
                        } else {
                            PermissionAndInputUtils.requestReadStoragePermission(SubjectPicDetailActivity.this);
                        }
                    }
                });
            }
            savePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    public void requestDetail() {
        if (loadState != LoadState.loading) {
            // The user id and article id identify the request, and loadState is set to loading
            // right after sending.
            ApiManager.getInstance(context).getThemeContentDetail(handler, UserPrefs.getUserId(context), articleId, REQUEST_SUBJECT_DETAIL);
            loadState = LoadState.loading;
        }
    }

    public void setupAdapter() {
        // Pages below the subject's picture count show pictures. Indices at or past that count
        // fall to the else branch below.
        adapter = new SubjectPicDetailAdapter(getSupportFragmentManager(), contentList, recommendList);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (subjectDetail != null) {
                    // For example, with 5 pictures, page 2 shows "3/5  " followed by that
                    // picture's text, while page 5 takes the else branch.
                    if (i < subjectDetail.getList().size()) {
                        currentImageUrl = contentList.get(i).getImgUrl();
                        // The index and description follow every page change, so overlays shown
                        // again after a swipe with them hidden name the page shown.
                        currentIndex = i;
                        // Scrolls the description back to the top so a long text from the previous
                        // page does not stay scrolled.
                        tvDes.scrollTo(0, 0);
                        String text = i + 1 + "/" + subjectDetail.getList().size() + "  " + subjectDetail.getList().get(i).getContent();
                        tvDes.setText(text);
                        // Keeps the overlays hidden after a swipe while the user has them toggled
                        // off by photo tap.
                        if (photoTapCount % 2 == 0) {
                            topLayout.setVisibility(View.INVISIBLE);
                            rlDes.setVisibility(View.INVISIBLE);
                            rlBottom.setVisibility(View.INVISIBLE);
                            rlCoin.setVisibility(View.INVISIBLE);
                        } else {
                            AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
                            // For a status -2 subject the share, bottom bar, header and subscribe
                            // controls stay hidden even when overlays are shown.
                            if (themeAvailable) {
                                rightImage.setVisibility(View.VISIBLE);
                                rlBottom.setVisibility(View.VISIBLE);
                                rlHeader.setVisibility(View.VISIBLE);
                                rlHeader.setEnabled(true);
                                if (StringUtil.isNotEmpty(subjectDetail.getThemeName())) {
                                    btnSubscribe.setVisibility(View.VISIBLE);
                                    AppUtils.setSubscribeButtonState(context, btnSubscribe, subscribed);
                                }
                            } else {
                                rightImage.setVisibility(View.INVISIBLE);
                                rlBottom.setVisibility(View.INVISIBLE);
                                rlHeader.setVisibility(View.INVISIBLE);
                                rlHeader.setEnabled(false);
                                btnSubscribe.setVisibility(View.INVISIBLE);
                            }
                            rlDes.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Past the pictures only the top bar stays visible, and the description
                        // and coin view are removed from the layout.
                        topLayout.setVisibility(View.VISIBLE);
                        rightImage.setVisibility(View.INVISIBLE);
                        rlBottom.setVisibility(View.INVISIBLE);
                        rlHeader.setVisibility(View.INVISIBLE);
                        rlHeader.setEnabled(false);
                        btnSubscribe.setVisibility(View.INVISIBLE);
                        rlDes.setVisibility(View.GONE);
                        rlCoin.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void goLogin() {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        // Started for a result so that onActivityResult can reload the page after a successful
        // login.
        startActivityForResult(loginIntent, REQUEST_LOGIN);
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    /**
     * Copies the loaded detail into the favorite, like, comment, header and share state, then
     * records a view behavior. It runs on every successful detail reply.
     */
    public void bindDetail() {
        if (subjectDetail.isFavorite()) {
            collected = true;
            ivCollection.setImageResource(R.mipmap.icon_save_pressed);
        } else {
            collected = false;
            ivCollection.setImageResource(R.mipmap.icon_save_unpress_pic);
        }
        // Appended on each load, and later sent as the list for cancelSubscribe.
        subscribeIds.add(subjectDetail.getThemeId());
        supported = subjectDetail.isSupport();
        if (supported) {
            ivSupport.setSelected(true);
        } else {
            ivSupport.setSelected(false);
        }
        tvSupport.setText(String.valueOf(subjectDetail.getSupportNum()));
        // Seeds the local comment count that successful comments then increment.
        commentCount = subjectDetail.getCommentNumber();
        tvCommentCount.setText(CountFormatter.formatCount(commentCount));
        // Precondition: currentIndex must be less than the picture count, since it indexes
        // getList() directly.
        String text = currentIndex + 1 + "/" + subjectDetail.getList().size() + "  " + subjectDetail.getList().get(currentIndex).getContent();
        tvDes.setText(text);
        // A subject without a theme name has no header or subscribe button.
        if (StringUtil.isEmpty(subjectDetail.getThemeName())) {
            btnSubscribe.setVisibility(View.GONE);
            rlHeader.setVisibility(View.INVISIBLE);
            rlHeader.setEnabled(false);
            img_t.setVisibility(View.GONE);
        } else {
            btnSubscribe.setVisibility(View.VISIBLE);
            AppUtils.setSubscribeButtonState(context, btnSubscribe, subscribed);
            rlHeader.setVisibility(View.VISIBLE);
            rlHeader.setEnabled(true);
            tvTag.setText(subjectDetail.getThemeName());
            tvTime.setText(TimeFormatter.formatTime(subjectDetail.getCreateTime(), 1));
            GlideImageLoader.getInstance().loadImage(context, subjectDetail.getThemeFocusImg(), img_t, R.mipmap.icon_head_pic);
        }
        shareContent = new ShareContentBean();
        shareContent.setShareText(subjectDetail.getDescribe());
        shareContent.setShareTitle(subjectDetail.getThemeName());
        // The share image defaults to the first picture. share() later sets the current picture as
        // the save image.
        shareContent.setImgUrl(subjectDetail.getList().get(0).getImgUrl());
        shareContent.setUrl(subjectDetail.getShareUrl());
        shareContent.setArticleId(articleId);
        shareContent.setType(BehaviorUtil.TYPE_SUBJECT);
        shareContent.setCallback(callBack);

        // Records a view behavior each time the detail binds, including reloads after login.
        ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_VIEW, articleId, BehaviorUtil.TYPE_SUBJECT, callBack));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share library receives the results of its own activities.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                // After a successful login both lists are emptied and the adapter notified before
                // reloading, so the pager drops the old pages before the user-specific detail
                // arrives.
                if (resultCode == Activity.RESULT_OK) {
                    contentList.clear();
                    recommendList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    public void exitPage() {
        // The popup is dismissed before finishing so that it does not outlive the activity window.
        if (savePopup != null) {
            savePopup.dismiss();
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // The back key uses the same exit path and transition as the back button.
        exitPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's hold on this activity and unregisters the EventBus
        // subscribers.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set from the detail in bindDetail and increased by one on each successful comment.
     */
    private int commentCount;

    @Override
    public void onSend(String content) {
        // The text is kept in pendingComment so the error dialog can resend it or put it back into
        // the input dialog.
        commentDialog.dismiss();
        pendingComment = content;
        submitComment();
    }

    public void submitComment() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // If another guarded request is in flight, the comment is not sent and no message is
            // shown.
            if (loadState != LoadState.loading) {
                // The comment behavior is recorded before the comment itself is sent, carrying the
                // retry flag.
                ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COMMENT, articleId, BehaviorUtil.TYPE_SUBJECT, callBack));
                ApiManager.getInstance(this).addComment(handler, UserPrefs.getUserId(context), articleId, pendingComment, null, null, commentRetry, REQUEST_COMMENT);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    public void showCommentErrorDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        // The dialog receives its texts first and is then shown. Its listener is attached right
        // after.
        dialog.show(null, message, "确定", "返回");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Confirming resends the same pendingComment with the retry flag set.
                commentRetry = true;
                submitComment();
            }

            @Override
            public void onCancel() {
                // Cancelling reopens the last input dialog with the unsent text filled back in.
                commentDialog.setContent(pendingComment);
                commentDialog.show();
            }
        });
    }

    public void share() {
        if (subjectDetail != null) {
            // Shadows the field, reading the subject's own picture list instead.
            List<SubjectContentBean> contentList = subjectDetail.getList();
            if (contentList != null && contentList.size() > 0) {
                // The picture on the current page becomes the image offered for saving in the
                // share dialog.
                String imgUrl = contentList.get(currentIndex).getImgUrl();
                shareContent.setSaveImgUrl(imgUrl);
                // The like state picks which dialog variant opens. The variant used without a like
                // also receives this activity as a listener.
                if (supported) {
                    ShareHelper.showShareDialogWithSave(this, rootLayout, shareContent, handler, dataManager);
                } else {
                    ShareHelper.showShareDialogWithListener(this, rootLayout, shareContent, this, handler, dataManager);
                }
            }
        }
    }

    /**
     * Every overload sets the article id and callBack. Overloads without a position open at page
     * 0, and those without fromInfo leave it false.
     */
    public static Intent createIntent(Context fromWhere, String articleId, CallBackBean callBack) {
        Intent result = new Intent(fromWhere, SubjectPicDetailActivity.class);
        result.putExtra("data", articleId);
        result.putExtra("callBack", callBack);
        return result;
    }

    public static Intent createIntent(Context fromWhere, String articleId, CallBackBean callBack, int startPosition) {
        Intent result = new Intent(fromWhere, SubjectPicDetailActivity.class);
        result.putExtra("data", articleId);
        result.putExtra("callBack", callBack);
        result.putExtra("position", startPosition);
        return result;
    }

    public static Intent createIntent(Context fromWhere, String articleId, boolean fromInfo, CallBackBean callBack) {
        Intent result = new Intent(fromWhere, SubjectPicDetailActivity.class);
        result.putExtra("data", articleId);
        result.putExtra("isInfo", fromInfo);
        result.putExtra("callBack", callBack);
        return result;
    }

    public static Intent createIntent(Context fromWhere, String articleId, boolean fromInfo, int startPosition, CallBackBean callBack) {
        Intent result = new Intent(fromWhere, SubjectPicDetailActivity.class);
        result.putExtra("data", articleId);
        result.putExtra("isInfo", fromInfo);
        result.putExtra("position", startPosition);
        result.putExtra("callBack", callBack);
        return result;
    }

    @OnClick({R.id.btn_subscribe, R.id.rl_support, R.id.icon_sc, R.id.icon_zf, R.id.rl_header,
            R.id.iv_right, R.id.iv_close_coin, R.id.btn_back, R.id.iv_get_coin, R.id.rl_tocomment})
    public void onViewClicked(View view) {
        // Like taps skip the general click throttle and go straight to onRefresh, which applies
        // its own 500 ms throttle.
        if (view.getId() == R.id.rl_support) {
            onRefresh();
            return;
        }
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    exitPage();
                    break;
                case R.id.btn_subscribe:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // The subscribed state picks the action. Cancelling sends the collected
                        // theme id list, and subscribing sends the current theme id after
                        // recording a subscribe behavior.
                        if (subscribed) {
                            // 取消关注
                            if (loadState != LoadState.loading) {
                                // 判断是否登录
                                if (UserPrefs.isLoggedIn(context)) {
                                    ApiManager.getInstance(context).cancelSubscribe(handler, UserPrefs.getUserId(context), subscribeIds, REQUEST_UNSUBSCRIBE);
                                    loadState = LoadState.loading;
                                } else {
                                    goLogin();
                                }
                            }
                        } else {
                            if (loadState != LoadState.loading) {
                                if (UserPrefs.isLoggedIn(context)) {
                                    ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildSubscribe(context, subjectDetail.getThemeId(), callBack));
                                    ApiManager.getInstance(context).addSubscribe(handler, UserPrefs.getUserId(context), subjectDetail.getThemeId(), REQUEST_SUBSCRIBE);
                                    loadState = LoadState.loading;
                                } else {
                                    goLogin();
                                }
                            }
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.icon_sc:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // The current favorite flag decides between removing and adding.
                        if (collected) {
                            removeFavorite();
                        } else {
                            addFavorite();
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.icon_zf:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // This share path opens the plain dialog and does not set the current
                        // picture as the save image.
                        if (subjectDetail != null) {
                            ShareHelper.showShareDialog(this, rootLayout, shareContent, handler, dataManager);
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.iv_close_coin:
                    rlCoin.setVisibility(View.GONE);
                    // The close state is stored in the app-wide flag and posted as an event, so
                    // this screen's subscriber and other screens hide their coin views too.
                    HotSpotApp.goldCoinClosed = true;
                    EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
                    break;
                case R.id.iv_get_coin:
                    // The coin page needs login. Without it the user goes to login first.
                    if (!UserPrefs.isLoggedIn(context)) {
                        goLogin();
                    } else {
                        dataManager.saveRecord("7-3-1");
                        startPageWithAnim(MyGoldCoinActivity.class, 1000);
                    }
                    break;
                case R.id.iv_right:// 分享
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        share();
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.rl_header:// 专题
                    // When opened from the theme info screen, tapping the header goes back to it
                    // instead of opening another copy.
                    if (fromInfo) {
                        finish();
                    } else {
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            if (subjectDetail != null && StringUtil.isNotEmpty(subjectDetail.getThemeId())) {
                                startActivity(SubjectInfoActivity.createIntent(context, subjectDetail.getThemeId()));
                            }
                        } else {
                            showToast(getResources().getString(R.string.warning_network_none));
                        }
                    }
                    break;
                case R.id.rl_tocomment:
                    // Requires a loaded subjectDetail, since its article id is read here.
                    startActivity(CommentHomeActivity.newIntent(context, subjectDetail.getArticleId(), BehaviorUtil.TYPE_SUBJECT,callBack));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // 不要频繁点赞
        if (System.currentTimeMillis() - lastSupportTime > supportInterval && subjectDetail != null) {
            // Whether to cancel or add the like is chosen from the stored support flag, and a
            // request is sent only when the guard is free.
            if (loadState != LoadState.loading && subjectDetail != null) {
                if (subjectDetail.isSupport()) {
                    ApiManager.getInstance(context).cancelSupport(handler, UserPrefs.getUserId(context), articleId, null, REQUEST_CANCEL_SUPPORT);
                } else {
                    ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), articleId, null, REQUEST_SUPPORT);
                    ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_SUPPORT, articleId, BehaviorUtil.TYPE_SUBJECT, callBack));
                }
                loadState = LoadState.loading;
            }
            // The icon and count flip locally before any reply. For example, 12 likes become 13
            // when liking and go back to 12 on the next toggle.
            if (ivSupport.isSelected()) {
                ivSupport.setSelected(false);
                subjectDetail.setSupportNum(subjectDetail.getSupportNum() - 1);
            } else {
                ivSupport.setSelected(true);
                subjectDetail.setSupportNum(subjectDetail.getSupportNum() + 1);
            }
            tvSupport.setText(String.valueOf(subjectDetail.getSupportNum()));
        }

        // Updated on every tap, including ignored ones, so steady tapping under 500 ms apart keeps
        // being ignored.
        lastSupportTime = System.currentTimeMillis();
        // The burst animation plays only when the icon is now selected, that is, after a like and
        // not after an unlike.
        if (ivSupport.isSelected()) {
            if (supportIconLocation == null) {
                supportIconLocation = new int[2];
                likeLayoutLocation = new int[2];
                ivSupport.getLocationOnScreen(supportIconLocation);
                likeLayout.getLocationOnScreen(likeLayoutLocation);
            }
            // x is the icon's horizontal center on screen, and y is its center relative to the
            // like layout's top. For example, an icon at (300, 1800) sized 60x60 with the layout
            // at y 0 gives (330, 1830).
            int x = supportIconLocation[0] + ivSupport.getWidth() / 2;
            int y = supportIconLocation[1] - likeLayoutLocation[1] + ivSupport.getHeight() / 2;
            likeLayout.launch(x, y);
        }
    }

    public void addFavorite() {
        // A collect behavior is recorded before the favorite request is sent with this article id.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COLLECT, articleId, BehaviorUtil.TYPE_SUBJECT, callBack));
            ApiManager.getInstance(context).addFavorite(handler, UserPrefs.getUserId(context), articleId,
                    10, REQUEST_COLLECT);
            loadState = LoadState.loading;
        }
    }

    public void removeFavorite() {
        if (loadState != LoadState.loading) {
            // Sends the one-element id list built in initData.
            ApiManager.getInstance(context).removeFavorites(handler, UserPrefs.getUserId(context), favoriteIds, REQUEST_CANCEL_COLLECT);
            loadState = LoadState.loading;
        }
    }

    /**
     * 重置图集显示顺序
     */
    public void resetPager() {
        // Returns the pager to the first picture and keeps currentIndex in step with it.
        currentIndex = 0;
        pager.setCurrentItem(currentIndex);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1100:
                // An empty result array, as when the prompt is interrupted, does nothing.
                // Otherwise the image is saved only if every requested permission was granted, and
                // any denial shows the save-failed message.
                if (grantResults.length > 0) {
                    List<String> permissionList = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        int result = grantResults[i];
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            permissionList.add(permissions[i]);
                        }
                    }

                    if (permissionList.isEmpty()) {
                        new SaveImageTask(context, currentImageUrl).execute();
                    } else {
                        showToastRes(R.string.txt_save_failed);
                    }
                }
                break;
            default:
                break;
        }
    }
}
