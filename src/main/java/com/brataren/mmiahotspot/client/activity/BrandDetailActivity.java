/*
 * Shows an article page in a WebView that sits as the header of a RecyclerView of comments, so the
 * article and its comments scroll as one list. The page talks to this activity through JavaScript
 * interface methods, and the activity answers by calling page functions with "javascript:" URLs.
 * Interface calls arrive off the UI thread, so most of them post a handler message that
 * onExtraMessage handles on the UI side. Network actions for comments, likes, follows and
 * collecting go through ApiManager and return in onLoadSuccess, keyed by request type. The shared
 * loadState field lets only one such request be in flight at a time. A one-second timer and
 * EventBus events add a stay report, login refresh and coin visibility.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.bean.ArticleRecommenBean;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.CommentMultiItem;
import com.brataren.mmiahotspot.bean.JsReportType;
import com.brataren.mmiahotspot.bean.ShareBean;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.bean.WebCommentListBean;
import com.brataren.mmiahotspot.bean.WebReportBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.adapter.CommentHomeAdapter;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.listener.CommentDeleteListener;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.event.EnabledFlag;
import com.brataren.mmiahotspot.event.IndexedLabel;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.RequestBehavior;
import com.brataren.mmiahotspot.model.http.response.ResponseCommentList;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.util.SaveImageTask;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.CommentActionPopup;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.DeviceUtils;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the comment-delete listener for the long-press popup and as the send listener for the
 * comment input dialog. Both callbacks act on fields set earlier by clicks: selectedComment and
 * replyContent.
 */
public class BrandDetailActivity extends BaseActivity implements CommentDeleteListener, CommentInputDialog.CommentSendListener {
    /**
     * These codes are passed to ApiManager or startActivityForResult and come back as
     * holder.requestType, which is how onLoadSuccess picks the branch that parses each response.
     */
    private static final int REQUEST_LOGIN = 107;
    private static final int REQUEST_FOLLOW = 108;
    private static final int REQUEST_COMMENT_LIST = 1009;
    private static final int REQUEST_ADD_COMMENT = 1020;
    private static final int REQUEST_SUPPORT = 1021;
    private static final int REQUEST_DELETE_COMMENT = 1022;
    private static final int REQUEST_COLLECT = 1023;
    private static final int REQUEST_UNCOLLECT = 1024;
    /**
     * Created in initDetailViews from the inflated header layout, not bound by ButterKnife. It is
     * set to null in onDestroy, which is why several callers check it first.
     */
    WebView webView;
    /**
     * Null until the page calls jsCallNativeSentReportParam. Sharing, following and the
     * IndexedLabel event all do nothing while it is null.
     */
    public JsReportType reportType;
    private CallBackBean callBack;
    private Gson gson;
    private boolean showTitleBar;
    private boolean showFlag = false;
    /**
     * True only after the page has sent report params and the intent lacks an "isBack" extra.
     * While true, the back key is handed to the page instead of closing the activity. A page load
     * error sets it back to false.
     */
    private boolean canGoBack = false;

    private ShareContentBean shareContent;
    private String shareParams;
    /**
     * Stays -1 unless the intent carries an "itemType" extra. sendBehavior skips the server view
     * report while it is -1.
     */
    private int itemType = -1;
    private String articleId;
    private String url;
    /**
     * Comes from the "isHide" extra. When set, the share icon is hidden, and articles opened from
     * the page use the overload that carries title and isHide forward.
     */
    private boolean hideFlag = false;
    private String title;
    /**
     * Holds the follow state as the server or page last reported it. A follow request sends 1 when
     * this is 0 and 2 for any other value, and the reply overwrites it.
     */
    private int attentionType;
    private boolean showDislike;

    // beginning: timing event
    private int tickCount;
    /**
     * Timer and task are created together in onResume and cancelled and nulled together in
     * onPause. The null check in onResume relies on them staying paired.
     */
    private Timer timer;
    private TimerTask timerTask;
    // end: timing event

    // beginning: comment item
    private List<CommentMultiItem> commentItems = new ArrayList<>();
    private CommentHomeAdapter commentAdapter;
    /**
     * Passed to addComment as the retry flag. It is set true only when the user confirms the retry
     * dialog, and cleared when the input dialog opens and when an add-comment response arrives.
     */
    private boolean commentRetry;
    private CommentInputDialog replyDialog;
    private String replyContent;
    /**
     * Each guard makes sure its header or footer is added once, even though the comment list is
     * reloaded after every add or delete.
     */
    private boolean commentHeaderAdded;
    private boolean commentMoreAdded;
    /**
     * Set just before likeComment. The like response only bumps selectedComment when this is true.
     */
    private boolean supportPending;
    private CommentListBean selectedComment;
    /**
     * Kept from the last comment-list response, because the collect toggle reads and updates its
     * collect flag. It is only assigned in the REQUEST_COMMENT_LIST branch, so collecting depends
     * on that load having returned.
     */
    private ResponseCommentList commentResponse;
    private LinearLayoutManager layoutManager;
    /**
     * Stays 0, which turns off the title-bar logic in the scroll listener, until
     * jsCallNativeSentReportParam sets it from the screen width.
     */
    private int scrollThreshold;
    // end: comment item

    // beginning: select picture
    private String imageUrl;
    // end: select picture
    private boolean commentPosted;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.layout_coin)
    MoveScaleRotateView rlCoin;
    @BindView(R.id.top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView rightImage;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.et_pl)
    EditText etComment;
    @BindView(R.id.icon_sc)
    ImageView ivCollection;
    @BindView(R.id.tv_pl_count)
    TextView tvCommentCount;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_web_brand_detail);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Extras must be read first, because initDetailViews uses articleId, hideFlag and title.
        // The comment load must come after the adapter exists, since its response fills that
        // adapter.
        readIntentExtras();
        initDetailViews();
        // load comment data
        loadComments();
    }

    @Override
    protected void bindListeners() {
        // Tapping the error or loading state re-posts the page through reloadPage. That call also
        // checks the network and shows the error state again if it is still offline.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加载失败
                reloadPage();
            }
        });

        // The edit field never takes typed text, since its input type is TYPE_NULL. A tap opens a
        // fresh CommentInputDialog instead, but only after the click throttle, a network check and
        // a login check. Without a login the user is sent to the login screen.
        etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isClickAllowed()) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (UserPrefs.isLoggedIn(context)) {
                            commentRetry = false;
                            replyDialog = new CommentInputDialog(context);
                            replyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Back on the first key-down, when the repeat count is 0,
                                    // dismisses the dialog. Returning false still lets the
                                    // dialog's default key handling run.
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                        // close the dialog
                                        dialog.dismiss();
                                    }
                                    return false;
                                }
                            });
                            // The activity receives onSend from this dialog. The same dialog
                            // instance is later reshown with the saved text if the user declines a
                            // retry.
                            replyDialog.setListener(BrandDetailActivity.this);
                            replyDialog.show();
                        } else {
                            goToLogin();
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                }
            }
        });

        rvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Decides when the top bar turns opaque and shows the title. Position 0 is the
                // WebView header, so once any later item is first visible the bar is shown. While
                // the header is still first, its top offset is compared with scrollThreshold. For
                // example, with a threshold of 590 a header top of -300 hides the bar and -600
                // shows it.
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (scrollThreshold != 0) {
                    if (firstItemPosition > 0) {
                        showTitleBar = true;
                        updateTitleBar();
                        return;
                    }
                    View child = layoutManager.findViewByPosition(firstItemPosition);
                    if (child != null) {
                        if (Math.abs(child.getTop()) < scrollThreshold) {
                            showTitleBar = false;
                            updateTitleBar();
                        } else {
                            showTitleBar = true;
                            updateTitleBar();
                        }
                    } else {
                        showTitleBar = false;
                        updateTitleBar();
                    }
                }
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // The "data" extra holds the article id. The itemType and callBack extras are read
            // only when "itemType" is present; otherwise itemType stays -1 and callBack stays
            // null.
            articleId = intent.getStringExtra("data");
            url = intent.getStringExtra("url");
            showFlag = intent.getBooleanExtra("show", false);
            showDislike = intent.getBooleanExtra("showDislike", false);

            if (intent.hasExtra("itemType")) {
                itemType = intent.getIntExtra("itemType", -1);
                callBack = (CallBackBean) intent.getSerializableExtra("callBack");
            }
            hideFlag = intent.hasExtra("isHide") && getIntent().getBooleanExtra("isHide", false);
            if (intent.hasExtra("title")) {
                title = intent.getStringExtra("title");
            }
        }

        // shareContent is seeded with the article id and callback here. Each share path later
        // fills in its text, title, image, url and type before showing the dialog.
        gson = new Gson();
        shareContent = new ShareContentBean();
        shareContent.setArticleId(articleId);
        shareContent.setCallback(callBack);
    }

    private void initDetailViews() {

        // Registers for the IndexedLabel, EnabledFlag and String events handled by the
        // onMessageEvent methods below.
        EventBus.getDefault().register(context);

        // TYPE_NULL keeps the soft keyboard from opening on this field, so the click listener's
        // dialog is the only way to write a comment.
        etComment.setInputType(InputType.TYPE_NULL);
        // coin status
        // decide whether to show coin
        if (getIntent().hasExtra("hideCoin")) {
            rlCoin.setVisibility(View.GONE);
        } else {
            AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
        }

        // The hideFlag check runs after the articleId check and sets the same view, so the
        // hideFlag result is the one that remains.
        if (StringUtil.isEmpty(articleId)) {
            rightImage.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
        }

        if (hideFlag) {
            rightImage.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
        }

        // title
        if (StringUtil.isNotEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText(R.string.title_webview);
        }
        // Limits the draggable coin view to 48 dp from the top and bottom edges; dp2px scales that
        // value to this screen's density.
        rlCoin.setMarginTop(DeviceUtils.dp2px(context,48));
        rlCoin.setMarginBottom(DeviceUtils.dp2px(context,48));

        // comment control
        commentAdapter = new CommentHomeAdapter(commentItems);
        // The web layout is inflated with the list's parent only for layout params, not attached
        // to it. It becomes the adapter's first header, so the article scrolls together with the
        // comments.
        View header = getLayoutInflater().inflate(R.layout.view_web, (ViewGroup) rvComment.getParent(), false);
        webView = (WebView) header.findViewById(R.id.wv_detail);
        initWebView();


        commentAdapter.addHeaderView(header);
        layoutManager = new LinearLayoutManager(this);
        rvComment.setLayoutManager(layoutManager);
        rvComment.setAdapter(commentAdapter);

        // The four callbacks split taps and long presses on top-level comment rows and on reply
        // rows. Each one records selectedComment first, because a later like or delete response
        // works on that field.
        commentAdapter.setOnLongListener(new CommentHomeAdapter.OnCommentActionListener() {
            @Override
            public void onCommentClick(CommentListBean commentItem, View view, int pos) {
                if (ClickUtil.isClickAllowed()) {
                    selectedComment = commentItem;
                    switch (view.getId()) {
                        case R.id.tv_reply:
                        case R.id.el_title_item:
                        case R.id.tv_title_item:
                            // The reply button and the comment text both open the comment detail
                            // screen, with the comment-list source tag.
                            startActivity(SubreviewActivity.createCommentIntent(context, commentItem.getCommentId(), articleId, BehaviorUtil.SOURCE_COMMENT_LIST, callBack));
                            break;
                        case R.id.img_t:
                        case R.id.tv_name_t:
                            startActivity(HomePageActivity.createIntent(context, commentItem.getUserId(), 0));
                            break;
                        case R.id.tv_like:
                            // A comment already liked only shows a toast. Otherwise supportPending
                            // is raised so the response updates this comment's count.
                            if (commentItem.isSupport()) {
                                showToast("您已经点过赞");
                            } else {
                                if (NetworkUtil.isNetworkAvailable(context)) {
                                    supportPending = true;
                                    likeComment(commentItem);
                                } else {
                                    showToast(getString(R.string.warning_network_error));
                                }
                            }
                            break;
                        default:

                            break;
                    }
                }
            }

            @Override
            public void onCommentLongClick(CommentListBean commentItem, View view, int pos) {
                selectedComment = commentItem;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        // comment menu: copy, report, delete
                        boolean deletable = UserPrefs.getUserId(context).equals(commentItem.getUserId());
                        CommentActionPopup.showCommentMenu(BrandDetailActivity.this, view, deletable, commentItem.getContent(), commentItem.getCommentId(), BrandDetailActivity.this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onReplyClick(CommentListBean commentItem, View view, int pos) {
                if (ClickUtil.isClickAllowed()) {
                    selectedComment = commentItem;
                    switch (view.getId()) {
                        // This is the only place the "more replies" row is handled; it passes the
                        // SOURCE_COMMENT_MORE tag instead of the list tag.
                        case R.id.tv_more:
                            startActivity(SubreviewActivity.createCommentIntent(context, commentItem.getCommentId(),
                                    articleId, BehaviorUtil.SOURCE_COMMENT_MORE, callBack));
                            break;
                        case R.id.el_title_item:
                        case R.id.tv_title_item:
                            startActivity(SubreviewActivity.createCommentIntent(context, commentItem.getCommentId(), articleId, BehaviorUtil.SOURCE_COMMENT_LIST, callBack));
                            break;
                        case R.id.img_t:
                        case R.id.tv_name_t:
                            startActivity(HomePageActivity.createIntent(context, commentItem.getUserId(), 0));

                            break;
                        case R.id.tv_like:
                            if (commentItem.isSupport()) {
                                showToast("您已经点过赞");
                            } else {
                                if (NetworkUtil.isNetworkAvailable(context)) {
                                    supportPending = true;
                                    likeComment(commentItem);
                                } else {
                                    showToast(getString(R.string.warning_network_error));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onReplyLongClick(CommentListBean commentItem, View view, int pos) {
                selectedComment = commentItem;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        // comment menu: copy, report, delete
                        boolean deletable = UserPrefs.getUserId(context).equals(commentItem.getUserId());
                        CommentActionPopup.showCommentMenu(BrandDetailActivity.this, view, deletable, commentItem.getContent(), commentItem.getCommentId(), BrandDetailActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // webview initialize               common control
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The first load is a GET with the parameters in the query string. reloadPage and the
        // login event send the same string as a POST body instead.
        String urlParams = buildUrlParams();
        String tempUrl = url + "?" + urlParams;
        Log.d("urlParams", tempUrl);
        webView.loadUrl(tempUrl);
        // The page reaches every @JavascriptInterface method below through the object named
        // "android".
        webView.addJavascriptInterface(this, "android");

        // WebView can zoom
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        // Routes in-page link clicks, tracks page start and finish, and handles load errors; see
        // BrandWebViewClient.
        BrandWebViewClient webViewClient = new BrandWebViewClient();
        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    /**
     * Offline, this only switches to the error state and loads nothing. Online, it re-posts the
     * parameters so the page sees the current userId and flags.
     */
    public void reloadPage() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            webView.postUrl(url, buildUrlParams().getBytes());
            loadingLayout.showLoading();
        } else {
            loadingLayout.showError();
        }
    }

    /**
     * Builds the plain parameter string the page reads. For example, with showDislike and showFlag
     * false it ends in "&showDislike=false&isShow=false". Only userId, the OS release and the two
     * flags change between calls; the other values are fixed in the code.
     */
    public String buildUrlParams() {
        StringBuffer sb = new StringBuffer();
        sb.append("mobileUuid=").append(HotSpotApp.channelId)
                .append("&")
                .append("userId=").append(UserPrefs.getUserId(context))
                .append("&")
                .append("apiVersion=").append("1")
                .append("&")
                .append("channelNumber=").append("APPCHINA_CHANNEL")
                .append("&")
                .append("appVersion=").append("5.0.4")
                .append("&")
                .append("appSystemVersion=").append(Build.VERSION.RELEASE)
                .append("&")
                .append("appSystemName=").append("android")
                .append("&")
                .append("clientType=").append("phone")
                .append("&")
                .append("isApp=").append("true")
                .append("&")
                .append("coinType=").append(1)
                .append("&")
                .append("showDislike=" + showDislike)
                .append("&")
                .append("isShow=").append(showFlag);
        return sb.toString();
    }

    /**
     * Multiplies the CSS height from the page by the display density. At density 3.0, a height of
     * 500 gives 1500 px, which is only logged.
     */
    @JavascriptInterface
    public void fetchHeight(float height) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int webViewHeight = (int) (metrics.density * height);
        Log.d("fetchHeight", webViewHeight + "");
    }

    @JavascriptInterface
    public void jsCallNativePushLogin() {
        goToLogin();
    }

    @JavascriptInterface
    public void jsCallNativeGoldShow(String businessId) {
        AppUtils.reportEvent(context, businessId);
    }

    /**
     * Opens the full comment screen, passing the page's data string as the first argument and this
     * page's itemType and callback.
     */
    @JavascriptInterface
    public void jsCallNativePushCommentList(String data) {
        startActivity(CommentHomeActivity.newIntent(context, data, itemType, callBack));
    }

    /**
     * Interface calls run on a WebView background thread. The JSON is parked in shareParams, and
     * message 3 parses it and shows the dialog on the handler's thread.
     */
    @JavascriptInterface
    public void jsCallNativeShareWithParams(String data) {
        shareParams = data;
        sendHandlerMessage(3);
    }

    @JavascriptInterface
    public void jsCallNativePushArticalDetail(String detailData) {
        // When this page is in hide mode, the next article also opens in hide mode with the same
        // title, itemType -1 and no callback. Otherwise it opens with the type and callback from
        // the page's JSON.
        ArticleRecommenBean bean = gson.fromJson(detailData, ArticleRecommenBean.class);

        if (hideFlag) {
            startActivity(createIntent(context, bean.getArticleId(), bean.getUrl(), -1, null, true, title, showDislike));
        } else {
            startActivity(BrandDetailActivity.createIntent(context, bean.getArticleId(), bean.getUrl(), bean.getType(), bean.getCallback(), showDislike));
        }
    }

    @JavascriptInterface
    public void jsCallNativeSentReportParam(String data) {
        // Enables the features that need page data: sharing, following, page-controlled back and
        // the scroll-driven title bar. scrollThreshold uses integer math, so a 1080 px wide screen
        // gives 1080 * 410 / 750 = 590. Message 2 applies the title-bar state on the UI thread.
        reportType = gson.fromJson(data, JsReportType.class);
        scrollThreshold = AppUtils.getScreenWidth(context) * 410 / 750;
        canGoBack = !getIntent().hasExtra("isBack");
        attentionType = reportType.getAttentionType();
        sendHandlerMessage(2);
    }

    @JavascriptInterface
    public void hideMoreOption() {
        // Message 5 hides the share icon on the UI thread.
        sendHandlerMessage(5);
    }

    @JavascriptInterface
    public void nativeCallJSReportAction() {
    }

    @JavascriptInterface
    public void jsCallNativeShowTitle(boolean isShow) {
        showTitleBar = isShow;
        sendHandlerMessage(2);
    }

    @JavascriptInterface
    public void jsCallNativeIsAttention() {
        if (UserPrefs.isLoggedIn(context)) {
            if (loadState != LoadState.loading) {
                if (reportType != null && StringUtil.isNotEmpty(reportType.getUserId())) {
                    ApiManager.getInstance(context).followUser(handler,
                            UserPrefs.getUserId(context),
                            reportType.getUserId(),
                            attentionType == 0 ? 1 : 2,
                            REQUEST_FOLLOW);
                }
                // This marks loadState as loading even when no request went out because reportType
                // or its user id was missing.
                loadState = LoadState.loading;
            }

        } else {
            goToLogin();
        }
    }

    @JavascriptInterface
    public void jsCallNativeCommentDetails(String data) {
        WebCommentListBean bean = gson.fromJson(data, WebCommentListBean.class);
        // Opens the detail of the first comment in the page's JSON, passing itemType where other
        // callers pass a source constant.
        startActivity(SubreviewActivity.createCommentIntent(context, bean.getFirstComment().getCommentId(), articleId, itemType, callBack));
    }

    @JavascriptInterface
    public void jsCallNativeCommentReport(String data) {
        WebReportBean bean = gson.fromJson(data, WebReportBean.class);
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("id", bean.getCommentId());
        // The ReportActivity screen is given the comment id, its text and a fixed type of -1.
        intent.putExtra("type", -1);
        intent.putExtra("commentContent", bean.getCommentContent());
        startActivity(intent);
    }

    @JavascriptInterface
    public void jsCallNativeIsClosed(boolean isClosed) {
        // The page calls this after handling nativeCallJSReturnKey, so a back press routed to the
        // page can still end with the activity closing.
        if (isClosed) {
            closePage();
        }
    }

    @JavascriptInterface
    public void jsCallNativePersonalCenter(String data) {
        // A string that is not valid JSON, or one without "userId", is only logged, and no screen
        // opens.
        try {
            JSONObject jsonObject = new JSONObject(data);
            startActivity(HomePageActivity.createIntent(context, jsonObject.getString("userId"), 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void jsCallNativeSavePicture(String imgUrl) {
        imageUrl = imgUrl;
        // Empty URLs are ignored. Without read-storage permission, the save is deferred to
        // onRequestPermissionsResult, which uses the imageUrl stored here.
        if (StringUtil.isNotEmpty(imageUrl)) {
            if (PermissionAndInputUtils.hasReadStoragePermission(context)) {
                new SaveImageTask(context, imageUrl).execute();
            } else {
                PermissionAndInputUtils.requestReadStoragePermission(this);
            }

        }


    }

    private void closePage() {
        // hide the keyboard and finish current activity
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }


    /**
     * what is fixed at 4, the same value the timer uses, and arg1 picks the branch in
     * onExtraMessage: 2 updates the title bar, 3 shares with page params, 5 hides the share icon.
     */
    public void sendHandlerMessage(int messageType) {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = messageType;
        handler.sendMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any share progress dialog still showing when the user returns from a share
        // target.
        ShareHelper.dismissProgressDialog();

        // Starts the stay timer only when none is running, so repeated resumes never stack timers.
        // The task runs on the Timer's own thread and only posts a message; the count itself
        // changes on the handler's thread.
        if (timer == null && timerTask == null) {
            // tick once per second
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
            // With no initial delay and a 1000 ms period, ticks land at about 0, 1, 2 … seconds.
            // The 15th tick arrives about 14 seconds after resume.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // reset tick count
        tickCount = 0;
        // cancel timer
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
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        switch (msg.arg1) {
            case 2:
                updateTitleBar();
                break;
            case 5:
                rightImage.setVisibility(View.GONE);
                break;
            case 3:
                // Fills shareContent from the JSON last sent by jsCallNativeShareWithParams. The
                // type comes from this page's itemType, not from the page.
                ShareBean params = gson.fromJson(shareParams, ShareBean.class);
                shareContent.setShareText(params.getDescribe());
                shareContent.setShareTitle(params.getTitle());
                shareContent.setImgUrl(params.getImgUrl());
                shareContent.setUrl(params.getShareUrl());
                shareContent.setType(itemType);
                if (NetworkUtil.isNetworkAvailable(context)) {
                    ShareHelper.showShareDialog(BrandDetailActivity.this, mainLayout, shareContent, handler, dataManager);
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
            case 4:
                tickCount++;
                // The check is an equality test, so the stay behavior goes out at most once per
                // resume, and only when a callback came with the intent.
                if (tickCount == 15 && callBack != null) {
                    // report stay behavior
                    ApiManager.getInstance(context).recordBehavior(handler,
                            BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_STAY, articleId, itemType, callBack));
                }
                break;
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        AppUtils.showToast(context, R.string.warning_network_error);
    }

    @Override
    public void onNetworkError(Message msg) {
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        AppUtils.showToast(context, R.string.warning_network_none);
    }

    @Override
    public void onLoadSuccess(Message msg) {
        // Each branch parses holder.responseData into the type that request returns. A status of 0
        // means success. Most branches move loadState out of loading so the next request can
        // start.
        super.onLoadSuccess(msg);
        final HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (holder.requestType) {
            case REQUEST_FOLLOW:
                if (webView != null) {
                    ResponseFollow response = gson.fromJson(holder.responseData, ResponseFollow.class);
                    // On success the new follow state from the server is stored and pushed to the
                    // page through nativeCallJSAttentionStyle.
                    if (response.getStatus() == 0) {
                        loadState = LoadState.loadingSuccess;
                        attentionType = response.getAttentionType();
                        if (showTitleBar) {
                            onFollowStateChanged();
                        }
                        webView.loadUrl("javascript:nativeCallJSAttentionStyle(" + attentionType + ")");
                    } else {
                        loadState = LoadState.loadingFailed;
                        showToast(response.getMessage());
                    }
                }
                break;
            // Responses with request type 1007 are read as coin results. A positive coin value is
            // shown through reportEventWithValue with the shared-task label.
            case 1007:
                ResponseGetCoin coinResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (coinResponse.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(context, coinResponse.getGoldCoin(), getString(R.string.task_shared));
                }

                break;
            case REQUEST_COMMENT_LIST:
                commentResponse = gson.fromJson(holder.responseData, ResponseCommentList.class);
                if (commentResponse.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    List<CommentListBean> dataList = commentResponse.getCommentList();
                    tvCommentCount.setText(String.valueOf(commentResponse.getCommentNum()));
                    if (commentResponse.isCollect()) {
                        ivCollection.setImageResource(R.mipmap.icon_save_pressed);
                    } else {
                        ivCollection.setImageResource(R.mipmap.icon_save_unpress);
                    }

                    // Rebuilds the flat item list from this response. The section title and the
                    // "more" footer are added only the first time they apply.
                    buildCommentItems(dataList);

                    if (commentItems.size() > 0 && !commentHeaderAdded) {
                        commentHeaderAdded = true;
                        View titleView = getLayoutInflater().inflate(R.layout.view_comment_title, (ViewGroup) rvComment.getParent(), false);
                        commentAdapter.addHeaderView(titleView);
                    }

                    // The footer opens the full comment screen. It is added only once, even if
                    // later reloads report no more comments.
                    if (!commentMoreAdded && commentResponse.isMore()) {
                        commentMoreAdded = true;
                        View moreView = getLayoutInflater().inflate(R.layout.view_comment_more, (ViewGroup) rvComment.getParent(), false);
                        RelativeLayout btnMore = (RelativeLayout) moreView.findViewById(R.id.btn_more);
                        btnMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (NetworkUtil.isNetworkAvailable(context)) {
                                    startActivity(CommentHomeActivity.newIntent(context, articleId, BehaviorUtil.SOURCE_COMMENT_LIST, callBack));
                                } else {
                                    showToast(getString(R.string.warning_network_none));
                                }
                            }
                        });
                        commentAdapter.addFooterView(moreView);
                    }
                    commentAdapter.notifyDataSetChanged();
                    if (commentItems.size() > 0) {
                        // Position 0 is the WebView header, so scrolling to 1 brings the comments
                        // section to the top after each load.
                        rvComment.scrollToPosition(1);
                    }
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_ADD_COMMENT:
                ResponseGetCoin addResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                Logger.d((Object) ("addComment" + holder.md5Key));
                commentRetry = false;
                // Success clears the draft state and reloads the list so the new comment shows up.
                // Status 2 offers a retry with the same text; any other status shows the server
                // message.
                if (addResponse.getStatus() == 0) {
                    commentPosted = true;
                    loadState = LoadState.loadingSuccess;
                    showToast("评论成功");
                    if (addResponse.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, addResponse.getGoldCoin(), getString(R.string.task_commented));
                    }

                    // refresh comment list
                    loadComments();
                } else {
                    loadState = LoadState.loadingFailed;
                    if (addResponse.getStatus() == 2) {
                        // show retry dialog
                        showRetryDialog(addResponse.getMessage());
                    } else {
                        showToast(addResponse.getMessage());
                    }
                }
                break;
            case REQUEST_SUPPORT:
                ResponseGetCoin supportResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (supportResponse.getStatus() == 0) {
                    // The like is applied to selectedComment in memory, one more support count and
                    // the liked flag, instead of reloading the whole list.
                    if (supportPending) {
                        selectedComment.setSupport(true);
                        selectedComment.setSupportCount(selectedComment.getSupportCount() + 1);
                        commentAdapter.notifyDataSetChanged();
                    }
                    loadState = LoadState.loadingSuccess;
                } else {
                    showToast(supportResponse.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_DELETE_COMMENT:
                ResponseEmpty emptyData = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (emptyData.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    loadComments();
                } else {
                    showToast(emptyData.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_COLLECT:
                ResponseEmpty collectData = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (collectData.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_pressed);
                    commentResponse.setCollect(true);
                    showToast("已收藏");
                    // Collect and uncollect set reachEnd rather than loadingSuccess; any state
                    // other than loading lets the next request start.
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(collectData.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_UNCOLLECT:
                ResponseEmpty uncollectData = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (uncollectData.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_unpress);
                    commentResponse.setCollect(false);
                    showToast("已取消收藏");
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(uncollectData.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    /**
     * Confirm re-sends replyContent with commentRetry set to true. Cancel reopens the same input
     * dialog filled with that text, so the draft is not lost.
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
                    submitComment();
                } else {
                    showToast(getString(R.string.warning_network_none));
                }
            }

            @Override
            public void onCancel() {
                replyDialog.setContent(replyContent);
                replyDialog.show();
            }
        });
    }

    /**
     * Opaque white bar with the title when showTitleBar is true, otherwise a transparent bar with
     * the title hidden. The scroll listener, message 2, login and the page all change the flag and
     * then call this.
     */
    private void updateTitleBar() {
        if (showTitleBar) {
            tvTitle.setVisibility(View.VISIBLE);
            rlTop.setBackgroundResource(R.color.white);
            Logger.d((Object) "brandTitleTrue");
        } else {
            rlTop.setBackgroundResource(R.color.transparent);
            tvTitle.setVisibility(View.GONE);
        }
    }

    private void onFollowStateChanged() {


    }

    /**
     * Login is started for a result with REQUEST_LOGIN. A successful login also reaches this page
     * as the "loginSuccess" event.
     */
    public void goToLogin() {
        startActivityForResult(new Intent(context, LoginActivity.class), REQUEST_LOGIN);
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    public void showShareDialog() {
        // Fills the share text from the page's report params, then opens the dialog variant that
        // includes a report option. Nothing happens before the page has sent those params.
        if (reportType != null) {
            shareContent.setShareText(reportType.getDescribe());
            shareContent.setShareTitle(reportType.getTitle());
            shareContent.setImgUrl(reportType.getImgUrl());
            shareContent.setUrl(reportType.getShareUrl());
            shareContent.setType(reportType.getArticleType());
            ShareHelper.showShareDialogWithReport(BrandDetailActivity.this, mainLayout, shareContent, handler, dataManager);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK can finish callbacks from the share target apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * return key
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * click return key
     */
    public void back() {
        // When the page controls back, nativeCallJSReturnKey lets it handle the press. The page
        // may then call jsCallNativeIsClosed(true) to finish the activity.
        if (canGoBack) {
            webView.loadUrl("javascript:nativeCallJSReturnKey()");
        } else {
            closePage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexedLabel indexedLabel) {
        // Only an event whose label equals the author's user id changes the follow state here. The
        // title bar is then refreshed through message 2.
        if (reportType != null && reportType.getUserId().equals(indexedLabel.getLabel())) {
            attentionType = indexedLabel.getIndex();
            sendHandlerMessage(2);
        }
    }

    //显示金币
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnabledFlag flagEvent) {
        // decide whether to show coin
        if (getIntent().hasExtra("hideCoin")) {
            rlCoin.setVisibility(View.GONE);
        } else {
            AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
        }
    }

    /**
     * @param message login/logout
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {

        // After a login the page is re-posted so it gets the new userId, and the bar goes back to
        // transparent.
        if ("loginSuccess".equals(message)) {
            webView.postUrl(url, buildUrlParams().getBytes());
            showTitleBar = false;
            updateTitleBar();
        }

        if ("goHomeTab".equals(message) || "updateAccount".equals(message)) {
            finish();
        }

        if ("publishComment".equals(message)) {
            // Asks the page to reload its own comment section after a comment is published
            // elsewhere.
            webView.loadUrl("javascript:nativeCallJSRefreshComment()");
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Blank content and cleared history come before removing the view from its parent,
            // because destroy() is meant for a WebView that is no longer in the view tree.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // release um share
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);

    }

    @OnClick({R.id.btn_back, R.id.iv_right, R.id.icon_zf, R.id.iv_close_coin, R.id.iv_get_coin, R.id.icon_sc, R.id.rl_tocomment})
    public void onClick(View view) {
        // Clicks arrive only for the ids bound in @OnClick, and each one passes the ClickUtil
        // throttle first.
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.img_header:
                case R.id.tv_header_name:
                    if (reportType != null && StringUtil.isNotEmpty(reportType.getUserId())) {
                        startActivity(HomePageActivity.createIntent(context, reportType.getUserId(), 0));
                    }

                    break;
                case R.id.btn_back:
                    back();
                    break;
                case R.id.btn_follow:
                    if (UserPrefs.isLoggedIn(context)) {
                        // The request type toggles: it sends 1 when the current attentionType is
                        // 0, and 2 otherwise. loadState is set to loading even when reportType is
                        // missing and no request goes out.
                        if (loadState != LoadState.loading) {
                            if (reportType != null && StringUtil.isNotEmpty(reportType.getUserId())) {
                                ApiManager.getInstance(context).followUser(handler,
                                        UserPrefs.getUserId(context),
                                        reportType.getUserId(),
                                        attentionType == 0 ? 1 : 2,
                                        REQUEST_FOLLOW);
                            }
                            loadState = LoadState.loading;
                        }
                    } else {
                        goToLogin();
                    }
                    break;
                // get more coins
                case R.id.iv_get_coin:
                    if (UserPrefs.isLoggedIn(context)) {
                        // Records "7-3-1" through the data manager before opening the gold coin
                        // screen with request code 1000; without a login, the login screen opens
                        // instead.
                        dataManager.saveRecord("7-3-1");
                        startPageWithAnim(MyGoldCoinActivity.class, 1000);
                    } else {
                        goToLogin();
                    }
                    break;
                // close coin layout
                case R.id.iv_close_coin:
                    rlCoin.setVisibility(View.GONE);
                    // decide whether to show coin
                    HotSpotApp.goldCoinClosed = true;
                    EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
                    break;
                // share
                case R.id.iv_right:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        showShareDialog();
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.icon_zf:
                    shareArticle();
                    break;
                case R.id.rl_tocomment:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        startActivity(CommentHomeActivity.newIntent(context, articleId, BehaviorUtil.SOURCE_COMMENT_LIST, callBack));
                    } else {
                        showToast(getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.icon_sc:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // Needs an article id and no pending request. The choice between collect
                        // and uncollect reads the flag from the last comment-list response, which
                        // the collect responses also keep up to date.
                        if (StringUtil.isNotEmpty(articleId) && loadState != LoadState.loading) {
                            if (commentResponse.isCollect()) {
                                uncollectArticle();
                            } else {
                                collectArticle();
                            }

                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));

                    }
                    break;
                default:
                    break;
            }
        }

    }

    private void shareArticle() {
        if (reportType != null) {
            shareContent.setShareText(reportType.getDescribe());
            shareContent.setShareTitle(reportType.getTitle());
            shareContent.setImgUrl(reportType.getImgUrl());
            shareContent.setUrl(reportType.getShareUrl());
            shareContent.setType(reportType.getArticleType());
            if (NetworkUtil.isNetworkAvailable(context)) {
                ShareHelper.showShareDialog(this, mainLayout, shareContent, handler, dataManager);
            } else {
                showToast(getString(R.string.warning_network_none));
            }
        }
    }

    @Override
    public void onSend(String comment) {
        // The dialog is dismissed, but the text is kept in replyContent so a retry or a cancelled
        // retry can reuse it.
        replyDialog.dismiss();
        replyContent = comment;
        submitComment();
    }

    public void submitComment() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // While another request is loading the send is dropped without a message; the text
            // still sits in replyContent.
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(this).addComment(handler,
                        UserPrefs.getUserId(context),
                        articleId,
                        replyContent,
                        null,
                        null,
                        commentRetry,
                        REQUEST_ADD_COMMENT
                );
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    @Override
    public void onDeleteComment() {
        // Deletes selectedComment, which the long press set before showing the popup. A successful
        // delete reloads the comment list.
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            ApiManager.getInstance(context).deleteComment(handler, UserPrefs.getUserId(context), selectedComment.getCommentId(), REQUEST_DELETE_COMMENT);
        }
    }

    /**
     * report view behavior via javascript
     */
    private void sendBehavior() {
        // build view behavior
        RequestBehavior requestBehavior = new RequestBehavior(context);
        // Builds a one-item view report for the current article. The same report goes to the page
        // through nativeCallJSBehavior.
        BehaviorBean viewItem = new BehaviorBean();
        viewItem.setAt(BehaviorUtil.ACTION_VIEW);
        viewItem.setIid(articleId);
        viewItem.setItype(itemType);
        viewItem.setCallback(callBack);

        List<BehaviorBean> viewItems = new ArrayList<>();
        viewItems.add(viewItem);

        requestBehavior.setItemList(viewItems);
        requestBehavior.setUserId(UserPrefs.getUserId(context));

        if (webView != null) {
            webView.loadUrl("javascript:nativeCallJSBehavior(" + gson.toJson(requestBehavior) + ")");
        }
        // send view behavior to the server
        if (itemType != -1 && !getIntent().hasExtra("doNot")) {
            ApiManager.getInstance(context).recordBehavior(handler,
                    BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_VIEW, articleId, itemType, callBack));
        }
    }


    /**
     * This overload carries itemType and callBack, so readIntentExtras picks up both.
     */
    public static Intent createIntent(Context context, String articleId, String url, int itemType, CallBackBean callBack, boolean showDislike) {
        Intent intent = new Intent(context, BrandDetailActivity.class);
        intent.putExtra("data", articleId);
        intent.putExtra("url", url);
        intent.putExtra("itemType", itemType);
        intent.putExtra("callBack", callBack);
        intent.putExtra("showDislike", showDislike);
        return intent;
    }

    /**
     * This overload sends no "itemType" extra, so the page opens with itemType -1 and a null
     * callback. That skips the server view report and the stay report.
     */
    public static Intent createIntent(Context context, String articleId, String url, boolean show, boolean showDislike) {
        Intent intent = new Intent(context, BrandDetailActivity.class);
        intent.putExtra("data", articleId);
        intent.putExtra("url", url);
        intent.putExtra("show", show);
        intent.putExtra("showDislike", showDislike);
        return intent;
    }


    /**
     * Used for hide mode: it adds "isHide" and a title on top of the first overload's extras.
     */
    public static Intent createIntent(Context context, String articleId, String url, int itemType, CallBackBean callBack, boolean isHide, String title, boolean showDislike) {
        Intent intent = new Intent(context, BrandDetailActivity.class);
        intent.putExtra("data", articleId);
        intent.putExtra("url", url);
        intent.putExtra("itemType", itemType);
        intent.putExtra("callBack", callBack);
        intent.putExtra("isHide", isHide);
        intent.putExtra("title", title);
        intent.putExtra("showDislike", showDislike);
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // For request code 1100 the image is saved only when every requested permission was
            // granted. An empty result array, as from a cancelled request, does nothing.
            case 1100:
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permissions[i]);
                        }
                    }
                    if (deniedPermissions.isEmpty()) {
                        //已经全部授权
                        new SaveImageTask(context, imageUrl).execute();
                    } else {
                        showToastRes(R.string.txt_save_failed);
                    }
                }
                break;
        }
    }

    private void loadComments() {
        // Asks for the first page of comments with an empty string and two zeros as the extra
        // arguments. It is skipped while any other request is loading.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(this).getCommentList(handler,
                    UserPrefs.getUserId(this), articleId, "", 0, 0, REQUEST_COMMENT_LIST);
            loadState = LoadState.loading;
        }
    }

    /**
     * Flattens comments into adapter rows. A comment with replies becomes a type 0 row and a type
     * 1 row that holds its child list; one without replies becomes a single type 0 row. For
     * example, A with 5 replies and B with 0 give three rows: A title, A replies with the more
     * flag on because 5 > 3, and B title.
     */
    private void buildCommentItems(List<CommentListBean> dataList) {
        commentItems.clear();
        for (CommentListBean bean : dataList) {
            if (bean.getReplyCount() > 0) {
                CommentMultiItem titleItem = new CommentMultiItem();
                titleItem.setItemType(0);
                titleItem.setCommentListBean(bean);
                commentItems.add(titleItem);

                CommentMultiItem replyItem = new CommentMultiItem();
                replyItem.setItemType(1);
                replyItem.setCommentListBean(bean);
                replyItem.setChildrenList(bean.getChildrenList());
                replyItem.setShow(bean.getReplyCount() > 3);
                replyItem.setReplyCount(bean.getReplyCount());
                commentItems.add(replyItem);
            } else {
                CommentMultiItem titleItem = new CommentMultiItem();
                titleItem.setItemType(0);
                titleItem.setCommentListBean(bean);
                titleItem.setShow(bean.getReplyCount() > 3);
                titleItem.setReplyCount(bean.getReplyCount());
                commentItems.add(titleItem);
            }
        }
    }

    public void likeComment(CommentListBean data) {
        // Sends the like behavior and then the like itself, and marks loading so a second tap
        // cannot send a duplicate before the response arrives.
        if (loadState != LoadState.loading) {
            // record like behavior
            ApiManager.getInstance(context).recordBehavior(handler,
                    BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_SUPPORT, articleId, BehaviorUtil.SOURCE_COMMENT_LIST, callBack));
            loadState = LoadState.loading;
            ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), "", data.getCommentId(), REQUEST_SUPPORT);
        }
    }

    public void collectArticle() {
        if (loadState != LoadState.loading) {
            // record collect behavior
            ApiManager.getInstance(context).recordBehavior(handler,
                    BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COLLECT, articleId, BehaviorUtil.SOURCE_COMMENT_LIST, callBack));

            // Records the collect behavior, then adds the article to favorites with the fixed
            // value 3.
            ApiManager.getInstance(context).addFavorite(handler, UserPrefs.getUserId(context), articleId, 3, REQUEST_COLLECT);
            loadState = LoadState.loading;
        }
    }

    public void uncollectArticle() {
        if (loadState != LoadState.loading) {
            // The remove call takes a list of ids; here it holds only this article's id.
            List<String> articlesIds = new ArrayList<>();
            articlesIds.add(articleId);
            ApiManager.getInstance(context).removeFavorites(handler, UserPrefs.getUserId(context), articlesIds, REQUEST_UNCOLLECT);
            loadState = LoadState.loading;
        }
    }

    /**
     * Keeps navigation inside this WebView unless AppUtils hands the URL off. It also reports
     * views when a page finishes and turns off page-controlled back when a load fails.
     */
    class BrandWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // AppUtils gets both the clicked URL and this activity's start URL. When it returns
            // true the click is fully handled; otherwise the URL loads here. Both paths return
            // true, so the WebView's default navigation never runs.
            if (AppUtils.openOutsideHost(context, url, BrandDetailActivity.this.url)) {
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        // page finished: report view behavior
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            sendBehavior();
        }

        // page started
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            view.setVisibility(View.VISIBLE);
            // The content state is shown as soon as a page starts, not when it finishes. This
            // replaces the loading view that reloadPage shows.
            loadingLayout.showContent();
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            Log.d("webHeight", "onPageCommitVisible"
                    + view.getContentHeight() + "webview"
                    + view.getScale() + "measure"
                    + view.getScaleY() + "viewHeight"
                    + view.getHeight());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // After a load error, back closes the activity directly, because the page may not be
            // able to answer nativeCallJSReturnKey.
            canGoBack = false;
        }
    }
}
