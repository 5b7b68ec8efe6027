/*
 * Shows a web page in a WebView, taking its address from the "data" intent extra, and exposes this
 * activity to page script as "android" so the page can request a share dialog, the coin task
 * screen, login or an article detail. Share requests from script are stored in a field and posted
 * through the base class handler, so parsing and the dialog happen when onExtraMessage sees arg1
 * 3. A "loginSuccess" EventBus message reopens the activity with fresh query parameters and
 * finishes this one. The EventBus registration in initContentView is paired with unregistration in
 * onDestroy, which also tears down the WebView.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.ShareBean;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebGoldCoinMallActivity extends BaseActivity {

    /**
     * Request code sent with the login screen; the login outcome is acted on in onMessageEvent,
     * not in onActivityResult.
     */
    private static final int REQUEST_LOGIN = 107;

    @BindView(R.id.webview)
    WebView myWebView;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.top)
    RelativeLayout rlTop;

    /**
     * Page address from the "data" extra; also the base of the rebuilt URL after login and the
     * reference passed to the outside-link check.
     */
    private String url;
    /**
     * Last JSON string sent by page script, held until the handler message posted by
     * jsCallNativeSentReportParam is processed.
     */
    private String shareData;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_web_gold_coin_mall);
        ButterKnife.bind(this);
        // Needed for onMessageEvent to receive the login event; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        // Must run before initWebView, which loads the url field.
        readIntentUrl();
        initWebView();
    }

    @Override
    protected void bindListeners() {

    }

    private void readIntentUrl() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra("data");
        }
    }

    private void initWebView() {
        myWebView.loadUrl(url);
        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置允许JS弹窗
        // Makes the JavascriptInterface methods below callable from page script as window.android.
        myWebView.addJavascriptInterface(this, "android");//添加js监听
        settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Link clicks inside the page go through UrlLoadingWebViewClient.
        myWebView.setWebViewClient(new UrlLoadingWebViewClient());
    }

    @OnClick({R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                back();
                break;
        }
    }

    /**
     * Steps back through page history first; only when no earlier page remains does it close the
     * activity with a fade-in, slide-out-right transition.
     */
    public void back() {
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        if (myWebView != null) {
            // Blanks the page and history before detaching and destroying the view; setting the
            // field to null makes the null check skip this block afterwards.
            myWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            myWebView.clearHistory();
            ((ViewGroup) myWebView.getParent()).removeView(myWebView);
            myWebView.destroy();
            myWebView = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any progress dialog ShareHelper left open when the user returns to this screen.
        ShareHelper.dismissProgressDialog();
    }

    @JavascriptInterface
    public void jsCallNativeSentReportParam(String shareData) {
        this.shareData = shareData;
        sendHandlerMessage(3);
    }

    @JavascriptInterface
    public void jsCallNativeTaskCenter() {
        // Opens the coin task screen directly, without going through the handler.
        startPage(MyGoldCoinActivity.class);
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @JavascriptInterface
    public void jsCallNativePushLogin() {
        goLogin();
    }

    @JavascriptInterface
    public void jsCallNativePushArticalDetail(String articleId, String title, int articleType) {
        // Builds the article detail intent from the page's id, title and type, with null and false
        // for the last two arguments.
        startActivity(WebArticleDetailActivity.createIntentWithType(context, articleId, title, articleType, null, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 102 needs RESULT_OK and a non-empty "select_result" list to open
        // PublishPictureActivity; code 1011 only needs non-null data and a non-empty list to open
        // PublishSubjectActivity.
        switch (requestCode) {
            case 102:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> listImg = data.getStringArrayListExtra("select_result");
                    if (listImg != null && listImg.size() > 0) {
                        Intent pictureIntent = new Intent(context, PublishPictureActivity.class);
                        pictureIntent.putStringArrayListExtra("imgList", listImg);
                        startActivity(pictureIntent);
                    }
                }
                break;
            case 1011:
                if (data != null) {
                    ArrayList<String> listImgs = data.getStringArrayListExtra("select_result");
                    if (listImgs != null && listImgs.size() > 0) {
                        Intent subjectIntent = PublishSubjectActivity.createIntent(context, listImgs);
                        startActivity(subjectIntent);
                    }
                }
                break;
        }
    }

    public void goLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    public void sendHandlerMessage(int type) {
        Message message = Message.obtain();
        // The what value is fixed at 4 and the caller's type goes in arg1, which onExtraMessage
        // switches on; sendHandlerMessage(3) yields what 4, arg1 3.
        message.what = 4;
        message.arg1 = type;
        handler.sendMessage(message);
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        int what = msg.arg1;
        switch (what) {
            case 3:
                // Copies the page's describe, title, imgUrl and shareUrl into the share content;
                // the dialog opens only when a network is available, otherwise a toast warns.
                ShareBean shareBean = new Gson().fromJson(shareData, ShareBean.class);
                ShareContentBean shareContent = new ShareContentBean();
                shareContent.setShareText(shareBean.getDescribe());
                shareContent.setShareTitle(shareBean.getTitle());
                shareContent.setImgUrl(shareBean.getImgUrl());
                shareContent.setUrl(shareBean.getShareUrl());

                if (NetworkUtil.isNetworkAvailable(context)) {
                    //分享
                    ShareHelper.showShareDialog(this, mainLayout, shareContent, handler, dataManager);
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = requestHolder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case 1007: {
                // Request type 1007 returns a ResponseGetCoin; an event is reported only for a
                // positive count, so 5 coins reports value 5 under the task_shared label and 0
                // reports nothing.
                ResponseGetCoin coin = gson.fromJson(requestHolder.responseData, ResponseGetCoin.class);
                if (coin.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(context, coin.getGoldCoin(), getString(R.string.task_shared));
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String data) {
        if ("loginSuccess".equals(data)) {
            // Keeps the URL up to and including the first "?" and appends new parameters, so
            // "page?a=1" becomes "page?isApp=true&userId=<id>&appVersion=..."; with no "?",
            // indexOf gives -1 and substring(0, 0) keeps only the parameters.
            startActivity(newIntent(context,url.substring(0, url.indexOf("?") + 1) + "isApp=true&userId=" + UserPrefs.getUserId(
                    context) + "&appVersion=5.0.4"));
            // Finishing after the new instance starts replaces this screen rather than stacking a
            // second one.
            finish();
        }
    }

    /**
     * Builds the intent that readIntentUrl reads; the address travels in the "data" extra.
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebGoldCoinMallActivity.class);
        intent.putExtra("data", url);
        return intent;
    }

    class UrlLoadingWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links that openOutsideHost handles, given the clicked and original URLs, are
            // consumed here; any other link is loaded in this same WebView.
            if (AppUtils.openOutsideHost(context, url, WebGoldCoinMallActivity.this.url)) {
                return true;
            }
            view.loadUrl(url);
            return false;
        }
    }
}
