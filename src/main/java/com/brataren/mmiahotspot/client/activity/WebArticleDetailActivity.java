/*
 * Hosts an article page in a WebView with native chrome around it: a title bar that can switch to
 * the author's avatar and follow button, a bottom bar for commenting, liking, collecting and
 * sharing, and a short comment list below the page. The page's JavaScript calls the public bridge
 * methods exposed under the name "android". Most of those methods only post a code through
 * sendUiMessage, and onExtraMessage then does the view work. Network calls go through ApiManager
 * with a REQUEST_* code and come back in onLoadSuccess, onLoadFailed or onNetworkError. One shared
 * loadState value lets only one guarded request run at a time. A one-second timer, started in
 * onResume and stopped in onPause, records a view after 15 ticks.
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
import com.makeramen.roundedimageview.RoundedImageView;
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
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import com.brataren.mmiahotspot.util.SaveImageTask;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the comment menu's delete listener, the comment input dialog's send listener and
 * the share dialog's callback, so the popups and dialogs it opens report back into this activity.
 */
public class WebArticleDetailActivity extends BaseActivity
        implements CommentDeleteListener, CommentInputDialog.CommentSendListener, ShareHelper.ShareCallback {

    /**
     * Request codes passed to ApiManager and echoed back as requestType, which is how
     * onLoadSuccess tells the responses apart; each must stay distinct from the other codes it
     * handles, including the literal 1007.
     */
    private static final int REQUEST_LOGIN = 107;
    private static final int REQUEST_FOLLOW = 108;
    private static final int REQUEST_COMMENT_LIST = 1009;
    private static final int REQUEST_ADD_COMMENT = 1020;
    private static final int REQUEST_LIKE_COMMENT = 1021;
    private static final int REQUEST_DELETE_COMMENT = 1022;
    private static final int REQUEST_COLLECT = 1023;
    private static final int REQUEST_CANCEL_COLLECT = 1024;
    private static final int REQUEST_LIKE_ARTICLE = 1025;
    private static final int REQUEST_CANCEL_LIKE_ARTICLE = 1026;
    private static final int REQUEST_CANCEL_LIKE_COMMENT = 1027;
    private static final int REQUEST_DELETE_ARTICLE = 1028;


    @BindView(R.id.et_pl)
    EditText etComment;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_pl_count)

    TextView tvCommentCount;

    @BindView(R.id.btn_follow)
    TextView btnFollow;

    @BindView(R.id.rv_comment)
    RecyclerView rvComment;

    /**
     * Custom WebView that reports over-scroll and fling to the surrounding scroll view so the page
     * and the comment list scroll as one column.
     */
    @BindView(R.id.webView)
    IWebView myWebView;

    @BindView(R.id.img_header)
    RoundedImageView imgHeader;

    @BindView(R.id.tv_header_name)
    TextView tvHeaderName;

    @BindView(R.id.view_place_holder)
    View viewPlaceHolder;

    @BindView(R.id.iv_right)
    ImageView rightImage;

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    @BindView(R.id.view_black_bottom)
    View viewBlack;

    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    @BindView(R.id.layout_coin)
    MoveScaleRotateView rlCoin;

    @BindView(R.id.icon_sc)
    ImageView ivCollection;

    @BindView(R.id.iv_support)
    ImageView ivSupport;

    @BindView(R.id.tv_support)
    TextView tvSupport;

    /**
     * Outer scroll view holding the web view and the comment list; it is told whether the web view
     * has reached its bottom and whether the comment list is on screen.
     */
    @BindView(R.id.scrollv_detail)
    MyScrollView svDetail;

    @BindView(R.id.top)
    RelativeLayout rlTop;

    @BindView(R.id.super_like_layout)
    SuperLikeLayout likeLayout;

    private Gson gson;
    /**
     * Article id taken from the "data" extra; it is used for comments, likes, favorites, behavior
     * records and deletion, and an empty value hides the share icon.
     */
    private String data;
    private String shareJson;
    private String url;
    private String picUrl;
    /**
     * Sent to the page as the isShow parameter in buildPageParams.
     */
    private boolean show = false;
    /**
     * When true, back presses are handed to the page's script instead of closing the activity; set
     * once the page reports its parameters, cleared on a load error.
     */
    private boolean canGoBack = false;

    /**
     * Read from an "isMine" extra, which none of the factory methods below set; it picks the share
     * dialog variant that offers deletion.
     */
    private boolean isMine;


    //详情类型
    private int itemType = 1;
    //是否在title显示作者信息
    private boolean showTitleBar;
    //隐藏title和底部文章详情操作栏的布尔
    private boolean hideBottom = false;

    /**
     * Backing list for commentAdapter; buildCommentItems clears and refills it in place, so the
     * adapter keeps the same list object.
     */
    private List<CommentMultiItem> commentItems = new ArrayList<>();
    private CommentHomeAdapter commentAdapter;
    private CommentInputDialog commentDialog;
    private LinearLayoutManager layoutManager;

    /**
     * Follow state of the article's author as used by updateFollowButton: 0 shows the add-follow
     * label, 1 the cancel label, 2 the mutual label, 3 hides the button.
     */
    private int attentionType;
    /**
     * Comment last tapped in the list; the like, unlike and delete responses update or act on this
     * bean, so it must be set before those requests are sent.
     */
    private CommentListBean currentComment;
    /**
     * Last comment-list response; besides the comments it holds the article's like, like-count and
     * collect state, which the bottom bar buttons read and update, so those buttons do nothing
     * until it arrives.
     */
    private ResponseCommentList responseCommentList;

    /**
     * Article metadata sent by the page through jsCallNativeSentReportParam; the title bar,
     * sharing, following and the dislike popup all read it and skip their work while it is null.
     */
    public JsReportType reportType;

    /**
     * Set after a comment is posted; the next comment-list response then scrolls down to the
     * comments.
     */
    private boolean commentAdded;
    /**
     * Marks that a like came from a tap in the list; the like response only bumps the comment's
     * count when it is set.
     */
    private boolean liking;

    /**
     * Track whether the comment title header and the "more" footer are already attached, so
     * repeated list loads do not stack duplicate views.
     */
    private boolean hasCommentHeader;
    private boolean hasCommentFooter;
    /**
     * Passed to addComment as its confirmation flag; it is true only when the user confirms
     * resending from the failure dialog.
     */
    private boolean commenting; //是否确认后再次提交评论
    private String commentText;
    private boolean noMoreComments;
    private DislikePopupWindow dislikePopup;//不喜欢弹窗

    private int titleHeight;
    /**
     * Page content height in device pixels, reported by the page's script after load and used to
     * scroll the web view to its end once a comment is added.
     */
    private int fetchedHeight;

    private int webViewHeight;
    private CallBackBean callBack;

    private String title;
    private boolean showDislike;
    private String tag = WebArticleDetailActivity.class.getSimpleName();

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Number of one-second timer ticks since the last resume; onPause resets it to 0.
     */
    private int timerCount;
    private ShareContentBean shareContent;

    /**
     * Builds an intent with an article type and a callback bean. Together with the two factories
     * below it sets the extras that readIntent reads; the isMine, hideCoin, isBack and doNot
     * extras checked elsewhere are set by none of them.
     */
    public static Intent createIntentWithType(Context context, String id, String url, int type, CallBackBean callback,
                                     boolean showDislike) {
        Intent intent = new Intent(context, WebArticleDetailActivity.class);
        intent.putExtra("data", id);
        intent.putExtra("url", url);
        intent.putExtra("itemType", type);
        intent.putExtra("callBack",callback);
        intent.putExtra("showDislike",showDislike);
        return intent;
    }

    /**
     * Variant without item type or callback; readIntent then keeps itemType at 1 and callBack at
     * null, so the timed view record in onExtraMessage never fires.
     */
    public static Intent createIntentWithShow(Context context, String id, String url, boolean isShow,boolean showDislike) {
        Intent intent = new Intent(context, WebArticleDetailActivity.class);
        intent.putExtra("data", id);
        intent.putExtra("url", url);
        intent.putExtra("show", isShow);
        intent.putExtra("showDislike", showDislike);
        return intent;
    }

    /**
     * Variant that can hide the title's share icon and the bottom bar (isHide) and sets a fixed
     * title; jsCallNativePushArticalDetail uses it to keep that mode on linked articles.
     */
    public static Intent createIntentWithTitle(Context context, String id, String url, int type,CallBackBean callback,
                                               boolean isHide, String title, boolean showDislike) {
        Intent intent = new Intent(context, WebArticleDetailActivity.class);
        intent.putExtra("data", id);
        intent.putExtra("url", url);
        intent.putExtra("itemType", type);
        intent.putExtra("callBack",callback);
        intent.putExtra("isHide" ,isHide);
        intent.putExtra("title" ,title);
        intent.putExtra("showDislike", showDislike);
        return intent;
    }
    /**
     * Screen positions of the like icon and the like-animation layout, captured on the first
     * animated like and reused afterwards.
     */
    private int[] supportLocation;
    private int[] likeLayoutLocation;

    /**
     * Handles the storage permission answer for request code 1100: an empty result means the
     * prompt was cancelled, and the image in picUrl is saved only when every requested permission
     * was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1100: {
                if (grantResults.length <= 0) {
                    //用户交互被取消，导致permissions和grantResults数据空
                    return;
                }

                // Collects each denied permission; one denial is enough to abandon the save and
                // show the failure toast.
                List<String> deniedList = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    int result = grantResults[i];
                    String permission = permissions[i];
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        deniedList.add(permission);
                    }
                }
                if (deniedList.isEmpty()) {
                    new SaveImageTask(context, picUrl).execute();
                } else {
                    showToastRes(R.string.txt_save_failed);
                }
                break;
            }
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_article_detail);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        likeLayout.setProvider(BitmapProviderFactory.getHDProvider(this));
        // Minimum gap in milliseconds between like taps, checked in supportArticle.
        clickInterval = 500;
    }

    /**
     * Intent extras must be read before the views are set up, because initPageViews and
     * setupWebView use url, itemType, title and hideBottom.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        readIntent();
        initPageViews();
        loadComments();
    }

    @Override
    protected void bindListeners() {
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
    }

    /**
     * Reads the launch extras into fields and prepares the shared ShareContentBean. itemType keeps
     * its default of 1 when the extra is missing, and callBack is only read together with
     * itemType.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            isMine = intent.getBooleanExtra("isMine",false);
            data = intent.getStringExtra("data");
            url = intent.getStringExtra("url");
            show = intent.getBooleanExtra("show",false);
            showDislike = intent.getBooleanExtra("showDislike", false);
            if (intent.hasExtra("itemType")){
                itemType = intent.getIntExtra("itemType", -1);
                callBack = (CallBackBean) intent.getSerializableExtra("callBack");
            }
            // Checks the extra's presence first so a missing "isHide" means the bottom bar is
            // shown.
            hideBottom = intent.hasExtra("isHide") && getIntent().getBooleanExtra("isHide",false);
            if (intent.hasExtra("title")){
                title = intent.getStringExtra("title");
            }

        }
        // shareContent starts with only the article id and callback; each share path fills in the
        // text, title, image, URL and type just before opening its dialog.
        gson = new Gson();
        shareContent = new ShareContentBean();
        shareContent.setArticleId(data);
        shareContent.setCallback(callBack);
    }

    private void initPageViews() {
        // Registers for EventBus events handled by the onMessageEvent methods; onDestroy
        // unregisters.
        EventBus.getDefault().register(context);
        // TYPE_NULL stops the soft keyboard from opening on this field; a tap instead reaches
        // onClick, which opens CommentInputDialog.
        etComment.setInputType(InputType.TYPE_NULL);
        // A "hideCoin" extra hides the floating coin view outright; otherwise the app-wide closed
        // flag decides, which onMessageEvent(EnabledFlag) re-applies when it changes.
        if (getIntent().hasExtra("hideCoin")){
            rlCoin.setVisibility(View.GONE);
        } else {
            AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
        }

        // Two checks set the share icon in turn; the second one decides the final state: when the
        // bottom bar is kept (not hidden and item type not 18), the icon is shown even if the
        // article id was empty, and otherwise both the bar and the icon are hidden.
        if (StringUtil.isEmpty(data)) {
            rightImage.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
        }
        //判断是否隐藏底部和title的布尔变量
        if (!hideBottom && itemType != 18){
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rlBottom.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(title)){
            tvTitle.setText(title);
        } else {
            tvTitle.setText(R.string.title_webview);
        }
        // Sets 48 dp margins at the top and bottom of the draggable coin view.
        rlCoin.setMarginTop(DeviceUtils.dp2px(context, 48.0F));
        rlCoin.setMarginBottom(DeviceUtils.dp2px(context, 48.0F));

        commentAdapter = new CommentHomeAdapter(commentItems);
        // Forwards the web view's over-scroll state and fling speed to the outer scroll view,
        // which then decides whether to move itself or let the page scroll.
        myWebView.setOnOverScrollListener(new IWebView.OverScrollListener() {
            @Override
            public void onOverScrolled(IWebView webView, boolean isBottom) {
                svDetail.setIsWebViewOnBottom(isBottom);
            }

            @Override
            public void onFling(int velocityY) {
                svDetail.fling(velocityY);
            }
        });
        // On every scroll, tells the outer view whether any part of the comment list is visible on
        // screen.
        svDetail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                svDetail.setIsOthersLayoutShow(attachClickTracking(rvComment));
            }
        });
        // Runs after layout so svDetail has a real height; the web view is made exactly one
        // viewport tall and scrolls its own content inside the outer view.
        myWebView.post(new Runnable() {
            @Override
            public void run() {
                if (myWebView != null) {
                    ViewGroup.LayoutParams params = myWebView.getLayoutParams();
                    params.height = svDetail.getHeight();
                    myWebView.setLayoutParams(params);
                }
            }
        });
        setupWebView();

        layoutManager = new LinearLayoutManager(this);
        rvComment.setLayoutManager(layoutManager);
        rvComment.setAdapter(commentAdapter);

        // All comment taps pass through ClickUtil and record currentComment first. Avatar or name
        // opens the user's home page, the body or reply link opens the sub-review screen, and like
        // sends a like or unlike when the network is up.
        commentAdapter.setOnLongListener(new CommentHomeAdapter.OnCommentActionListener() {
            @Override
            public void onCommentClick(CommentListBean commentListBean, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    currentComment = commentListBean;
                    switch (view.getId()) {
                        case R.id.img_t:
                        case R.id.tv_name_t:
                            startActivity(HomePageActivity.createIntent(context, commentListBean.getUserId(), 0));
                            break;
                        case R.id.tv_title_item:
                        case R.id.el_title_item:
                        case R.id.tv_reply:
                            startActivity(SubreviewActivity.createCommentIntent(context, commentListBean.getCommentId(),
                                    data, BehaviorUtil.TYPE_ARTICLE, callBack));
                            break;
                        case R.id.tv_like:
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                liking = true;
                                supportComment(commentListBean);
                            } else {
                                showToast(getString(R.string.warning_network_error));
                            }

                            break;
                        default:
                            break;
                    }
                }
            }

            // Long presses skip the click throttle; pressing the comment body opens the
            // copy/delete menu, which offers deletion only for the signed-in user's own comments.
            @Override
            public void onCommentLongClick(CommentListBean commentListBean, View view, int position) {
                currentComment = commentListBean;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        // Compares the stored user id with the comment's author to decide whether
                        // the menu may offer deletion.
                        boolean isMine = UserPrefs.getUserId(context).equals(commentListBean.getUserId());
                        CommentActionPopup.showCommentMenu(WebArticleDetailActivity.this, view, isMine,
                                commentListBean.getContent(), commentListBean.getCommentId(),
                                WebArticleDetailActivity.this);
                        break;
                }
            }

            @Override
            public void onReplyClick(CommentListBean commentListBean, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    currentComment = commentListBean;
                    switch (view.getId()) {
                        case R.id.tv_more:
                            startActivity(SubreviewActivity.createCommentIntent(context, commentListBean.getCommentId(),
                                    data, BehaviorUtil.TYPE_MORE_REPLY, callBack));
                            break;
                        case R.id.img_t:
                        case R.id.tv_name_t:
                            startActivity(HomePageActivity.createIntent(context, commentListBean.getUserId(), 0));
                            break;
                        case R.id.tv_title_item:
                        case R.id.el_title_item:
                            startActivity(SubreviewActivity.createCommentIntent(context, commentListBean.getCommentId(),
                                    data, BehaviorUtil.TYPE_ARTICLE, callBack));
                            break;
                        case R.id.tv_like:
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                liking = true;
                                supportComment(commentListBean);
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
            public void onReplyLongClick(CommentListBean commentListBean, View view, int position) {
                currentComment = commentListBean;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        boolean isMine = UserPrefs.getUserId(context).equals(commentListBean.getUserId());
                        CommentActionPopup.showCommentMenu(WebArticleDetailActivity.this, view, isMine,
                                commentListBean.getContent(), commentListBean.getCommentId(),
                                WebArticleDetailActivity.this);

                        break;
                }

            }
        });
    }

    /**
     * Enables JavaScript, loads the article URL with the client parameters appended as a query
     * string, and exposes this activity to the page under the name "android".
     */
    private void setupWebView() {
        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true); //支持js加载
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//此行代码打开webView的js的window.open功能

        String articleUrl;
        // Appends with "&" when the URL already has a query and with "?" otherwise; for example
        // "a/b?x=1" becomes "a/b?x=1&mobileUuid=...".
        if (url.contains("?")) {
            articleUrl = url + "&" + buildPageParams();
        } else {
            articleUrl = url + "?" + buildPageParams();
        }
        myWebView.loadUrl(articleUrl);

        // Every @JavascriptInterface method of this activity becomes callable from the page as
        // android.methodName(...).
        myWebView.addJavascriptInterface(this, "android");//暴露自身与JavaScript进行交互

        //放大缩小
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);//使用宽视口
        myWebView.setWebViewClient(new ArticleWebViewClient());

        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    /**
     * Keeps link navigation inside this web view unless AppUtils decides the link goes outside the
     * article's host, triggers the page-height and behavior reports when a page finishes, and
     * marks load errors so back closes the screen.
     */
    class ArticleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Passes the article URL as the reference for the host comparison; when AppUtils
            // handles the link, the web view does not load it.
            if (AppUtils.openOutsideHost(context, url, WebArticleDetailActivity.this.url)) {
                return true;
            }
            view.loadUrl(url);//使用当前WebView处理跳转
            return true;//true表示此事件在此处被处理，不需要再广播
        }

        @Override
        public void onPageFinished(WebView view, String url) {//页面加载完成
            super.onPageFinished(view, url);
            // Asks the page for its full body height, which comes back asynchronously through
            // fetchHeight.
            myWebView.loadUrl("javascript:android.fetchHeight(document.body.scrollHeight)");
            buildBehaviorQuery();
            // After layout, measures the web view with an unspecified size; when that natural
            // height equals its current height, the custom view is told via setHeithEnough.
            myWebView.post(new Runnable() {
                @Override
                public void run() {
                    myWebView.measure(0, 0);
                    int webViewMeasuredHeight = myWebView.getMeasuredHeight();
                    webViewHeight = myWebView.getHeight();
                    if (webViewMeasuredHeight == webViewHeight) {
                        myWebView.setHeithEnough(true);
                    }
                }
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            view.setVisibility(View.VISIBLE);
            loadingLayout.showContent();
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        /**
         * Clears canGoBack so a back press after a failed load closes the activity instead of
         * calling into a page script that may not exist.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            canGoBack = false;
        }
    }

    /**
     * Retry path from the loading layout: posts the same client parameters as a form body rather
     * than a query string, or shows the error state when offline.
     */
    public void loadPage() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            myWebView.postUrl(url, buildPageParams().getBytes());
            loadingLayout.showLoading();
        } else {
            loadingLayout.showError();
        }
    }

    /**
     * Builds the client parameter string shared by loadUrl and postUrl; pairs are joined with "&"
     * and values are appended unescaped, so a value containing "&" or "=" would split a pair.
     */
    public String buildPageParams() {
        StringBuffer sb = new StringBuffer();
        sb.append("mobileUuid=").append(HotSpotApp.channelId).append("&")
                .append("deviceId=").append(HotSpotApp.deviceId).append("&")
                .append("userId=").append(UserPrefs.getUserId(context)).append("&")
                .append("apiVersion=").append("1").append("&")
                .append("channelNumber=").append("APPCHINA_CHANNEL").append("&")
                .append("appVersion=").append("5.0.4").append("&")
                .append("appSystemVersion=").append(Build.VERSION.RELEASE).append("&")
                .append("appSystemName=").append("android").append("&")
                .append("clientType=").append("phone").append("&")
                .append("isApp=").append("true").append("&")
                .append("coinType=").append("1").append("&")
                .append("showDislike=").append(showDislike + "&")
                .append("isShow=").append(show);
        return sb.toString();
    }

    /**
     * 实现js的方法
     */
    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativeDislike(String string) { //不喜欢
        // Copies only the category and origin from the page's payload into the existing
        // reportType, so the popup shows only after jsCallNativeSentReportParam has supplied it;
        // code 5 then opens the popup.
        JsReportType jsReportType = gson.fromJson(string, JsReportType.class);
        if (jsReportType != null && reportType != null) {
            reportType.setCategoryId(jsReportType.getCategoryId());
            reportType.setOrigin(jsReportType.getOrigin());
            sendUiMessage(5);
        }
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativeShowImg(int flag) {   //显示全屏大图
        Logger.d((Object) ("showBigImg" + flag + Thread.currentThread().getName()));
        // Flag 0 posts code 100 (hide the bottom bar for full-screen images); any other value
        // posts code 101 (restore it).
        if (flag == 0) {
            sendUiMessage(100);
        } else {
            sendUiMessage(101);
        }
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void fetchHeight(float webViewTotalHeight) {
        // The script reports CSS pixels, so the value is scaled by screen density: at density 2.75
        // a height of 1200 becomes 3300 pixels, truncated to int.
        fetchedHeight = (int) (getResources().getDisplayMetrics().density * webViewTotalHeight);
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativePushLogin() {   //跳转登录
        goLogin();
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativeGoldShow(String string) {   //金币统计
        AppUtils.reportEvent(context,string);
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativePushCommentList(String string) {   //评论页
        startActivity(CommentHomeActivity.newIntent(context, string, itemType, callBack));
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativeShareWithParams(String string) {   //分享
        shareJson = string;
        sendUiMessage(3);
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativePushArticalDetail(String string) {   //跳转其他文章
        ArticleRecommenBean articleRecommenBean = gson.fromJson(string, ArticleRecommenBean.class);
        if (hideBottom){
            //隐藏底部和title
            startActivity(createIntentWithTitle(context,articleRecommenBean.getArticleId(),articleRecommenBean.getUrl(),
                    -1,null,true,title,showDislike));
        } else {
            startActivity(createIntentWithType(context,articleRecommenBean.getArticleId(),articleRecommenBean.getUrl(),
                    articleRecommenBean.getType(),articleRecommenBean.getCallback(),showDislike));
        }
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativeSentReportParam(String string) {   //title
        try {
            // A malformed payload is ignored and reportType keeps its previous value; a payload
            // that parses to null clears it.
            reportType = gson.fromJson(string, JsReportType.class);
        } catch (Exception e) {
        }
        if (reportType != null) {
            // Scales a height from a 750-unit wide layout to this screen's width; multiplying
            // before dividing keeps precision, e.g. 88 units on a 1080-pixel screen gives 95040 /
            // 750 = 126.
            titleHeight = reportType.getRdTitleHeight() * AppUtils.getScreenWidth(context) / 750;
            // Any "isBack" extra, whatever its value, keeps back presses going straight to
            // exitActivity.
            canGoBack = !getIntent().hasExtra("isBack");
            attentionType = reportType.getAttentionType();
            sendUiMessage(2);
        }
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void hideMoreOption() {   //隐藏更多操作入口
        sendUiMessage(6);
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void nativeCallJSReportAction() {
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativeShowTitle(boolean showTitle) {   //使用固定的title
        showTitleBar = showTitle;
        sendUiMessage(2);
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativeIsAttention() {    //已关注
        if (!UserPrefs.isLoggedIn(context)) {
            goLogin();
        } else {
            if (loadState != LoadState.loading) {
                if (reportType != null && StringUtil.isNotEmpty(reportType.getUserId())) {
                    // Sends action 1 when attentionType is 0 (not followed) and 2 otherwise; the
                    // result arrives as REQUEST_FOLLOW and carries the new attentionType.
                    ApiManager.getInstance(context).followUser(handler,
                            UserPrefs.getUserId(context), reportType.getUserId(), attentionType == 0 ?
                                    1 : 2, REQUEST_FOLLOW);
                    loadState = LoadState.loading;
                }
            }
        }
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativeCommentDetails(String string) {    //跳转热门评论
        WebCommentListBean webCommentListBean = gson.fromJson(string, WebCommentListBean.class);
        // Opens the sub-review screen for the payload's first comment, passing this page's
        // itemType rather than the article type constant used by the native list.
        startActivity(SubreviewActivity.createCommentIntent(context,
                webCommentListBean.getFirstComment().getCommentId(), data, itemType, callBack));

    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativeCommentReport(String string) {    //评论举报
        WebReportBean webReportBean = gson.fromJson(string, WebReportBean.class);

        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("id", webReportBean.getCommentId());
        intent.putExtra("type", -1);
        intent.putExtra("commentContent", webReportBean.getCommentContent());

        startActivity(intent);
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativeToolTip(String string) {    //提示
        AppUtils.showToastText(context, string);
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativeIsClosed(boolean isClosed) {   //关闭页面
        if (isClosed) {
            exitActivity();
        }
    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativePersonalCenter(String string) {   //跳转个人主页
        try {
            // Payload must be JSON with a "userId" string; a parse failure is only logged.
            JSONObject jsonObject = new JSONObject(string);
            startActivity(HomePageActivity.createIntent(context, jsonObject.getString("userId"), 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface//如果targetSdkVersion >= 17，则加此注视指定需要暴露给JS的函数
    public void jsCallNativeSavePicture(final String url) {   //保存图片
        // Stored before the empty check so that, when the permission prompt has to run first,
        // onRequestPermissionsResult can save the same image.
        picUrl = url;
        if (!StringUtil.isNotEmpty(url)) {
            return;
        }
        if (PermissionAndInputUtils.hasReadStoragePermission(context)) {
            new SaveImageTask(context, picUrl).execute();
        } else {
            PermissionAndInputUtils.requestReadStoragePermission(this);
        }

    }

    /**
     * Hides the soft keyboard if a view holds focus, then finishes with a fade-in and slide-out
     * transition.
     */
    private void exitActivity() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        finish();
        overridePendingTransition(
                android.R.anim.fade_in, R.anim.slide_out_right
        );
    }

    /**
     * JavaScript bridge calls do not run on the UI thread, so view changes are posted to the
     * activity's handler with what 4 and the action code in arg1; onExtraMessage switches on that
     * arg1.
     */
    public void sendUiMessage(int what) {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = what;
        handler.sendMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any share progress dialog still open after returning from a share, then starts
        // the view timer if it is not already running.
        ShareHelper.dismissProgressDialog();
        //开始计时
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
            // First tick runs immediately and then every second, so the 15th tick, which records
            // the view, lands about 14 seconds after resume.
            timer.schedule(timerTask, 0, 1000);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen resets the count, so the view record needs 15 ticks within one
        // visible stretch; it can fire again after a later resume.
        timerCount = 0;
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
        // Dispatches the codes posted by sendUiMessage and the timer. The values 100, 101, 1004
        // and 1010 are codes from this file, not request types.
        switch (msg.arg1) {
            case 2:
                updateTitleBar();
                break;
            case 3:
                // Share requested by the page: share data comes from the JSON stored by
                // jsCallNativeShareWithParams and the type is this page's itemType, unlike the
                // bar's share path, which uses reportType.
                ShareBean shareBean = gson.fromJson(shareJson, ShareBean.class);
                shareContent.setShareText(shareBean.getDescribe());
                shareContent.setShareTitle(shareBean.getTitle());
                shareContent.setImgUrl(shareBean.getImgUrl());
                shareContent.setUrl(shareBean.getShareUrl());
                shareContent.setType(itemType);
                if (NetworkUtil.isNetworkAvailable(context)) {
                    ShareHelper.showShareDialog(this, mainLayout, shareContent, handler, dataManager);
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
            case 4:
                // The check is an equality, so the behavior is recorded at most once per timer run
                // and only when a callback bean was passed in.
                timerCount++;
                if (timerCount == 15 && callBack != null) {
                    ApiManager.getInstance(context).recordBehavior(handler,
                            BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_VIEW, data, itemType, callBack));
                }
                break;
            case 5:
                showDislikePopup();
                break;
            case 6:
                rightImage.setVisibility(View.GONE);
                break;
            // Code 101 brings back the white bottom bar and hides the placeholder and dark strip;
            // code 100 does the reverse and turns the bar black for the full-screen image view.
            case 101:  //scall show
                viewPlaceHolder.setVisibility(View.GONE);
                rlBottom.setBackgroundResource(R.color.white);
                rlBottom.setVisibility(View.VISIBLE);
                viewBlack.setVisibility(View.GONE);
                break;
            case 100: //scall hide
                viewPlaceHolder.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.GONE);
                viewBlack.setVisibility(View.VISIBLE);
                rlBottom.setBackgroundResource(R.color.black);
                rlBottom.clearAnimation();
                break;
            // Sent after a dislike is submitted; besides the toast it asks the page to restyle its
            // dislike control.
            case 1010:
                showToast("反馈成功，将减少该类推荐");
                myWebView.loadUrl("javascript:nativeCallJSDislikeStyle()");

                break;
            // Used when the list has exactly one item, where scrolling the outer view fully down
            // reveals it.
            case 1004:
                svDetail.fullScroll(View.FOCUS_DOWN);
                break;

        }
    }

    /**
     * Only requests with a nonzero type show the error toast; either way loadState is marked
     * failed so guarded actions can run again.
     */
    @Override
    public void onLoadFailed(Message msg) {
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        loadState = LoadState.loadingFailed;
        if (requestHolder.requestType != 0) {
            loadState = LoadState.loadingFailed;
            AppUtils.showToast(context, R.string.warning_network_error);
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        loadState = LoadState.loadingFailed;

        if (requestHolder.requestType != 0) {
            loadState = LoadState.loadingFailed;
            AppUtils.showToast(context, R.string.warning_network_none);
        }
    }

    /**
     * Marks loadState successful before looking at the request type, then parses the response for
     * that type; individual branches reset it to failed when the server status is nonzero.
     */
    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        loadState = LoadState.loadingSuccess;

        switch (requestHolder.requestType) {
            case REQUEST_FOLLOW:
                // Skipped once onDestroy has released the web view. On success the new follow
                // state updates the title button when it is visible and is always pushed to the
                // page's own button.
                if (myWebView != null) {
                    ResponseFollow responseFollow = gson.fromJson(requestHolder.responseData,
                            ResponseFollow.class);
                    if (responseFollow.getStatus() == 0) {
                        loadState = LoadState.loadingSuccess;
                        attentionType = responseFollow.getAttentionType();
                        if (showTitleBar) {
                            updateFollowButton();
                        }
                        myWebView.loadUrl("javascript:nativeCallJSAttentionStyle(" + attentionType + ")");
                    } else {
                        loadState = LoadState.loadingFailed;
                        showToast(responseFollow.getMessage());
                    }
                }
                break;
            case REQUEST_COMMENT_LIST:
                // A nonzero status leaves the list and counters untouched. Otherwise the bottom
                // bar's comment count, like count, like state and collect icon all come from this
                // response before the items are rebuilt.
                responseCommentList = gson.fromJson(requestHolder.responseData, ResponseCommentList.class);

                if (responseCommentList.getStatus() != 0) {
                    loadState = LoadState.loadingFailed;
                    return;
                }
                loadState = LoadState.loadingSuccess;
                List<CommentListBean> commentListBeens = responseCommentList.getCommentList();

                tvCommentCount.setText(String.valueOf(responseCommentList.getCommentNum()));
                tvSupport.setText(String.valueOf(responseCommentList.getSupportNum()));
                ivSupport.setSelected(responseCommentList.isSupport());

                if (responseCommentList.isCollect()) {
                    ivCollection.setImageResource(R.mipmap.icon_save_pressed);
                } else {
                    ivCollection.setImageResource(R.mipmap.icon_save_unpress);
                }
                buildCommentItems(commentListBeens);

                // An empty list drops the header; a non-empty one adds it once. For example a
                // first load with 2 items adds it, a reload after deleting the last comment
                // removes it.
                if (commentItems.size() == 0) {
                    hasCommentHeader = false;
                    commentAdapter.removeAllHeaderView();
                    noMoreComments = true;
                }

                if (commentItems.size() > 0 && !hasCommentHeader) {
                    hasCommentHeader = true;
                    View headerView = getLayoutInflater().inflate(R.layout.view_comment_title,
                            (ViewGroup) rvComment.getParent(), false);
                    commentAdapter.addHeaderView(headerView);
                }

                // The footer opens the full comment screen; it is added once when the server
                // reports more comments, and footers are removed when it does not.
                if (!hasCommentFooter && responseCommentList.isMore()) {
                    hasCommentFooter = true;
                    View footerView = getLayoutInflater().inflate(R.layout.view_comment_more,
                            (ViewGroup) rvComment.getParent(), false);
                    RelativeLayout footerBtn = (RelativeLayout) footerView.findViewById(R.id.btn_more);
                    footerBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                startActivity(CommentHomeActivity.newIntent(context,
                                        data, BehaviorUtil.TYPE_ARTICLE, callBack));
                            } else {
                                showToast(getString(R.string.warning_network_none));
                            }
                        }
                    });
                    commentAdapter.addFooterView(footerView);
                }

                if (!responseCommentList.isMore()) {
                    commentAdapter.removeAllFooterView();
                }
                commentAdapter.notifyDataSetChanged();

                // After a posted comment, the web view jumps to its end using fetchedHeight and
                // the outer view scrolls to the comments: fully down for a single item, to the
                // list's top otherwise.
                if (commentItems.size() > 0 && commentAdded) {
                    if (myWebView != null) {
                        myWebView.scrollTo(0, fetchedHeight);
                        if (commentItems.size() == 1) {
                            sendUiMessage(1004);
                        } else {
                            svDetail.scrollTo(0,rvComment.getTop());
                        }
                    }
                }
                break;

            // Response type 1007 carries a coin amount; a positive amount is reported with the
            // shared-task label.
            case 1007:
                ResponseGetCoin responseGetCoin = gson.fromJson(requestHolder.responseData, ResponseGetCoin.class);
                if (responseGetCoin.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(context, responseGetCoin.getGoldCoin(), getString(R.string.task_shared));
                }
                break;

            // Collect and uncollect results update both the icon and the cached collect flag, so
            // the next tap on the icon picks the opposite request.
            case REQUEST_COLLECT:
                ResponseEmpty responseEmpty = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                if (responseEmpty.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_pressed);
                    responseCommentList.setCollect(true);
                    showToast("已收藏");
                    loadState = LoadState.reachEnd;


                } else {
                    showToast(responseEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;

            case REQUEST_CANCEL_COLLECT:
                ResponseEmpty responseEmptyFavorite = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                if (responseEmptyFavorite.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_unpress);
                    responseCommentList.setCollect(false);
                    showToast("已取消收藏");
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(responseEmptyFavorite.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;

            case REQUEST_ADD_COMMENT:
                ResponseGetCoin responseComment = gson.fromJson(requestHolder.responseData, ResponseGetCoin.class);
                Logger.d((Object) ("addComment" + requestHolder.md5Key));
                // Cleared on any response so a later fresh send starts without the confirmation
                // flag.
                commenting = false;
                if (responseComment.getStatus() == 0) {
                    commentAdded = true;
                    loadState = LoadState.loadingSuccess;
                    showToast("评论成功");
                    if (responseComment.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, responseComment.getGoldCoin(), getString(R.string.task_commented));
                    }
                    loadComments();
                } else {
                    loadState = LoadState.loadingFailed;
                    // Status 2 opens a confirm dialog that can resend the same text; other
                    // failures only show the server's message.
                    if (responseComment.getStatus() == 2) {
                        showCommentFailDialog(responseComment.getMessage());
                    } else {
                        showToast(responseComment.getMessage());
                    }
                }
                break;

            case REQUEST_LIKE_COMMENT:
                ResponseGetCoin likeCommentResponse = gson.fromJson(requestHolder.responseData, ResponseGetCoin.class);
                if (likeCommentResponse.getStatus() == 0) {
                    // Only a like started from a list tap adjusts the count; the bean is
                    // currentComment, which loadState keeps from changing before this response
                    // arrives.
                    if (liking) {
                        currentComment.setSupport(true);
                        currentComment.setSupportCount(currentComment.getSupportCount() + 1);
                        commentAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(likeCommentResponse.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;

            case REQUEST_CANCEL_LIKE_COMMENT:
                ResponseGetCoin cancelLikeCommentResponse = gson.fromJson(requestHolder.responseData, ResponseGetCoin.class);
                if (cancelLikeCommentResponse.getStatus() == 0) {
                    currentComment.setSupport(false);
                    currentComment.setSupportCount(currentComment.getSupportCount() - 1);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    showToast(cancelLikeCommentResponse.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            // A successful delete returns RESULT_OK to the caller and closes the screen; it uses
            // JsonUtils.fromJsonSafe rather than the shared Gson instance.
            case REQUEST_DELETE_ARTICLE:
                ResponseEmpty resDeleteArticle = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseEmpty.class);
                if (resDeleteArticle.getStatus() == 0) {
                    setResult(RESULT_OK);
                    finishWithAnim();
                } else {
                    showToast(resDeleteArticle.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;

            case REQUEST_DELETE_COMMENT:
                ResponseEmpty deleteCommentResponse = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                if (deleteCommentResponse.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    // Reloads the comment list so the removed comment and the counts come from the
                    // server.
                    noMoreComments = true;
                    loadComments();
                } else {
                    showToast(deleteCommentResponse.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            // The icon and count were already flipped when the tap happened in supportArticle;
            // here a successful response only updates the cached support flag, and a coin reward
            // may show a toast.
            case REQUEST_LIKE_ARTICLE:
                ResponseGetCoin likeArticleResponse = gson.fromJson(requestHolder.responseData, ResponseGetCoin.class);
                if (likeArticleResponse != null && likeArticleResponse.getStatus() == 0) {
                    responseCommentList.setSupport(true);
                    AppUtils.maybeShowToast(context, likeArticleResponse.getGoldCoin(),
                            getString(R.string.agree_success), getString(R.string.task_liked));
                }
                break;
            case REQUEST_CANCEL_LIKE_ARTICLE:
                ResponseGetCoin cancelLikeArticleResponse = gson.fromJson(requestHolder.responseData, ResponseGetCoin.class);
                if (cancelLikeArticleResponse != null && cancelLikeArticleResponse.getStatus() == 0) {
                    responseCommentList.setSupport(false);
                }
                break;
        }
    }

    /**
     * Shown when posting returns status 2. Confirming resends commentText with commenting set,
     * while returning reopens the input dialog prefilled with the same text.
     */
    public void showCommentFailDialog(String content) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show(null, content, "确定", "返回");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    commenting = true;
                    sendComment();
                } else {
                    showToast(getString(R.string.warning_network_none));
                }
            }

            @Override
            public void onCancel() {
                // commentDialog is non-null here because this dialog is only reached after onSend,
                // which follows opening the input dialog.
                commentDialog.setContent(commentText);
                commentDialog.show();
            }
        });
    }

    /**
     * Switches the title between plain text and the author's avatar, name and follow button,
     * depending on showTitleBar; in plain mode the follow state is pushed to the page instead.
     */
    private void updateTitleBar() {
        if (showTitleBar) {
            tvTitle.setVisibility(View.GONE);
            imgHeader.setVisibility(View.VISIBLE);
            tvHeaderName.setVisibility(View.VISIBLE);
            if (reportType != null) {
                // Glide cannot load into a destroyed activity, and this may run after the user has
                // left, so it stops early.
                if (((WebArticleDetailActivity) context).isDestroyed()) {
                    return;
                }
                GlideImageLoader.getInstance().loadImage(context, reportType.getHeadPicture(),
                        imgHeader, R.mipmap.icon_head_pic);
                tvHeaderName.setText(reportType.getNickName());
            }
            updateFollowButton();
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            imgHeader.setVisibility(View.GONE);
            tvHeaderName.setVisibility(View.GONE);
            btnFollow.setVisibility(View.GONE);

            if (myWebView != null) {
                myWebView.loadUrl("javascript:nativeCallJSAttentionStyle(" + attentionType + ")");
            }
        }

    }

    /**
     * Maps attentionType to the follow button's label, colors and background; values other than 0
     * to 3 leave the button as it was.
     */
    private void updateFollowButton() {

        switch (attentionType) {
            case 0:
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setText(R.string.add_follow);
                btnFollow.setTextColor(getResources().getColor(R.color.white));
                btnFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_normal);
                break;
            case 1:
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setText(R.string.cancel_follow);
                btnFollow.setTextColor(getResources().getColor(R.color.text_gray_new));
                btnFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_selected);
                break;
            case 2:
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setText(R.string.each_follow);
                btnFollow.setTextColor(getResources().getColor(R.color.text_gray_new));
                btnFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_selected);
                break;
            case 3:
                btnFollow.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Opens login for a result; the page reload after signing in is driven by the "loginSuccess"
     * event, not by the result.
     */
    public void goLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
        overridePendingTransition(
                R.anim.push_bottom_in, android.R.anim.fade_out
        );
    }

    /**
     * Fills shareContent from the page's report data; the author's own articles get the dialog
     * with this activity as callback, which leads to onExtraAction, and others get the dialog with
     * a report option.
     */
    public void showShareDialog() {
        if (reportType != null) {
            shareContent.setShareText(reportType.getDescribe());
            shareContent.setShareTitle(reportType.getTitle());
            shareContent.setImgUrl(reportType.getImgUrl());
            shareContent.setUrl(reportType.getShareUrl());
            shareContent.setType(reportType.getArticleType());
            if (isMine){
                ShareHelper.showShareDialogWithCallback(this, mainLayout, this, shareContent,handler, dataManager);
            } else {
                ShareHelper.showShareDialogWithReport(this, mainLayout,shareContent, handler, dataManager);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK needs the activity result to finish its share or login flow, so every
        // result is passed to UMShareAPI.
        super.onActivityResult(requestCode, resultCode, data);
        //友盟回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * With canGoBack, shows the bottom bar again and asks the page's script to handle the return;
     * without it, closes the screen.
     */
    public void back() {
        if (canGoBack) {
            sendUiMessage(101);
            myWebView.loadUrl("javascript:nativeCallJSReturnKey()");
        } else {
            exitActivity();
        }
    }

    /**
     * Another screen changed the follow state of some user; when it is this article's author, the
     * new state is applied through code 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexedLabel indexedLabel) {
        if (reportType != null && indexedLabel.getLabel().equals(reportType.getUserId())) {
            attentionType = indexedLabel.getIndex();
            sendUiMessage(2);
        }
    }

    /**
     * Re-applies the coin view's visibility whenever the app-wide closed flag is broadcast,
     * including the event this activity posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnabledFlag enabledFlag) {
        if (getIntent().hasExtra("hideCoin")) {
            rlCoin.setVisibility(View.GONE);
        } else {
            AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
        }
    }

    /**
     * After login the page is reposted with parameters that now hold the new user id and the title
     * returns to plain mode; tab switches and account updates close the screen, and a comment
     * published elsewhere reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String eventId) {
        if ("loginSuccess".equals(eventId)) {
            myWebView.postUrl(url, buildPageParams().getBytes());
            showTitleBar = false;
            updateTitleBar();
        }

        if ("goHomeTab".equals(eventId) || "updateAccount".equals(eventId)) {
            finish();
        }
        if ("publishComment".equals(eventId)) {
            loadComments();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myWebView != null) {
            Logger.d((Object) "ondestroyClear");
            // Clears the page and caches, then detaches the view from its parent before destroy;
            // nulling the field makes later callbacks that check myWebView skip their work.
            myWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            myWebView.clearHistory();
            myWebView.clearCache(true);
            ((ViewGroup) myWebView.getParent()).removeView(myWebView);
            myWebView.destroy();
            myWebView = null;
        }
        //解绑友盟第三方服务
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_share, R.id.rl_tocomment,
            R.id.btn_back, R.id.icon_sc,
            R.id.iv_right, R.id.et_pl,
            R.id.icon_zf, R.id.iv_get_coin,
            R.id.iv_close_coin, R.id.btn_follow,
            R.id.img_header, R.id.tv_header_name,
            R.id.rl_support})
    public void onClick(View view) {
        // The like tap skips ClickUtil because supportArticle applies its own 500 ms interval, so
        // fast repeated taps still replay the animation.
        if (R.id.rl_support == view.getId()) {
            supportArticle();
        } else if (ClickUtil.isClickAllowed()) {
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
                    if (!UserPrefs.isLoggedIn(context)) {
                        goLogin();
                    } else if (loadState != LoadState.loading) {
                        if (reportType != null && StringUtil.isNotEmpty(reportType.getUserId())) {
                            // Same request as jsCallNativeIsAttention, written with the condition
                            // reversed: action 1 for attentionType 0, otherwise 2.
                            ApiManager.getInstance(context).followUser(handler,
                                    UserPrefs.getUserId(context), reportType.getUserId(),
                                    attentionType != 0 ? 2 : 1, REQUEST_FOLLOW);
                            loadState = LoadState.loading;
                        }
                    }
                    break;
                case R.id.et_pl:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (UserPrefs.isLoggedIn(context)) {
                            // A new input dialog is built on each open; the back key dismisses it
                            // on its first press and returns false, so the key is not consumed.
                            commenting = false;
                            commentDialog = new CommentInputDialog(context);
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
                            commentDialog.setListener(this);
                            commentDialog.show();
                        } else {
                            goLogin();
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }

                    break;
                case R.id.tv_share:
                case R.id.icon_zf:
                    shareArticle();
                    break;
                case R.id.icon_sc:// 没有网络时不能收藏
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // Collecting needs the article id, no request in flight and a loaded
                        // comment response, since the current collect state lives in
                        // responseCommentList.
                        if (StringUtil.isNotEmpty(data) && loadState != LoadState.loading
                                && responseCommentList != null) {
                            if (responseCommentList.isCollect()) {
                                cancelCollect();
                            } else {
                                collectArticle();
                            }
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }

                    break;
                case R.id.rl_tocomment:// 没有网络时不能跳转
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        startActivity(CommentHomeActivity.newIntent(context,
                                data, BehaviorUtil.TYPE_ARTICLE, callBack));
                    } else {
                        showToast(getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.iv_get_coin:
                    if (!UserPrefs.isLoggedIn(context)) {
                        goLogin();
                    } else {
                        dataManager.saveRecord("7-3-1");
                        startPageWithAnim(MyGoldCoinActivity.class, 1000);
                    }
                    break;
                case R.id.iv_close_coin:
                    rlCoin.setVisibility(View.GONE);
                    // Sets the app-wide flag and broadcasts it so every screen listening for
                    // EnabledFlag hides its coin view too.
                    HotSpotApp.goldCoinClosed = true;
                    EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
                    break;
                case R.id.iv_right:// 没有网络时不能分享
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        showShareDialog();
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private long lastSupportTime;
    private long clickInterval;

    /**
     * Likes or unlikes the article from the cached support flag and flips the icon and count at
     * once, before the response arrives. Taps within clickInterval of the previous tap are ignored
     * but still move lastSupportTime, so with 500 ms, taps at 0, 300 and 600 ms send only the
     * first request.
     */
    private void supportArticle() {
        if (!TextUtils.isEmpty(data) && responseCommentList != null) {
            if (System.currentTimeMillis() - lastSupportTime > clickInterval) {
                if (loadState != LoadState.loading) {
                    loadState = LoadState.loading;
                    if (responseCommentList.isSupport()) {
                        ApiManager.getInstance(context).cancelSupport(handler,
                                UserPrefs.getUserId(context), data, null,
                                REQUEST_CANCEL_LIKE_ARTICLE);
                    } else {
                        ApiManager.getInstance(context).addSupport(handler,
                                UserPrefs.getUserId(context), data, null,
                                REQUEST_LIKE_ARTICLE);
                    }
                    if (ivSupport.isSelected()) {
                        ivSupport.setSelected(false);
                        responseCommentList.setSupportNum(responseCommentList.getSupportNum() - 1);
                    }
                    else {
                        ivSupport.setSelected(true);
                        responseCommentList.setSupportNum(responseCommentList.getSupportNum() + 1);
                    }
                    tvSupport.setText(String.valueOf(responseCommentList.getSupportNum()));
                }
            }
            // Updated on every tap, throttled or not, so a steady run of fast taps keeps being
            // blocked.
            lastSupportTime = System.currentTimeMillis();

            if (ivSupport.isSelected()) {
                // Positions are captured once and reused, so the burst assumes the icon and layout
                // do not move on screen after the first animated like.
                if (supportLocation == null) {
                    supportLocation = new int[2];
                    likeLayoutLocation = new int[2];

                    ivSupport.getLocationOnScreen(supportLocation);
                    likeLayout.getLocationOnScreen(likeLayoutLocation);
                }
                // The burst starts at the icon's center: x from the icon's screen position and y
                // relative to the top of the like layout, e.g. icon at y 1800, layout at 75, icon
                // height 60 gives 1755.
                int locationX = supportLocation[0] + ivSupport.getWidth() / 2;
                int locationY = supportLocation[1] - likeLayoutLocation[1] + ivSupport.getHeight() / 2;
                likeLayout.launch(locationX, locationY);
            }
        }
    }

    /**
     * Share from the bottom bar; like showShareDialog it needs reportType, but it always uses the
     * plain share dialog.
     */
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

    /**
     * Saves the text before sending so a resend from the failure dialog, or reopening the input,
     * can reuse it.
     */
    @Override
    public void onSend(String comment) {
        commentDialog.dismiss();
        commentText = comment;
        sendComment();
    }

    public void sendComment() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(this).addComment(handler, UserPrefs.getUserId(context), data,
                        commentText, null, null, commenting, REQUEST_ADD_COMMENT);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Delete chosen from the comment menu; the comment id comes from currentComment, set by the
     * long press that opened the menu.
     */
    @Override
    public void onDeleteComment() {
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            ApiManager.getInstance(context).deleteComment(handler,
                    UserPrefs.getUserId(context), currentComment.getCommentId(),
                    REQUEST_DELETE_COMMENT);
        }
    }

    /**
     * Returns the view's natural height or width, or 0 for null; passing 0 as a spec equals
     * makeMeasureSpec(0, UNSPECIFIED), since that mode's value is 0, so neither dimension is
     * constrained.
     */
    public static int measureView(View v, boolean isHeight) {
        int measuredDimension = 0;
        if (v != null) {
            if (isHeight) {
                v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0);
                measuredDimension = v.getMeasuredHeight();
            } else {
                v.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                measuredDimension = v.getMeasuredWidth();
            }
        }
        return measuredDimension;
    }

    /**
     * Share dialog hook used by the isMine share path; it asks for confirmation before deleting
     * the article.
     */
    @Override
    public void onExtraAction() {
        showDeleteDialog();
    }

    protected void showDeleteDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.show(null, "删除后无法恢复，确定要删除？", "删除", "取消");
        confirmDialog.show();
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteArticle();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.dialog.getPositiveButton().setTextColor(getResources().getColor(R.color.theme_red));
    }

    /**
     * Shows the loading layout while the delete runs; the REQUEST_DELETE_ARTICLE response closes
     * the screen on success.
     */
    private void deleteArticle() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context)
                    .deletePublish(handler, UserPrefs.getUserId(context), data, true, REQUEST_DELETE_ARTICLE);
            loadState = LoadState.loading;
            loadingLayout.showLoading();
        }
    }

    /**
     * Reports the view both to the page, as JSON passed to nativeCallJSBehavior, and to the
     * server; the server record is skipped for item type -1 or when a "doNot" extra is present.
     */
    private void buildBehaviorQuery() {
        RequestBehavior requestBehavior = new RequestBehavior(context);
        BehaviorBean behaviorBean = new BehaviorBean();
        behaviorBean.setAt(BehaviorUtil.ACTION_VIEW);
        behaviorBean.setIid(data);
        behaviorBean.setItype(itemType);
        behaviorBean.setCallback(callBack);

        List<BehaviorBean> behaviorBeans = new ArrayList<>();
        behaviorBeans.add(behaviorBean);
        requestBehavior.setItemList(behaviorBeans);
        requestBehavior.setUserId(UserPrefs.getUserId(context));
        if (myWebView != null) {
            myWebView.loadUrl("javascript:nativeCallJSBehavior(" + gson.toJson(requestBehavior) + ")");
        }
        if (itemType != -1 && !getIntent().hasExtra("doNot")) {
            ApiManager.getInstance(context).recordBehavior(handler,
                    BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_VIEW, data, itemType, callBack));
        }
    }

    /**
     * Requests the first page of five comments for this article; it is silently skipped while
     * another guarded request holds loadState, so a reload can be lost in that window.
     */
    private void loadComments() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(this).getCommentListWithSign(handler,
                    UserPrefs.getUserId(this), data, "", 0L, 5,
                    1, REQUEST_COMMENT_LIST);
            loadState = LoadState.loading;
        }
    }

    /**
     * Turns each comment into adapter rows: one with replies yields a type 0 row plus a type 1 row
     * carrying its replies, one without yields a single type 0 row. For example, comments with 5
     * and 0 replies give three rows, and the reply row's show flag is true because 5 is over 3.
     */
    private void buildCommentItems(List<CommentListBean> commentList) {
        commentItems.clear();
        for (CommentListBean commentListBean : commentList) {
            if (commentListBean.getReplyCount() > 0) {        // 如果这条评论有回复
                CommentMultiItem commentParent = new CommentMultiItem();
                commentParent.setItemType(0);
                commentParent.setCommentListBean(commentListBean);
                commentItems.add(commentParent);

                CommentMultiItem commentChild = new CommentMultiItem();
                commentChild.setItemType(1);
                commentChild.setCommentListBean(commentListBean);
                commentChild.setChildrenList(commentListBean.getChildrenList());
                commentChild.setShow(commentListBean.getReplyCount() > 3);
                commentChild.setReplyCount(commentListBean.getReplyCount());
                commentItems.add(commentChild);
            } else {  // 这条评论没有回复
                CommentMultiItem commentSingle = new CommentMultiItem();
                commentSingle.setItemType(0);
                commentSingle.setCommentListBean(commentListBean);
                // Here replyCount is zero or less, so this show flag is always false.
                commentSingle.setShow(commentListBean.getReplyCount() > 3);
                commentSingle.setReplyCount(commentListBean.getReplyCount());
                commentItems.add(commentSingle);
            }
        }
    }

    /**
     * Chooses unlike or like from the comment's current support flag; only a like also records a
     * support behavior. The article id is passed as an empty string so the request targets the
     * comment.
     */
    public void supportComment(CommentListBean commentListBean) {
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            if (commentListBean.isSupport()) {
                ApiManager.getInstance(context).cancelSupport(handler,
                        UserPrefs.getUserId(context), "", commentListBean.getCommentId(),
                        REQUEST_CANCEL_LIKE_COMMENT);
            } else {
                ApiManager.getInstance(context).addSupport(handler,
                        UserPrefs.getUserId(context), "", commentListBean.getCommentId(),
                        REQUEST_LIKE_COMMENT);
                ApiManager.getInstance(context).recordBehavior(handler,
                        BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_SUPPORT, data, BehaviorUtil.TYPE_ARTICLE, callBack));
            }

        }
    }

    /**
     * Records a collect behavior and adds the article to favorites; the response updates the icon
     * and the cached collect flag.
     */
    public void collectArticle() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).recordBehavior(handler,
                    BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COLLECT, data, BehaviorUtil.TYPE_ARTICLE, callBack));
            ApiManager.getInstance(context).addFavorite(handler,
                    UserPrefs.getUserId(context), data, 3, REQUEST_COLLECT);
            loadState = LoadState.loading;

        }
    }

    /**
     * Removes the favorite through the batch removal call with a one-item list.
     */
    public void cancelCollect() {
        if (loadState != LoadState.loading) {
            List<String> articleIds = new ArrayList<>();
            articleIds.add(data);
            ApiManager.getInstance(context).removeFavorites(handler,
                    UserPrefs.getUserId(context), articleIds, REQUEST_CANCEL_COLLECT);
            loadState = LoadState.loading;
        }
    }


    /**
     * True when the view is visible and some part of it is on screen, per getGlobalVisibleRect;
     * svDetail uses this to know the comment list is showing.
     */
    boolean attachClickTracking(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Rect rect = new Rect();
            boolean reachedTop = view.getGlobalVisibleRect(rect);
            return reachedTop;
        } else {
            return false;
        }
    }

    /**
     * Needs reportType, which code 5 guarantees; submitting with no reason only shows a toast,
     * otherwise the dislike is recorded and code 1010 updates the page.
     */
    private void showDislikePopup() {
        dislikePopup = new DislikePopupWindow(this, reportType.getOrigin(), new DislikePopupWindow.DislikeListener() {
            @Override
            public void onSubmit(List<String> reasons) {
                if (reasons != null) {
                    if (reasons.size() == 0) {
                        showToast("请至少选择一个");
                    } else {
                        // Reasons are joined with no separator, so ["a", "b"] is sent as "ab".
                        StringBuilder sb = new StringBuilder();
                        for (String reason : reasons) {
                            sb.append(reason);
                        }
                        ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildDislike(context,
                                reportType.getArticleId(), sb.toString(), reportType.getCategoryId(), itemType, callBack));
                        sendUiMessage(1010);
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
}
