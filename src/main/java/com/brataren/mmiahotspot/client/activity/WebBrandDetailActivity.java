/*
 * Shows one article as a web page in a WebView, with a native comment list and a bottom bar for
 * comments, likes, collecting and sharing underneath it, all inside one scroll container. The page
 * and the activity talk both ways: the page calls the methods exposed to JavaScript under the name
 * "android", and the activity calls page functions through "javascript:" URLs. Server calls go
 * through ApiManager with a request code, and their results come back in onLoadSuccess, where that
 * code picks the branch. The shared loadState field lets only one such request be in flight at a
 * time. A one-second timer counts how long the page stays visible and reports a view once the
 * count reaches 15. Bridge methods do not touch views directly; they hand numbered actions to the
 * handler through postAction, and onExtraMessage carries them out.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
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
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.adapter.CommentHomeAdapter;
import com.brataren.mmiahotspot.client.listener.CommentDeleteListener;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.client.view.DislikePopupWindow;
import com.brataren.mmiahotspot.client.view.IWebView;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.brataren.mmiahotspot.client.view.MyScrollView;
import com.brataren.mmiahotspot.event.EnabledFlag;
import com.brataren.mmiahotspot.event.IndexedLabel;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.RequestBehavior;
import com.brataren.mmiahotspot.model.http.response.ResponseCommentList;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CommentActionPopup;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.DeviceUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import com.brataren.mmiahotspot.util.SaveImageTask;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;
import com.sum.slike.SuperLikeLayout;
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
 * Implements CommentDeleteListener so the long-press comment menu can call back onDeleteComment
 * here, and CommentSendListener so the input dialog hands the typed text to onSend.
 */
public class WebBrandDetailActivity extends BaseActivity implements CommentDeleteListener, CommentInputDialog.CommentSendListener {
    /**
     * Request code for the login screen; onActivityResult does not check it and only forwards
     * results to the share library.
     */
    private static final int REQUEST_LOGIN = 107;
    /**
     * Each request code goes to an ApiManager call and comes back as holder.requestType in
     * onLoadSuccess, where it picks the parsing branch; the codes must stay distinct from each
     * other and from the literal 1007 handled there.
     */
    private static final int REQUEST_FOLLOW=108;//关注

    private static final int REQUEST_COMMENT_LIST = 1009;
    private static final int REQUEST_ADD_COMMENT = 1020;
    private static final int REQUEST_SUPPORT_COMMENT = 1021;
    private static final int REQUEST_DELETE_COMMENT = 1022;
    private static final int REQUEST_COLLECT = 1023;
    private static final int REQUEST_CANCEL_COLLECT=1024;
    private static final int REQUEST_CANCEL_LIKE=1025;
    private static final int REQUEST_LIKE=1026;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.top)
    RelativeLayout rlTop;
    @BindView(R.id.iv_right)
    ImageView rightImage;
    /**
     * articleId and pageUrl come from the "data" and "url" extras; pictureUrl is kept so the
     * permission callback can still save the image; shareJson is written by the bridge and parsed
     * later by action 3 on the handler.
     */
    private String articleId, pageUrl, pictureUrl, articleTitle, shareJson;
    /**
     * showFlag is sent to the page as isShow; canGoBack decides whether back is handed to the
     * page; hasCommentHeader and hasCommentFooter keep the list header and footer from being added
     * twice; pendingLike lets the comment-like success branch update selectedComment.
     */
    private boolean showFlag=false, canGoBack=false, showTitle, hasCommentHeader, hasCommentFooter, showDislike, pendingLike;
    /**
     * commentAdded turns true after a comment is posted, so the reloaded list scrolls into view;
     * commentRetry is passed to addComment and is true only when resending from the retry dialog.
     */
    private boolean commentAdded, commentRetry;
    private Gson gson;
    private String pendingComment;
    /**
     * itemType stays -1 when the intent has no itemType extra, and reportBehavior then skips its
     * server report; attentionType 0 makes follow requests send 1, any other value sends 2;
     * tickCount counts timer ticks since the last resume.
     */
    private int itemType = -1, attentionType, tickCount;
    @BindView(R.id.webView)
    IWebView myWebView;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.layout_coin)
    MoveScaleRotateView rlCoin;
    private CommentHomeAdapter commentAdapter;
    private LinearLayoutManager commentLayoutManager;
    /**
     * Pixel distance the first list row must scroll before the title bar shows; it stays 0, which
     * makes the list scroll listener do nothing, until jsCallNativeSentReportParam sets it.
     */
    private int scrollThreshold;
    private DislikePopupWindow dislikePopup;
    /**
     * Created together in onResume and cancelled and nulled together in onPause, so at most one
     * timer runs, and only while the activity is resumed.
     */
    private TimerTask refreshTask;
    private Timer refreshTimer;
    /**
     * Height of the page body in device pixels, as computed in fetchHeight; the comment-list
     * branch scrolls the WebView to it after a post.
     */
    private int webContentHeight;
    /**
     * Null until the page calls jsCallNativeSentReportParam; sharing, following, the dislike popup
     * and the follow-state event all read its fields.
     */
    public JsReportType reportInfo;
    private ShareContentBean shareContent;
    @BindView(R.id.et_pl)
    EditText etComment;
    @BindView(R.id.icon_sc)
    ImageView ivCollection;
    @BindView(R.id.iv_support)
    ImageView ivSupport;
    @BindView(R.id.tv_support)
    TextView tvSupport;
    @BindView(R.id.tv_pl_count)
    TextView tvCommentCount;
    /**
     * Used by toggleSupport to ignore taps that come within clickIntervalMs of the previous tap;
     * initViews sets the interval to 500 ms.
     */
    private long lastSupportClickTime;
    private long clickIntervalMs;
    /**
     * Screen positions of the like icon and the animation layer, filled once on the first
     * animation and reused after that.
     */
    private int[] supportIconLocation;
    private int[] likeLayoutLocation;
    @BindView(R.id.super_like_layout)
    SuperLikeLayout likeLayout;
    private CallBackBean callBack;
    @BindView(R.id.scrollv_detail)
    MyScrollView svDetail;
    /**
     * Last comment-list response; besides the counts it holds the article's collect and support
     * flags, which the collect and like branches update in place. The collect button does nothing
     * while it is null.
     */
    private ResponseCommentList commentResponse;
    private CommentInputDialog commentDialog;
    /**
     * Shared with the adapter by reference; buildCommentItems clears and refills this same list,
     * so the adapter only needs notifyDataSetChanged.
     */
    private List<CommentMultiItem> commentItems = new ArrayList<>();
    /**
     * Set only when the intent has an isHide extra that is true; jsCallNativePushArticalDetail
     * passes it on to nested pages.
     */
    private boolean hideHeader=false;//true时隐藏右上角按钮
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Every adapter callback stores the tapped comment here before acting, because onDeleteComment
     * and the like-success branch have no other way to reach it.
     */
    private CommentListBean selectedComment;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_web_brand_detail);
    }

    /**
     * ButterKnife must bind first, because the lines after it and every later step use the bound
     * views.
     */
    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        likeLayout.setProvider(com.sum.slike.BitmapProviderFactory.getHDProvider(this));
        clickIntervalMs = 500;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        readIntent();
        setupViews();
        loadCommentList();
    }

    @Override
    protected void bindListeners() {
        // Tapping the error or loading state reloads the page as a POST with the device
        // parameters.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });

        // The comment box has no input type (see setupViews), so tapping it opens
        // CommentInputDialog instead of the keyboard.
        etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.isClickAllowed()) {
                    return;
                }
                if (NetworkUtil.isNetworkAvailable(context)) {
                    if (UserPrefs.isLoggedIn(context)) {
                        // A new comment starts as a first attempt; only the retry dialog sets this
                        // flag to true.
                        commentRetry = false;
                        commentDialog = new CommentInputDialog(context);
                        // Back closes the dialog; returning false leaves the key unconsumed, so
                        // the dialog's own key handling still runs.
                        commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    dialog.dismiss();
                                }
                                return false;
                            }
                        });
                        commentDialog.setListener(WebBrandDetailActivity.this);
                        commentDialog.show();
                    } else {
                        jumpToLogin();
                    }
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
            }
        });
        // Shows the title bar once the list has scrolled far enough, measured against
        // scrollThreshold.
        rvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //判断第一个可见view
                int firstVisibleItemPosition = commentLayoutManager.findFirstVisibleItemPosition();
                // Worked example on a 1080 px wide screen with a threshold of 590: if row 0 is
                // first and its top is at -300, then 300 < 590 and the title hides; at -600 it
                // shows; once any later row is first, it always shows.
                if (scrollThreshold != 0) {
                    if (firstVisibleItemPosition > 0) {
                        showTitle = true;
                        updateTitleStyle();
                    } else {//获取第一个可见的view
                        View firstView = commentLayoutManager.findViewByPosition(firstVisibleItemPosition);
                        if (null != firstView) {
                            if (Math.abs(firstView.getTop()) < scrollThreshold) {
                                showTitle = false;
                                updateTitleStyle();
                            } else {
                                showTitle = true;
                                updateTitleStyle();
                            }
                        } else {
                            showTitle = false;
                            updateTitleStyle();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the launch extras; itemType and callBack are read only when an itemType extra exists,
     * so the other builders leave itemType at -1 and callBack null.
     */
    private void readIntent() {
        Intent readIntent = getIntent();
        if (readIntent != null) {
            articleId = readIntent.getStringExtra("data");
            pageUrl = readIntent.getStringExtra("url");
            showFlag=readIntent.getBooleanExtra("show",false);
            showDislike=readIntent.getBooleanExtra("showDislike",false);
            if (readIntent.hasExtra("itemType")) {
                itemType = readIntent.getIntExtra("itemType",-1);
                callBack = (CallBackBean) readIntent.getSerializableExtra("callBack");
            }
            // hasExtra is checked first, so a missing extra means false.
            hideHeader=readIntent.hasExtra("isHide")&&getIntent().getBooleanExtra("isHide",false);
            if (readIntent.hasExtra("title")) {//拿标题
                articleTitle = readIntent.getStringExtra("title");
            }
        }
        // These are created even when there is no intent; shareContent keeps the article id and
        // callback for every share path.
        gson = new Gson();
        shareContent = new ShareContentBean();
        shareContent.setArticleId(articleId);
        shareContent.setCallback(callBack);
    }

    private void setupViews() {
        // Subscribes to the three onMessageEvent handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this.context);
        // Keeps the keyboard from opening on the comment box, so the click listener can show the
        // dialog instead.
        etComment.setInputType(InputType.TYPE_NULL);
        // A hideCoin extra always hides the coin widget; otherwise the app-wide closed flag
        // decides. The EnabledFlag handler repeats this same rule.
        if (getIntent().hasExtra("hideCoin")) {
            rlCoin.setVisibility(View.GONE);
        } else {
            AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
        }
        if (StringUtil.isEmpty(articleId)) {
            rightImage.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
        }
        if (hideHeader) {//true时隐藏右上角按钮
            rightImage.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
        }
        // The title extra wins; without it the generic web page title string is shown.
        if(StringUtil.isNotEmpty(articleTitle)){//判断有没有标题
            tvTitle.setText(articleTitle);
        }else{
            tvTitle.setText(R.string.title_webview);
        }
        //金币
        rlCoin.setMarginTop(DeviceUtils.dp2px(context, 48.0F));
        rlCoin.setMarginBottom(DeviceUtils.dp2px(context, 48.0F));
        // The adapter gets the shared commentItems list itself, not a copy.
        commentAdapter = new CommentHomeAdapter(commentItems);
        // Tells the scroll container whether the WebView has overscrolled at its bottom, so the
        // container knows when to take over scrolling.
        myWebView.setOnOverScrollListener(new IWebView.OverScrollListener() {
            @Override
            public void onOverScrolled(IWebView overScrollView, boolean isBottom) {
                svDetail.setIsWebViewOnBottom(isBottom);
            }

            @Override
            public void onHeightChanged(int height) {

            }
        });
        // On every outer scroll, tells the container whether any part of the comment list is on
        // screen right now.
        svDetail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                svDetail.setIsOthersLayoutShow(attachClickTracking(rvComment));
            }
        });

        // Posted so it runs after layout, when svDetail has its measured height; before layout
        // getHeight would return 0. It makes the WebView exactly one screen of the container tall.
        myWebView.post(new Runnable() {//让webview的高度等于滚动容器的高度
            @Override
            public void run() {
                if (null != myWebView) {
                    ViewGroup.LayoutParams lp = myWebView.getLayoutParams();
                    lp.height = svDetail.getHeight();
                    myWebView.setLayoutParams(lp);
                }
            }
        });

        setupWebView();

        // The layout manager is kept in a field because the list scroll listener asks it for the
        // first visible row.
        commentLayoutManager = new LinearLayoutManager(this);
        rvComment.setLayoutManager(commentLayoutManager);
        rvComment.setAdapter(commentAdapter);

        // The four callbacks share one pattern: store the comment in selectedComment, then branch
        // on the tapped view's id.
        commentAdapter.setOnLongListener(new CommentHomeAdapter.OnCommentActionListener() {
            @Override
            public void onCommentClick(CommentListBean comment, View view, int position) {
                // Throttles repeated taps through ClickUtil; long-press callbacks skip this check.
                if (ClickUtil.isClickAllowed()) {
                    selectedComment = comment;
                    switch (view.getId()) {
                        case R.id.tv_title_item:
                        case R.id.el_title_item:
                        case R.id.tv_reply://进入详情
                            startActivity(SubreviewActivity.createCommentIntent(context, comment.getCommentId(), articleId, BehaviorUtil.TYPE_ARTICLE, callBack));
                            break;
                        case R.id.tv_like:
                            // Comments already liked only show a toast and send no request.
                            // pendingLike tells the REQUEST_SUPPORT_COMMENT success branch to mark
                            // this comment liked and add one to its count.
                            if (comment.isSupport()) {
                                showToast("\u60a8\u5df2\u7ecf\u70b9\u8fc7\u8d5e");
                            } else {
                                if (NetworkUtil.isNetworkAvailable(context)) {
                                    pendingLike = true;
                                    likeComment(comment);
                                } else {
                                    showToast(getString(R.string.warning_network_error));
                                }
                            }
                            break;
                        case R.id.img_t:
                        // Avatar or name opens that user's home page.
                        case R.id.tv_name_t://进入他人的页面
                            startActivity(HomePageActivity.createIntent(context, comment.getUserId(), 0));
                            break;
                    }
                }
            }

            @Override
            public void onCommentLongClick(CommentListBean comment, View view, int position) {
                selectedComment = comment;
                switch (view.getId()) {
                    case R.id.tv_title_item:
                    case R.id.el_title_item:
                        // isMyOwn compares the stored user id with the author id; the menu gets
                        // this activity as its listener, so a delete from it ends in
                        // onDeleteComment.
                        boolean isMyOwn = UserPrefs.getUserId(context).equals(comment.getUserId());
                        CommentActionPopup.showCommentMenu(WebBrandDetailActivity.this, view,
                                isMyOwn, comment.getContent(),
                                comment.getCommentId(), WebBrandDetailActivity.this);
                        break;
                }
            }

            @Override
            public void onReplyClick(CommentListBean comment, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    selectedComment = comment;
                    switch (view.getId()) {
                        case R.id.tv_title_item:
                        case R.id.el_title_item:
                            startActivity(SubreviewActivity.createCommentIntent(context, comment.getCommentId(), articleId, BehaviorUtil.TYPE_ARTICLE, callBack));
                            break;
                        // Same screen as a title tap, but opened with ITEM_TYPE_MORE_REPLY instead
                        // of TYPE_ARTICLE.
                        case R.id.tv_more://进入更多子评论的详情
                            startActivity(SubreviewActivity.createCommentIntent(context, comment.getCommentId(), articleId, BehaviorUtil.ITEM_TYPE_MORE_REPLY, callBack));
                            break;
                        case R.id.tv_like:
                            if (comment.isSupport()) {
                                showToast("\u60a8\u5df2\u7ecf\u70b9\u8fc7\u8d5e");
                            } else {
                                if (NetworkUtil.isNetworkAvailable(context)) {
                                    pendingLike = true;
                                    likeComment(comment);
                                } else {
                                    showToast(getString(R.string.warning_network_error));
                                }
                            }
                            break;
                        case R.id.img_t:
                        case R.id.tv_name_t:
                            startActivity(HomePageActivity.createIntent(context, comment.getUserId(), 0));
                            break;
                    }
                }
            }

            @Override
            public void onReplyLongClick(CommentListBean comment, View view, int position) {
                selectedComment = comment;
                switch (view.getId()) {
                    case R.id.tv_title_item:
                    case R.id.el_title_item:
                        // Same ownership check and menu as a long-press on a top-level comment.
                        boolean isMyOwn = UserPrefs.getUserId(context).equals(comment.getUserId());
                        CommentActionPopup.showCommentMenu(WebBrandDetailActivity.this, view,
                                isMyOwn, comment.getContent(),
                                comment.getCommentId(), WebBrandDetailActivity.this);
                        break;
                }
            }
        });
    }

    private void setupWebView() {
        // JavaScript must be enabled for the bridge calls and the "javascript:" URLs used
        // throughout this activity.
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Adds the device parameters with "&" when the URL already has a query and with "?" when
        // it does not: "page?id=5" becomes "page?id=5&mobileUuid=...", and "page" becomes
        // "page?mobileUuid=...".
        String loadUrl=pageUrl.contains("?")?( pageUrl + "&"+buildPageParams()):( pageUrl+ "?"+buildPageParams());
        myWebView.loadUrl(loadUrl);
        // Every @JavascriptInterface method of this activity becomes callable from the page as
        // android.methodName, for example android.fetchHeight.
        myWebView.addJavascriptInterface(this, "android");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        myWebView.setWebViewClient(new WebPageClient());
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Unlike the first load, a reload sends the parameters as a POST body. The loading view shown
     * here is replaced by onPageStarted.
     */
    public void loadPage() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            myWebView.postUrl(pageUrl, buildPageParams().getBytes());
            loadingLayout.showLoading();
        } else {
            loadingLayout.showError();
        }
    }

    /**
     * Builds a query string of fixed values and device and user values, such as
     * "mobileUuid=...&deviceId=...&userId=...&...&isShow=false". The last pair has no trailing
     * "&", so the string can follow either "?" or "&" directly.
     */
    public String buildPageParams() {
        StringBuffer paramsBuffer = new StringBuffer();
        paramsBuffer.append("mobileUuid=").append(HotSpotApp.channelId).append("&")
                .append("deviceId=").append(HotSpotApp.deviceId).append("&")
                .append("userId=").append(UserPrefs.getUserId(context)).append("&")
                .append("apiVersion=").append("1").append("&")
                .append("channelNumber=").append("APPCHINA_CHANNEL").append("&")
                .append("appVersion=").append("5.0.4").append("&")
                .append("appSystemVersion=").append(Build.VERSION.RELEASE).append("&")
                .append("appSystemName=android&")
                .append("clientType=phone&")
                .append("isApp=true&")
                .append("coinType=1&")
                .append("showDislike="+ showDislike+ "&")
                .append("isShow=").append(showFlag);
        return paramsBuffer.toString();
    }

    class WebPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // AppUtils.openOutsideHost decides whether the link leaves this WebView; any other
            // link loads in the same WebView, and true is returned in both cases so the system
            // never opens the link itself.
            if (AppUtils.openOutsideHost(context, url, pageUrl)) {
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            myWebView.loadUrl("javascript:android.fetchHeight(document.body.scrollHeight)");
            reportBehavior();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hides the loading or error state as soon as a page starts.
            view.setVisibility(View.VISIBLE);
            loadingLayout.showContent();
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            Log.d("webHeight", "onPageCommitVisible" + view.getContentHeight() + "webview" + view.getScale() + "measure" + view.getScaleY() + "viewHeight" + view.getHeight());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            canGoBack = false;
        }
    }

    @JavascriptInterface
    public void jsCallNativeDislike(String jsonString) {//不喜欢反馈
        JsReportType report = gson.fromJson(jsonString, JsReportType.class);
        if (report != null) {
            reportInfo.setCategoryId(report.getCategoryId());
            reportInfo.setOrigin(report.getOrigin());
            postAction(6);
        }
    }

    @JavascriptInterface
    public void jsCallNativePushLogin() {
        jumpToLogin();
    }

    @JavascriptInterface
    public void jsCallNativeGoldShow(String ruleNumber) {//金币值
        AppUtils.reportEvent(context, ruleNumber);
    }

    @JavascriptInterface
    public void jsCallNativeToolTip(String tipContent) {
        AppUtils.showToastText(context, tipContent);
    }

    @JavascriptInterface
    public void jsCallNativePushCommentList(String paramsJson) {//显示所有评论页面
        startActivity(CommentHomeActivity.newIntent(context, paramsJson, itemType,callBack));
    }

    @JavascriptInterface
    public void jsCallNativeShareWithParams(String shareJson) {//分享页面
        this.shareJson = shareJson;
        postAction(3);
    }

    @JavascriptInterface
    public void jsCallNativePushArticalDetail(String paramsJson) {//跳转到详情
        ArticleRecommenBean requestBean = gson.fromJson(paramsJson, ArticleRecommenBean.class);
if(hideHeader) {
    startActivity(buildIntentWithTitle(context,requestBean.getArticleId(), requestBean.getUrl(), -1, null,true,articleTitle,showDislike));
}else{
    startActivity(buildIntent(context, requestBean.getArticleId(), requestBean.getUrl(), requestBean.getType(),  requestBean.getCallback(),showDislike));
}
    }

    @JavascriptInterface
    public void jsCallNativeSentReportParam(String type) {
        //H5调原生,传入文章的举报、分享、关注等参数

        reportInfo = gson.fromJson(type, JsReportType.class);
        // The threshold scales with screen width: a 720 px screen gives 720 * 410 / 750 = 393, and
        // 1080 px gives 590. Back is given to the page unless the intent has an isBack extra.
        // Action 2 then applies the title style.
        scrollThreshold = AppUtils.getScreenWidth(context) * 410 / 750;
        canGoBack = !getIntent().hasExtra("isBack");
        attentionType = reportInfo.getAttentionType();
        postAction(2);
    }
    @JavascriptInterface
    public void hideMoreOption() {
        postAction(5);
    }

    @JavascriptInterface
    public void nativeCallJSReportAction() {

    }
    @JavascriptInterface
    public void jsCallNativeShowTitle(boolean isWebViewTitle) {//显示标题
        showTitle = isWebViewTitle;
        postAction(2);
    }

    @JavascriptInterface
    public void jsCallNativeIsAttention() {//关注
        if (!UserPrefs.isLoggedIn(context)) {
            jumpToLogin();
        } else {
            if (loadState != LoadState.loading) {
                if (reportInfo != null && StringUtil.isNotEmpty(reportInfo.getUserId())) {
                    ApiManager.getInstance(context).followUser(handler, UserPrefs.getUserId(context), reportInfo.getUserId(), attentionType == 0 ? 1 : 2, REQUEST_FOLLOW);
                }
                loadState = LoadState.loading;
            }
        }
    }

    @JavascriptInterface
    public void jsCallNativeCommentDetails(String firstCommentContent) {
        WebCommentListBean commentBean = gson.fromJson(firstCommentContent, WebCommentListBean.class);
        startActivity(SubreviewActivity.createCommentIntent(context, commentBean.getFirstComment().getCommentId(), articleId, itemType, callBack));
    }

    @JavascriptInterface
    public void jsCallNativeCommentReport(String commentInfo) {
        WebReportBean commentBean = gson.fromJson(commentInfo, WebReportBean.class);
        Intent reportIntent = new Intent(context, ReportActivity.class);
        reportIntent.putExtra("id", commentBean.getCommentId());
        reportIntent.putExtra("type", -1);
        reportIntent.putExtra("commentContent", commentBean.getCommentContent());
        startActivity(reportIntent);
    }

    @JavascriptInterface
    public void jsCallNativeIsClosed(boolean ifClosed) {
        if(ifClosed)
        exitPage();
    }
    @JavascriptInterface
    public void jsCallNativePersonalCenter(String userIDs) {
        JSONObject userObject;
        try {
            userObject = new JSONObject(userIDs);
            String userId = userObject.getString("userId");
            startActivity(HomePageActivity.createIntent(context, userId, 0));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    @JavascriptInterface
    public void jsCallNativeSavePicture(String currentUrl){
        pictureUrl=currentUrl;
        if(StringUtil.isNotEmpty(pictureUrl)){
            if (!PermissionAndInputUtils.hasReadStoragePermission(context)) {
                PermissionAndInputUtils.requestReadStoragePermission(this);
            } else {
                new SaveImageTask(context, pictureUrl).execute();
            }
        }
    }

    @JavascriptInterface
    public void fetchHeight(float height) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        webContentHeight = (int) (metrics.density * height);
    }

    private void exitPage() {
        // Hides the keyboard of the focused view before finishing; nothing is done when no view
        // has focus.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null && getCurrentFocus() != null) {
            im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    public void postAction(int actionType) {
        // Every action goes out with what = 4, and the action number travels in arg1, the value
        // onExtraMessage switches on: 2 title style, 3 page share, 5 hide share button, 6 dislike
        // popup, 1004 scroll to bottom, 1010 dislike done. The timer also sends arg1 4 for its
        // ticks.
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = actionType;
        handler.sendMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a progress dialog the share flow may have left open.
        ShareHelper.dismissProgressDialog();
        // Both fields are null after onPause, so each resume starts exactly one timer. It fires at
        // once and then every 1000 ms, each tick sending arg1 4.
        if (refreshTimer == null && refreshTask == null) {
            refreshTimer = new Timer();
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 4;
                    message.arg1 = 4;
                    handler.sendMessage(message);
                }
            };
            refreshTimer.schedule(refreshTask, 0, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting the count means the view report needs 15 ticks within one resumed stretch;
        // leaving and returning starts over.
        tickCount = 0;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        switch (msg.arg1) {
            case 2:
                updateTitleStyle();
                break;
            case 5:
                rightImage.setVisibility(View.GONE);
                break;
            case 6:
                showDislikePopup();
                break;
            case 3:
                // Builds the share content from the page's own JSON rather than from reportInfo,
                // and tags it with this page's itemType.
                ShareBean requestBean = gson.fromJson(shareJson, ShareBean.class);
                shareContent.setShareText(requestBean.getDescribe());
                shareContent.setShareTitle(requestBean.getTitle());
                shareContent.setImgUrl(requestBean.getImgUrl());
                shareContent.setUrl(requestBean.getShareUrl());
                shareContent.setType(itemType);
                if (NetworkUtil.isNetworkAvailable(context)) {
                    ShareHelper.showShareDialog(this, mainLayout, shareContent, handler, dataManager);
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
            case 4:
                tickCount++;
                // Fires once per resume, on the tick that makes the count exactly 15, and only
                // when a callback was passed in. The first tick comes right at resume, so the
                // report goes out about 14 seconds later.
                if (tickCount == 15 && callBack != null) {//停留15秒后上报阅读行为
                    ApiManager.getInstance(context).recordBehavior(handler,
                            BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_VIEW, articleId, itemType, callBack));
                }
                break;
            case 1010:
                // After the dislike has been recorded, the page is told to restyle itself through
                // nativeCallJSDislikeStyle.
                showToast("\u53cd\u9988\u6210\u529f\uff0c\u5c06\u51cf\u5c11\u8be5\u7c7b\u63a8\u8350");
                myWebView.loadUrl("javascript:nativeCallJSDislikeStyle()");
                break;
            case 1004:
                // Scrolls the whole container, web page plus comment list, to its end.
                svDetail.fullScroll(View.FOCUS_DOWN);
                break;
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        loadState = LoadState.loadingFailed;
        AppUtils.showToast(context, R.string.warning_network_error);
    }

    @Override
    public void onNetworkError(Message msg) {
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        loadState = LoadState.networkError;
        AppUtils.showToast(context, R.string.warning_network_none);
    }

    @Override
    public void onLoadSuccess(Message msg) {
        // Success is set before the switch so the guard is released even for request codes without
        // a branch; some branches then set failed or reachEnd instead.
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        loadState = LoadState.loadingSuccess;
        switch (requestType) {
            // On status 0, stores the server's attentionType and sends it to the page through
            // nativeCallJSAttentionStyle; the myWebView null check skips this after onDestroy.
            case REQUEST_FOLLOW://关注
                if (myWebView != null) {
                    ResponseFollow responseBean = gson.fromJson(holder.responseData, ResponseFollow.class);
                    if (responseBean.getStatus() == 0) {
                        loadState = LoadState.loadingSuccess;
                        attentionType = responseBean.getAttentionType();
                        if (showTitle) {
                            resetFollowState();
                        }
                        myWebView.loadUrl("javascript:nativeCallJSAttentionStyle(" + attentionType + ")");
                    } else {
                        loadState = LoadState.loadingFailed;
                        showToast(responseBean.getMessage());
                    }
                }
                break;
            case 1007:
                // A positive coin count from a share reward is reported with the shared-task
                // string.
                ResponseGetCoin shareCoin = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (shareCoin.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(context, shareCoin.getGoldCoin(), getString(R.string.task_shared));
                }
                break;
            case REQUEST_SUPPORT_COMMENT:
                ResponseGetCoin responseCoin = gson.fromJson(holder.responseData, ResponseGetCoin.class);//金币数据
                if (responseCoin.getStatus() == 0) {
                    // pendingLike is set only by the two like paths in the adapter listener; the
                    // comment stored in selectedComment is then updated in memory and the list
                    // redrawn, with no reload.
                    if (pendingLike) {
                        selectedComment.setSupport(true);
                        selectedComment.setSupportCount(selectedComment.getSupportCount() + 1);
                        commentAdapter.notifyDataSetChanged();
                    }
                    loadState = LoadState.loadingSuccess;
                } else {
                    showToast(responseCoin.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_ADD_COMMENT:
                ResponseGetCoin response = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                Logger.d("addComment" + holder.md5Key);

                // Resets the retry flag whatever the result. Status 0 reloads the list and marks
                // commentAdded; status 2 offers a resend through showRetryDialog; any other status
                // shows the server message.
                commentRetry = false;
                if (response.getStatus() == 0) {
                    commentAdded = true;
                    loadState = LoadState.loadingSuccess;
                    showToast("\u8bc4\u8bba\u6210\u529f");
                    if (response.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, response.getGoldCoin(), getString(R.string.task_commented));
                    }
                    loadCommentList();
                } else {
                    loadState = LoadState.loadingFailed;
                    if (response.getStatus() == 2) {
                        showRetryDialog(response.getMessage());
                    } else {
                        showToast(response.getMessage());
                    }
                }
                break;
            case REQUEST_COMMENT_LIST:
                // Refreshes the bar counts, the like icon and the collect icon, then rebuilds the
                // items.
                commentResponse = gson.fromJson(holder.responseData, ResponseCommentList.class);
                if (commentResponse.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    List<CommentListBean> itemList = commentResponse.getCommentList();
                    tvCommentCount.setText(String.valueOf(commentResponse.getCommentNum()));
                    tvSupport.setText(String.valueOf(commentResponse.getSupportNum()));
                    ivSupport.setSelected(commentResponse.isSupport());

                    if (commentResponse.isCollect()) {//是否收藏
                        ivCollection.setImageResource(R.mipmap.icon_save_pressed);
                    } else {
                        ivCollection.setImageResource(R.mipmap.icon_save_unpress);
                    }
                    buildCommentItems(itemList);
                    // The header is added only once, and only when there is at least one item.
                    if (commentItems.size() > 0 && !hasCommentHeader) {
                        hasCommentHeader = true;
                        View headerView = getLayoutInflater().inflate(R.layout.view_comment_title, (ViewGroup) rvComment.getParent(), false);
                        commentAdapter.addHeaderView(headerView);//头部
                    }
                    // The footer button opens the full comment screen. It is added at most once,
                    // and removed again after redraw whenever the response reports no more
                    // comments.
                    if (!hasCommentFooter&&commentResponse.isMore()) {//查看更多评论按钮
                        hasCommentFooter = true;
                        View footerView = getLayoutInflater().inflate(R.layout.view_comment_more, (ViewGroup) rvComment.getParent(), false);
                        RelativeLayout moreLayout = (RelativeLayout) footerView.findViewById(R.id.btn_more);
                        moreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (NetworkUtil.isNetworkAvailable(context)) {
                                    startActivity(CommentHomeActivity.newIntent(context, articleId, BehaviorUtil.TYPE_ARTICLE,callBack));
                                } else {
                                    showToast(getString(R.string.warning_network_none));
                                }
                            }
                        });
                        commentAdapter.addFooterView(footerView);
                    }
                    commentAdapter.notifyDataSetChanged();
                    if(!commentResponse.isMore()){
                        commentAdapter.removeAllFooterView();
                    }
                    // After a successful post, the WebView is scrolled to the page's height. With
                    // one comment the whole container goes to its bottom through action 1004; with
                    // more it stops at the top of the list.
                    if (commentItems.size() > 0 && commentAdded) {
                        if (null != myWebView) {
                            myWebView.scrollTo(0, webContentHeight);
                            if( commentItems.size()==1) {
                                postAction(1004);//只有一条时滚到底部
                            }else{
                                //否则滚动到评论列表的顶部
                                svDetail.scrollTo(0,rvComment.getTop());
                            }
                        }
                    }
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_DELETE_COMMENT:
                // A successful delete reloads the list instead of removing the row in place.
                ResponseEmpty responseDeleteComment = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (responseDeleteComment.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    loadCommentList();
                } else {
                    showToast(responseDeleteComment.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_COLLECT://收藏
                ResponseEmpty responseCollect = gson.fromJson(holder.responseData, ResponseEmpty.class);
                // The collect flag on commentResponse decides the next tap (cancel or collect).
                // reachEnd is not loading, so the button works again.
                if (responseCollect.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_pressed);
                    commentResponse.setCollect(true);
                    showToast("\u5df2\u6536\u85cf");
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(responseCollect.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_CANCEL_COLLECT://删除收藏
                ResponseEmpty responseCancelCollect = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (responseCancelCollect.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_unpress);
                    commentResponse.setCollect(false);
                    showToast("\u5df2\u53d6\u6d88\u6536\u85cf");
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(responseCancelCollect.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_CANCEL_LIKE://删除点赞
                // Only the flag changes here; toggleSupport already changed the icon and count
                // before sending.
                ResponseGetCoin coinResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (coinResponse != null && (coinResponse.getStatus() == 0)) {
                    commentResponse.setSupport(false);
                }
                break;
            case REQUEST_LIKE://点赞
                // Marks the article supported and lets AppUtils.maybeShowToast show the result
                // with any coins earned.
                ResponseGetCoin responseGetCoin = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseGetCoin != null && (responseGetCoin.getStatus() == 0)) {
                    commentResponse.setSupport(true);
                    AppUtils.maybeShowToast(context, responseGetCoin.getGoldCoin(), getString(R.string.agree_success), getString(R.string.task_liked));
                }
                break;
        }
    }

    public void showRetryDialog(String title) {
        // Confirm resends pendingComment with commentRetry true. Cancel reopens the input dialog
        // filled with that text; commentDialog is set because only a dialog send leads to this
        // path.
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.show(null, title, "\u786e\u5b9a", "\u8fd4\u56de");
        confirmDialog.show();
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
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
                commentDialog.setContent(pendingComment);
                commentDialog.show();
            }
        });
    }

    private void updateTitleStyle() {
        // Shown: title visible on a white bar; hidden: title gone and the bar see-through.
        if (showTitle) {
            tvTitle.setVisibility(View.VISIBLE);
            rlTop.setBackgroundResource(R.color.white);
        } else {
            rlTop.setBackgroundResource(R.color.transparent);
            tvTitle.setVisibility(View.GONE);
        }
    }
    private void resetFollowState() {

    }

    public void jumpToLogin() {
        // Opened for result with REQUEST_LOGIN; the page is reloaded with the new user id by the
        // "loginSuccess" event, not here.
        Intent loginIntent = new Intent(context, LoginActivity.class);
        startActivityForResult(loginIntent, REQUEST_LOGIN);
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    public void showShareSheet() {
        // Does nothing until the page has sent reportInfo; the share content comes from it, and
        // the dialog shown is the one with the report option.
        if (reportInfo != null) {
            shareContent.setShareText(reportInfo.getDescribe());
            shareContent.setShareTitle(reportInfo.getTitle());
            shareContent.setImgUrl(reportInfo.getImgUrl());
            shareContent.setUrl(reportInfo.getShareUrl());
            shareContent.setType(reportInfo.getArticleType());
            ShareHelper.showShareDialogWithReport(this, mainLayout, shareContent, handler, dataManager);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library needs every activity result to finish its own flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    public void back() {
        // When the page owns back, it gets nativeCallJSReturnKey; the page can close the activity
        // through jsCallNativeIsClosed.
        if (canGoBack) {
            myWebView.loadUrl("javascript:nativeCallJSReturnKey()");
        } else {
            exitPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexedLabel indexedLabel) {
        if (reportInfo != null && reportInfo.getUserId().equals(indexedLabel.getLabel())) {
            attentionType = indexedLabel.getIndex();//刷新关注状态
            postAction(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//刷新金币
    public void onMessageEvent(EnabledFlag event) {
        if (getIntent().hasExtra("hideCoin")) {
            rlCoin.setVisibility(View.GONE);
        } else {
            AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if ("loginSuccess".equals(msg)) {
            myWebView.postUrl(pageUrl, buildPageParams().getBytes());
            showTitle = false;
            updateTitleStyle();
        }
        if ("goHomeTab".equals(msg) || "updateAccount".equals(msg)) {
            finish();
        }
        if ("publishComment".equals(msg)) {
            myWebView.loadUrl("javascript:nativeCallJSRefreshComment()");
        }
    }

    @Override
    protected void onDestroy() {
        // Loads empty content, clears history, detaches and destroys the WebView, then nulls the
        // field, so the later null checks in reportBehavior, the follow branch and the
        // comment-list branch skip it.
        if (myWebView != null) {
            myWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            myWebView.clearHistory();
            ((ViewGroup) myWebView.getParent()).removeView(myWebView);
            myWebView.destroy();
            myWebView = null;
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_get_coin, R.id.iv_close_coin, R.id.btn_back, R.id.iv_right, R.id.icon_sc, R.id.icon_zf, R.id.rl_tocomment, R.id.rl_support})
    public void onClick(View view) {
        if(view.getId()== R.id.rl_support){
            toggleSupport();
        } else if (!ClickUtil.isClickAllowed()) {
            return;
        } else{
            switch (view.getId()) {
                case R.id.rl_tocomment://评论列表
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        startActivity(CommentHomeActivity.newIntent(context, articleId, BehaviorUtil.TYPE_ARTICLE,callBack));
                    } else {
                        showToast(getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.btn_back:
                    back();
                    break;
                case R.id.icon_zf://分享
                    shareArticle();
                    break;
                case R.id.btn_follow://关注
                    if (!UserPrefs.isLoggedIn(context)) {
                        jumpToLogin();
                    } else {
                        if (loadState != LoadState.loading) {
                            if (reportInfo != null && StringUtil.isNotEmpty(reportInfo.getUserId())) {
                                ApiManager.getInstance(context).followUser(handler, UserPrefs.getUserId(context), reportInfo.getUserId(), attentionType != 0 ? 2 : 1, REQUEST_FOLLOW);
                            }
                            loadState = LoadState.loading;
                        }
                    }
                    break;
                case R.id.tv_header_name:
                case R.id.img_header:
                    if (reportInfo != null && StringUtil.isNotEmpty(reportInfo.getUserId())) {
                        startActivity(HomePageActivity.createIntent(context, reportInfo.getUserId(), 0));
                    }
                    break;
                case R.id.iv_get_coin:
                    if (!UserPrefs.isLoggedIn(context)) {
                        jumpToLogin();
                    } else {
                        // Records a fixed event key, then opens the coin screen with request code
                        // 1000.
                        dataManager.saveRecord("7-3-1");
                        startPageWithAnim(MyGoldCoinActivity.class, 1000);
                    }
                    break;
                case R.id.iv_right:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        showShareSheet();
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.icon_sc://收藏
                    // Works only for a real article whose comment list has loaded, because the
                    // current collect state comes from commentResponse.
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (StringUtil.isNotEmpty(articleId)) {
                            if (loadState != LoadState.loading && commentResponse != null) {//收藏状态随评论列表而来
                                if (commentResponse.isCollect()) {
                                    cancelCollect();
                                } else {
                                    collectArticle();
                                }
                            }
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.iv_close_coin:
                    // Sets the app-wide flag and broadcasts it, so every subscriber, this activity
                    // included, hides the coin widget.
                    rlCoin.setVisibility(View.GONE);
                    HotSpotApp.goldCoinClosed = true;
                    EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
                    break;
            }
        }
    }

    private void shareArticle() {
        // Same share content as showShareSheet, but opens the plain share dialog and checks the
        // network only after filling the content.
        if (reportInfo != null) {
            shareContent.setShareText(reportInfo.getDescribe());
            shareContent.setShareTitle(reportInfo.getTitle());
            shareContent.setImgUrl(reportInfo.getImgUrl());
            shareContent.setUrl(reportInfo.getShareUrl());
            shareContent.setType(reportInfo.getArticleType());
            if (NetworkUtil.isNetworkAvailable(context)) {
                ShareHelper.showShareDialog(this, mainLayout, shareContent, handler, dataManager);
            } else {
                showToast(getString(R.string.warning_network_none));
            }
        }

    }

    @Override
    public void onSend(String comment) {
        commentDialog.dismiss();
        pendingComment = comment;
        submitComment();
    }

    public void submitComment() {
        // Skipped while another request is in flight; commentRetry tells the server whether this
        // is a resend.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(this).addComment(handler, UserPrefs.getUserId(context),//发评论
                        articleId, pendingComment, null, null, commentRetry, REQUEST_ADD_COMMENT);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    @Override
    public void onDeleteComment() {
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            ApiManager.getInstance(context).deleteComment(handler, UserPrefs.getUserId(context), selectedComment.getCommentId(), REQUEST_DELETE_COMMENT);
        }
    }

    private void reportBehavior() {
        // Builds a one-item open behavior and passes it to the page as JSON through
        // nativeCallJSBehavior. The server report is skipped when itemType is -1 or the intent has
        // a doNot extra. Since onPageFinished calls this, it repeats for every page loaded in the
        // WebView.
        RequestBehavior requestBehavior = new RequestBehavior(context);
        BehaviorBean behaviorBean = new BehaviorBean();
        behaviorBean.setAt(BehaviorUtil.ACTION_OPEN);
        behaviorBean.setIid(articleId);
        behaviorBean.setItype(itemType);
        behaviorBean.setCallback(callBack);
        List<BehaviorBean> beanList = new ArrayList<>();
        beanList.add(behaviorBean);
        requestBehavior.setItemList(beanList);
        requestBehavior.setUserId(UserPrefs.getUserId(context));
        if (myWebView != null) {
            myWebView.loadUrl("javascript:nativeCallJSBehavior(" + gson.toJson(requestBehavior) + ")");
        }
        if (itemType != -1 && !getIntent().hasExtra("doNot")) {
            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_OPEN, articleId, itemType, callBack));
        }
    }

    public static Intent buildIntent(Context context, String articleId, String url, int itemType, CallBackBean callBack, boolean showFlag) {
        // Extras are read back in readIntent; the showFlag parameter fills "showDislike", not
        // "show".
        Intent webIntent = new Intent(context, WebBrandDetailActivity.class);
        webIntent.putExtra("data", articleId);
        webIntent.putExtra("url", url);
        webIntent.putExtra("itemType", itemType);
        webIntent.putExtra("callBack", callBack);
        webIntent.putExtra("showDislike",showFlag);
        return webIntent;
    }
    public static Intent buildIntentWithCallback(Context context, String articleId, String url,CallBackBean callBack,boolean showFlag) {
        // No itemType extra is put, so readIntent leaves itemType at -1 and does not read this
        // callBack extra.
        Intent webIntent = new Intent(context, WebBrandDetailActivity.class);
        webIntent.putExtra("data", articleId);
        webIntent.putExtra("url", url);
        webIntent.putExtra("callBack", callBack);
        webIntent.putExtra("showDislike",showFlag);
        return webIntent;
    }
    public static Intent buildIntentWithShowFlag(Context context, String articleId, String url,boolean frontShow,boolean showFlag) {
        // frontShow fills "show", sent to the page as isShow, and showFlag fills "showDislike"; no
        // callback is passed.
        Intent webIntent = new Intent(context, WebBrandDetailActivity.class);
        webIntent.putExtra("data", articleId);
        webIntent.putExtra("url", url);
        webIntent.putExtra("show",  frontShow);
        webIntent.putExtra("showDislike",showFlag);
        return webIntent;
    }
    public static Intent buildIntentWithTitle(Context context, String articleId, String url, int itemType, CallBackBean callBack, boolean isHide,String title,boolean showDislike) {
        // Adds isHide and title on top of buildIntent's extras; used for nested pages opened while
        // the header is hidden.
        Intent webIntent = new Intent(context, WebBrandDetailActivity.class);
        webIntent.putExtra("data", articleId);
        webIntent.putExtra("url", url);
        webIntent.putExtra("itemType", itemType);
        webIntent.putExtra("callBack", callBack);
        webIntent.putExtra("isHide", isHide);
        webIntent.putExtra("title", title);
        webIntent.putExtra("showDislike",showDislike);
        return webIntent;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1100:
                // An empty result array, as when the request is cancelled, does nothing. The image
                // is saved only when every permission was granted; otherwise a save-failed toast
                // is shown.
                if (grantResults.length > 0) {
                    List<String> notGrantedPemissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            notGrantedPemissions.add(permissions[i]);
                        }
                    }
                    if (notGrantedPemissions.isEmpty()) {
                        new SaveImageTask(context, pictureUrl).execute();
                    } else {
                        showToastRes(R.string.txt_save_failed);
                    }
                }
                break;
            default:
                break;
        }

    }
    private void loadCommentList() {
        // Asks for the first page of comments with an empty cursor and zero offsets; the call is
        // skipped while another request is in flight.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(this).getCommentList(handler, UserPrefs.getUserId(this),
                    articleId, "", 0L,0, REQUEST_COMMENT_LIST);
            loadState = LoadState.loading;
        }
    }

    private void buildCommentItems(List<CommentListBean> result) {
        //有回复的评论后面再加一条回复列表项
        commentItems.clear();

        // Example: A with 0 replies and B with 5 gives [A as type 0 with show false and replyCount
        // 0, B as type 0, B as type 1 with its children, show true because 5 > 3, and replyCount
        // 5]. A commented parent row gets no show flag or reply count.
        for (CommentListBean temp : result) {
            if (temp.getReplyCount() > 0) {
                CommentMultiItem parentItem = new CommentMultiItem();
                parentItem.setItemType(0);
                parentItem.setCommentListBean(temp);
                commentItems.add(parentItem);

                CommentMultiItem childrenItem = new CommentMultiItem();
                childrenItem.setItemType(1);
                childrenItem.setCommentListBean(temp);
                childrenItem.setChildrenList(temp.getChildrenList());
                childrenItem.setShow(temp.getReplyCount() > 3);
                childrenItem.setReplyCount(temp.getReplyCount());
                commentItems.add(childrenItem);
            } else {
                CommentMultiItem parentItem = new CommentMultiItem();
                parentItem.setItemType(0);
                parentItem.setCommentListBean(temp);
                parentItem.setShow(temp.getReplyCount() > 3);
                parentItem.setReplyCount(temp.getReplyCount());
                commentItems.add(parentItem);
            }
        }
    }

    public void likeComment(CommentListBean temp) {
        // Records the like behavior, then calls addSupport with an empty article id and the
        // comment id; the result returns as REQUEST_SUPPORT_COMMENT.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COMMENT_SUPPORT, articleId, BehaviorUtil.TYPE_ARTICLE, callBack));
            loadState = LoadState.loading;
            ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), "", temp.getCommentId(), REQUEST_SUPPORT_COMMENT);
        }
    }
    public void collectArticle() {
        // Records the collect behavior, then adds the favorite with type 3; the result comes back
        // as REQUEST_COLLECT.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COLLECT, articleId, BehaviorUtil.TYPE_ARTICLE, callBack));
            ApiManager.getInstance(context).addFavorite(handler, UserPrefs.getUserId(context), articleId, 3, REQUEST_COLLECT);
            loadState = LoadState.loading;
        }
    }

    public void cancelCollect() {
        // The remove call takes a list, so the single article id is wrapped in one.
        if (loadState != LoadState.loading) {
            List<String> itemList = new ArrayList<>();
            itemList.add(articleId);
            ApiManager.getInstance(context).removeFavorites(handler, UserPrefs.getUserId(context), itemList, REQUEST_CANCEL_COLLECT);
            loadState = LoadState.loading;
        }
    }
    boolean attachClickTracking(View anchor) {
        // True only when the view exists, is VISIBLE, and getGlobalVisibleRect reports some part
        // of it on screen.
        return anchor != null && anchor.getVisibility() == View.VISIBLE && anchor.getGlobalVisibleRect(new Rect());
    }

    private void showDislikePopup() {
        // Reads origin from reportInfo, which jsCallNativeDislike has just updated before posting
        // action 6.
        dislikePopup = new DislikePopupWindow(this, reportInfo.getOrigin(), new DislikePopupWindow.DislikeListener() {
            @Override
            public void onSubmit(List<String> list) {
                if (list != null) {
                    // An empty choice shows a prompt and keeps the popup open.
                    if (list.size() == 0) {
                        showToast("\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u4e2a");
                    } else {
                        // Chosen items are joined with no separator: ["a", "b"] becomes "ab".
                        StringBuilder reportParams = new StringBuilder();
                        for (String item : list) {
                            reportParams.append(item);
                        }
                        ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildDislike(context, reportInfo.getArticleId(), reportParams.toString(), reportInfo.getCategoryId(), itemType, callBack));
                        // Action 1010 shows the confirmation and restyles the page on the handler.
                        postAction(1010);
                        if (dislikePopup != null) {
                            dislikePopup.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onClose() {
                if (dislikePopup != null) {
                    dislikePopup.dismiss();
                }
            }
        });
        dislikePopup.setAnimationStyle(R.style.home_pop_style);
        dislikePopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
    }

    private void toggleSupport() {
        // Needs an article and a loaded comment list, since the like state and count live in
        // commentResponse.
        if (TextUtils.isEmpty(articleId)) {
            return;
        }
        if (null == commentResponse) {
            return;
        }
        //高频点赞限制
        if (System.currentTimeMillis() - lastSupportClickTime > clickIntervalMs) {
            // Updates the icon and count right away, before the server answers; the request type
            // follows commentResponse.isSupport, which the REQUEST_LIKE and REQUEST_CANCEL_LIKE
            // branches change only on success.
            if (loadState != BaseActivity.LoadState.loading) {
                loadState = LoadState.loading;
                if (commentResponse.isSupport()) {
                    ApiManager.getInstance(context).cancelSupport(handler, UserPrefs.getUserId(context), articleId, null,REQUEST_CANCEL_LIKE);
                } else {
                    ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), articleId, null, REQUEST_LIKE);
                }
                //切换按钮状态
                if (ivSupport.isSelected()) {
                    //取消点赞
                    ivSupport.setSelected(false);
                    commentResponse.setSupportNum(commentResponse.getSupportNum() - 1);
                } else {
                    ivSupport.setSelected(true);
                    commentResponse.setSupportNum(commentResponse.getSupportNum() + 1);
                }
                // Example: a count of 12 with the icon off becomes 13 with the icon on; a second
                // accepted tap sends cancel and shows 12 again.
                tvSupport.setText(String.valueOf(commentResponse.getSupportNum()));//此处重置赞数
            }
        }
        // Updated on every tap, accepted or not. Taps at 0, 300 and 600 ms: the first passes if
        // over 500 ms have passed since the last tap, and the next two fail because each comes 300
        // ms after the one before.
        lastSupportClickTime = System.currentTimeMillis();
        //已点赞时播放点赞动画
        if (ivSupport.isSelected()) {
            // The animation plays for any tap while the icon is on, throttled taps too. Example:
            // icon at (900, 1700) sized 60 by 60, layer top at 0, gives a launch point of (930,
            // 1730).
            if (supportIconLocation == null) {
                supportIconLocation = new int[2];
                likeLayoutLocation = new int[2];
                ivSupport.getLocationOnScreen(supportIconLocation);
                likeLayout.getLocationOnScreen(likeLayoutLocation);
            }
            int clickX = supportIconLocation[0] + ivSupport.getWidth() / 2;
            int clickY = supportIconLocation[1] - likeLayoutLocation[1] + ivSupport.getHeight() / 2;
            likeLayout.launch(clickX, clickY);
        }
    }
}
