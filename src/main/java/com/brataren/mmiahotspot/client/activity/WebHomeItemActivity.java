/*
 * Shows one article page inside a WebView and bridges it to native screens. The article URL,
 * article id, item type and callback come from the intent, and the page is loaded with shared
 * query parameters appended. Page scripts reach the activity through the JavaScript interface
 * named android. Calls that must touch the UI are posted to the base handler as message codes, and
 * onExtraMessage acts on them. EventBus events drive the login refresh, page closing, comment
 * refresh and the coin widget's visibility.
 */
package com.brataren.mmiahotspot.client.activity;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.bean.ArticleRecommenBean;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.CallBackBean;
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
import com.brataren.mmiahotspot.client.service.AudioService;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.brataren.mmiahotspot.event.EnabledFlag;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.RequestBehavior;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页详情
 */

public class WebHomeItemActivity extends BaseActivity {

  /**
   * Container that receives the WebView at runtime; the WebView is not declared in the layout.
   */
  @BindView(R.id.rootlayout)
  LinearLayout rootLayout;
  private WebView webView;

  /**
   * Article id, read from the "data" extra and reused as the item id for sharing, behavior reports
   * and comment details.
   */
  private String articleData;
  /**
   * Last share payload from the page, kept until the queued share message is handled on the main
   * thread.
   */
  private String shareJson ;
  private String url ;
  /**
   * Stays -1 when the intent carries no "itemType" extra.
   */
  private int itemType;
  private Gson gson;
  /**
   * Serializable callback data passed on to comments, shares and behavior reports, and into any
   * reopened instance.
   */
  private CallBackBean callBack;
  private static final int REQUEST_CODE_LOGIN = 107;
  @BindView(R.id.layout_coin)
  MoveScaleRotateView rlCoin;
  public JsReportType reportParams;
  @BindView(R.id.main_layout)
  RelativeLayout mainLayout;
  /**
   * Set when the page asks to handle the back key itself; cleared when the page answers through
   * jsCallNativeIsClosed.
   */
  private boolean goBackRequested = false;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_web_home_item);
  }

  @Override
  protected void initViews() {
    // Views must be bound before initCoin and initWebView use rlCoin and rootLayout.
    ButterKnife.bind(this);
    // Reads the intent before the WebView is built, because loadPage needs url.
    readIntent();
    initCoin();
  }

  @Override
  protected void initData(Bundle savedInstanceState) {

  }

  @Override
  protected void bindListeners() {
    // The retry tap on the error state reloads the page, which checks the network again.
    loadingLayout.setStateClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadPage();
      }
    });
  }

  /**
   * 接收传递数据
   */
  private void readIntent() {
    gson = new Gson();
    Intent intent = getIntent();
    if (intent != null) {
      articleData = intent.getStringExtra("data");
      url = intent.getStringExtra("url");
      itemType = intent.getIntExtra("itemType", -1);
      callBack = (CallBackBean) intent.getSerializableExtra("callBack");
    }
  }

  private void initCoin() {
    // Top and bottom margins, converted from dp to px, for the movable coin widget.
    rlCoin.setMarginTop(DeviceUtils.dp2px(context, 45f));
    rlCoin.setMarginBottom(DeviceUtils.dp2px(context, 48f));
    // Registers for the EnabledFlag and String event handlers below; onDestroy unregisters.
    EventBus.getDefault().register(context);
    // Applies the global closed flag, so a coin closed on another screen stays hidden here.
    AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
    initWebView();
  }

  private void initWebView() {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
        (LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
    // Built with the application context and added to rootLayout in code, not inflated from XML.
    webView = new WebView(getApplicationContext());
    webView.setLayoutParams(params);
    rootLayout.addView(webView);
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDefaultTextEncodingName("utf-8");
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    // Starts the load before the interface, client and cache mode are set; loading is
    // asynchronous, so those settings are in place once the page actually loads.
    loadPage();
    // Page scripts call the annotated jsCallNative methods on window.android.
    webView.addJavascriptInterface(this, "android");
    settings.setUseWideViewPort(true);//设置webview推荐使用的窗口
    webView.setWebViewClient(new HomeWebViewClient());
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
      }
    });
    // Skips the HTTP cache, so every load fetches fresh content.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
  }

  /**
   * 有网络时加载页面，否则显示错误状态
   */
  public void loadPage() {
    boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
    if (isNetworkAvailable) {
      // buildPageParams begins with "?", so url is expected to have no query string of its own.
      webView.loadUrl(this.url + buildPageParams());
      // The loading view is replaced with content in onPageStarted, or with the error state in
      // onReceivedError.
      loadingLayout.showLoading();
    } else {
      loadingLayout.showError();
    }
  }

  /**
   * 拼接页面地址的公共参数
   */
  public String buildPageParams() {
    StringBuilder params = new StringBuilder();
    // Example result:
    // "?mobileUuid=<channelId>&userId=<id>&apiVersion=1&channelNumber=APPCHINA_CHANNEL&...&isApp=true",
    // with the system release inserted from Build.VERSION.RELEASE.
    params.append("?mobileUuid=")
        .append(HotSpotApp.channelId)
        .append("&")
        .append("userId=")
        .append(UserPrefs.getUserId(context))
        .append("&")
        .append("apiVersion=")
        .append("1")
        .append("&")
        .append("channelNumber=")
        .append("APPCHINA_CHANNEL")
        .append("&")
        .append("appVersion=")
        .append("5.0.4")
        .append("&")
        .append("appSystemVersion=")
        .append(android.os.Build.VERSION.RELEASE)
        .append("&")
        .append("appSystemName=android&")
        .append("clientType=phone&")
        .append("coinType=1&")
        .append("isApp=true");
    return params.toString();
  }

  @JavascriptInterface
  public void jsCallNativePushLogin() {
    openLogin();
  }

  /**
   * 到达评论列表页
   */
  @JavascriptInterface
  public void jsCallNativePushCommentList(String commentInfo) {
    startActivity(CommentHomeActivity.newIntent(context, commentInfo, itemType, callBack));
  }

  /**
   * 分享
   */
  @JavascriptInterface
  public void jsCallNativeShareWithParams(String params) {
    // JavaScript interface methods run on a WebView background thread, not the UI thread, so the
    // share dialog is opened later through the handler.
    logMessage(params);
    shareJson = params;
    sendHandlerMessage(3);
  }

  /**
   * 跳转详情
   */
  @JavascriptInterface
  public void jsCallNativePushArticalDetail(String json) {
    ArticleRecommenBean articleRecommenBean = gson.fromJson(json, ArticleRecommenBean.class);
    // Updates callBack and itemType before reopening, because reopenWithData copies these fields
    // into the new intent.
    this.callBack = articleRecommenBean.getCallback();
    this.itemType = articleRecommenBean.getType();
    reopenWithData(articleRecommenBean.getArticleId(),articleRecommenBean.getUrl());
  }

  /**
   * 停止音频播放
   */
  @JavascriptInterface
  public void jsCallNativePauseAudio() {
    Intent service = new Intent(context, AudioService.class);
    stopService(service);
  }

  /**
   * 接收上报参数
   */
  @JavascriptInterface
  public void jsCallNativeSentReportParam(String json) {
    // Kept in a public field for other code to read; it is not used in this class.
    reportParams = gson.fromJson(json, JsReportType.class);
  }

  @JavascriptInterface
  public void nativeCallJSReportAction() {

  }

  /**
   * 金币曝光
   */
  @JavascriptInterface
  public void jsCallNativeGoldShow(String coinType) {
    AppUtils.reportEvent(context, coinType);
  }

  /**
   * 跳转评论详情页
   */
  @JavascriptInterface
  public void jsCallNativeCommentDetails(String commentListBean) {
    WebCommentListBean webCommentListBean = gson.fromJson(commentListBean, WebCommentListBean.class);
    // A null first comment in the parsed JSON would throw here.
    startActivity(SubreviewActivity.createCommentIntent(context,
        webCommentListBean.getFirstComment().getCommentId(), articleData, itemType, callBack));
  }

  /**
   * 评论举报
   */
  @JavascriptInterface
  public void jsCallNativeCommentReport(String reportBean) {
    WebReportBean webReportBean = gson.fromJson(reportBean, WebReportBean.class);
    Intent intent = new Intent(context, ReportActivity.class);
    intent.putExtra("id", webReportBean.getCommentId());
    intent.putExtra("type", -1);
    intent.putExtra("commentContent", webReportBean.getCommentContent());
    startActivity(intent);
  }

  /**
   * 关闭页面
   */
  @JavascriptInterface
  public void jsCallNativeIsClosed(boolean isClosed) {
    // Any page answer clears the pending back request; only true closes the page (code 5).
    goBackRequested = false;
    if (isClosed) {
      sendHandlerMessage(5);
    }
  }

  /**
   * 监听JS页面返回键事件
   */
  @JavascriptInterface
  public void jsCallNativeGoBack() {
    goBackRequested = true;
  }

  /**
   * 跳转个人中心
   */
  @JavascriptInterface
  public void jsCallNativePersonalCenter(String commentListBean) {
    try {
      // Only the "userId" string is read; malformed JSON or a missing key is logged and nothing is
      // opened.
      JSONObject jsonObject = new JSONObject(commentListBean);
      String sendId = jsonObject.getString("userId");
      startActivity(HomePageActivity.createIntent(context,sendId,0));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 退出页面 有历史页面返回上一页面
   */
  private void exitPage() {
    // Hides the keyboard before going back or finishing, so it does not stay open over the next
    // screen.
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // 隐藏软键盘
    if (imm != null && getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
    // Steps back through the WebView history first and finishes the activity only when there is
    // none.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      finish();
      overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }
  }

  public void sendHandlerMessage(int type) {
    // what is always 4; arg1 carries the action code that onExtraMessage switches on (3 share, 5
    // close).
    Message message = Message.obtain();
    message.what = 4;
    message.arg1 = type;
    handler.sendMessage(message);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Removes the progress dialog the share helper may have left open before leaving for a share
    // target.
    ShareHelper.dismissProgressDialog();
  }

  @Override
  public void onExtraMessage(Message msg) {
    super.onExtraMessage(msg);
    switch (msg.arg1) {
      case 5:
        exitPage();
        break;
      case 3:
        // Reads the shareJson stored by jsCallNativeShareWithParams; the article id, type and
        // callback come from this activity.
        ShareBean shareBean = gson.fromJson(shareJson, ShareBean.class);
        ShareContentBean shareContentBean = new ShareContentBean();
        shareContentBean.setShareText(shareBean.getDescribe());
        shareContentBean.setShareTitle(shareBean.getTitle());
        shareContentBean.setImgUrl(shareBean.getImgUrl());
        shareContentBean.setUrl(shareBean.getShareUrl());
        shareContentBean.setArticleId(articleData);
        shareContentBean.setType(itemType);
        shareContentBean.setCallback(callBack);
        // Without a network, a toast is shown instead of the share dialog.
        if(NetworkUtil.isNetworkAvailable(context))
          ShareHelper.showShareDialog(this,mainLayout, shareContentBean, handler, dataManager);
        else
          showToast(getResources().getString(R.string.warning_network_none));
        break;

    }
  }

  @Override
  public void onLoadSuccess(Message msg) {
    super.onLoadSuccess(msg);
    HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
    switch (holder.requestType) {
      // Request type 1007 is the share reward; the coin event is reported only when more than zero
      // coins were granted.
      case 1007://分享

        ResponseGetCoin responseGetCoin = gson.fromJson(holder.responseData, ResponseGetCoin.class);
        if (responseGetCoin.getGoldCoin() > 0)
          AppUtils.reportEventWithValue(context, responseGetCoin.getGoldCoin(), getString(R.string.task_shared));
        break;
    }
  }

  public void openLogin() {
    // The result comes back through onActivityResult, which only forwards to the share SDK; login
    // refresh arrives as the "loginSuccess" event.
    startActivityForResult(new Intent(context, LoginActivity.class), REQUEST_CODE_LOGIN);
    overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
  }

  /**
   * Replaces this screen with a new instance so the page reloads with new data; finish() removes
   * the old one from the back stack.
   */
  public void reopenWithData(String newData, String url) {
    Intent intent = new Intent(context, WebHomeItemActivity.class);
    intent.putExtra("data", newData);
    intent.putExtra("url", url);
    intent.putExtra("itemType", itemType);
    intent.putExtra("callBack", callBack);
    startActivity(intent);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Lets the share SDK finish any share flow that returned a result to this activity.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    back();
  }

  /**
   * 处理返回按钮
   */
  public void back() {
    // Both branches act the same: if the page registered a back handler, it is called in
    // JavaScript; otherwise exitPage runs.
    if (getIntent().hasExtra("isRanking")) {
      if(goBackRequested){
        // Asks the page to handle back; it replies through jsCallNativeIsClosed.
        webView.loadUrl("javascript:nativeCallJSReturnKey()");
      }else{
        exitPage();
      }
    }else {
      if(goBackRequested){
        webView.loadUrl("javascript:nativeCallJSReturnKey()");
      }else{
        exitPage();
      }
    }
  }

  /**
   * 金币显示状态变化
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(EnabledFlag enabledFlag) {
    // isEnabled carries the same closed flag that initCoin passes to setGoldVisibility.
    AppUtils.setGoldVisibility(context, rlCoin, enabledFlag.isEnabled());
  }

  /**
   * 接收登录成功方法，刷新数据
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(String eventType) {
    if ("loginSuccess".equals(eventType)) {
      // Reopens with the same article and url so the page reloads with the new userId in its
      // parameters.
      reopenWithData(articleData, url);
    }
    if ("goHomeTab".equals(eventType) || "updateAccount".equals(eventType)) {
      finish();
    }
    if ("publishComment".equals(eventType)) { //刷新评论
      // Tells the page to reload its comments after a comment is published elsewhere.
      webView.loadUrl("javascript:nativeCallJSRefreshComment()");
    }
  }

  @Override
  protected void onDestroy() {
    if (webView != null) {
      // Empties the page and history before detaching and destroying the WebView, and nulls the
      // field so the teardown runs only once.
      webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      webView.clearHistory();
      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.destroy();
      webView = null;
    }
    super.onDestroy();
    UMShareAPI.get(this).release();
    EventBus.getDefault().unregister(this);
  }

  /**
   * 上报行为
   */
  private void reportBehavior() {
    // Sends one exposure record for this article to the page's nativeCallJSBehavior function as a
    // JSON argument, not over HTTP.
    RequestBehavior requestBehavior = new RequestBehavior(context);
    BehaviorBean behaviorBean = new BehaviorBean();
    behaviorBean.setAt(BehaviorUtil.ACTION_EXPOSURE);
    behaviorBean.setIid(articleData);
    behaviorBean.setItype(BehaviorUtil.ITEM_TYPE);
    behaviorBean.setCallback(callBack);
    List<BehaviorBean> behaviorBeen = new ArrayList<>();
    behaviorBeen.add(behaviorBean);
    requestBehavior.setItemList(behaviorBeen);
    requestBehavior.setUserId(UserPrefs.getUserId(context));
    webView.loadUrl("javascript:nativeCallJSBehavior(" + gson.toJson(requestBehavior) + ")");
  }

  @OnClick({R.id.btn_back, R.id.iv_get_coin, R.id.iv_close_coin})
  public void onViewClicked(View view) {
    // ClickUtil.isClickAllowed filters rapid repeated taps for all three buttons.
    if (ClickUtil.isClickAllowed()) {
      switch (view.getId()) {
        case R.id.btn_back:
          back();
          break;
        case R.id.iv_get_coin:
          if (!UserPrefs.isLoggedIn(context))
            openLogin();
          else {
            // Records the coin-tap event with code "7-3-1" before opening the coin screen; guests
            // are sent to login instead.
            dataManager.saveRecord("7-3-1");
            startPageWithAnim(MyGoldCoinActivity.class, 1000);
          }
          break;
        case R.id.iv_close_coin:
          rlCoin.setVisibility(View.GONE);
          // Sets the closed flag for the whole app and posts EnabledFlag(true), so every
          // subscribed screen hides its coin.
          HotSpotApp.goldCoinClosed = true;
          EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
          break;

      }
    }
  }

  class HomeWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // URLs that openOutsideHost handles outside this page (judged against the article url) are
      // consumed here.
      if (AppUtils.openOutsideHost(context, url, WebHomeItemActivity.this.url)) {
        return true;
      }
      // Before Android O, the link is loaded in this view by hand; from O on, returning false lets
      // the WebView load it itself.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        view.loadUrl(url);
        return true;
      }
      return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Runs after every finished load, including pages reached through links and history.
      reportBehavior();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // The content view is shown as soon as loading starts, not when it finishes.
      loadingLayout.showContent();
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
      super.onPageCommitVisible(view, url);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      // Called only on API 23 and above, where this overload exists; it switches to the error
      // state, whose tap handler retries loadPage.
      loadingLayout.showError();
    }
  }

}
