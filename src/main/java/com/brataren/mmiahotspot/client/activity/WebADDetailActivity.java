/*
 * Shows a web article in a WebView, sets up sharing and a JavaScript bridge, and reports a view
 * event when a page starts loading. initData runs parseIntent, then setupViews, which runs
 * initWebView, which calls loadPage. parseIntent reads the intent extras and the decoded URL's
 * query parameters into fields. setupViews, showShareDialog and the behavior report all read those
 * fields later. The page script reaches this activity through the bridge name "android", and
 * network replies come back through the onLoad…/onNetworkError overrides. Back first walks the
 * WebView history and only then finishes the activity.
 */
package com.brataren.mmiahotspot.client.activity;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

import java.net.URLDecoder;

/**
 * The activity itself is passed to addJavascriptInterface, so its methods marked with the
 * JavascriptInterface annotation can be called from the page.
 */
public class WebADDetailActivity extends BaseActivity{

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    /**
     * 网页地址
     */
    private String url;

    /**
     * Comes from the "data" extra. It is used as the article id when sharing, and as the subject
     * of the view behavior reported from onPageStarted.
     */
    private String data;

    /**
     * 文章item类型
     */
    private int itemType = -1;

    @BindView(R.id.webView)
    WebView myWebView;
    @BindView(R.id.iv_right)
    ImageView rightImage;
    @BindView(R.id.layout_coin)
    MoveScaleRotateView rlCoin;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String title;
    private String describe;
    private String imgUrl;
    private String shareUrl;
    private String type;
    /**
     * Starts as an empty bean and is replaced only when the intent carries a "callBack" extra. It
     * is passed to both the behavior report and the share content.
     */
    private CallBackBean callBack = new CallBackBean();
    /**
     * Stays false unless the decoded URL carries an isShare query parameter that is present and
     * not "false" or "0"; it controls whether the share icon is shown.
     */
    private boolean isShare;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_article_webview);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order matters: setupViews reads isShare, and loadPage reads url, and parseIntent
        // fills both.
        parseIntent();
        setupViews();
    }

    @Override
    protected void bindListeners() {
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error or retry state runs the same network check and load again.
                loadPage();
            }
        });
    }

    /**
     * 解析意图
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            data = intent.getStringExtra("data");
            url = intent.getStringExtra("url");
            // The hasExtra check keeps itemType at -1 when the extra is absent.
            if (intent.hasExtra("itemType")) {
                itemType = intent.getIntExtra("itemType", -1);
            }
            if (intent.hasExtra("callBack")) {
                callBack = (CallBackBean) intent.getSerializableExtra("callBack");
            }
        }

        try {
            url = URLDecoder.decode(url, "UTF-8");

            if (StringUtil.isNotEmpty(url)) {
                Uri uri = Uri.parse(url);
                //是否允许分享
                isShare = uri.getBooleanQueryParameter("isShare", false);
                //文章标题
                title = uri.getQueryParameter("title");
                //分享内容
                describe = uri.getQueryParameter("describe");
                //图片地址
                imgUrl = uri.getQueryParameter("imgUrl");
                //分享地址
                shareUrl = uri.getQueryParameter("shareUrl");
                //文章类型
                type = uri.getQueryParameter("type");
            } else {
                isShare = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here, such as a malformed escape like a lone "%", disables sharing.
            // The title, describe, imgUrl, shareUrl and type fields are then left null.
            isShare = false;
        }

    }

    /**
     * 初始化视图
     */
    private void setupViews() {
        // The margins of 48dp each are set even though the view is hidden just below.
        rlCoin.setMarginTop(DeviceUtils.dp2px(context, 48.0F));
        rlCoin.setMarginBottom(DeviceUtils.dp2px(context, 48.0F));
        //获取金币布局
        rlCoin.setVisibility(View.GONE);

        if (isShare) {//是否允许分享
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }

        // The header title is cleared on purpose; the title query parameter is used only for
        // sharing.
        tvTitle.setText("");

        initWebView();
    }

    private void initWebView() {
        WebSettings settings = myWebView.getSettings();
        //支持JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The load is requested here, before the bridge and the WebView clients are attached
        // below.
        loadPage();

        //添加一个对象,让JavaScript能调用这个对象本地方法
        myWebView.addJavascriptInterface(this, "android");

        //设置屏幕自适应
        settings.setUseWideViewPort(true);
        //本站链接在当前WebView中打开，外站链接交给系统
        myWebView.setWebViewClient(new ActivityWebViewClient());
        // This chrome client only forwards progress to the default implementation.
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }


    class ActivityWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // If AppUtils.openOutsideHost returns true, the link counts as handled elsewhere.
            // Otherwise the link is loaded in this same WebView. Both branches return true, so
            // WebView never applies its own default handling.
            if (AppUtils.openOutsideHost(context, url, WebADDetailActivity.this.url)) {
                return true;
            }
            view.loadUrl(url);
            //自身加载此链接
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start makes the WebView visible and swaps the loading overlay for the
            // content, without waiting for onPageFinished.
            view.setVisibility(View.VISIBLE);
            loadingLayout.showContent();

            //上报行为
            if (!data.contains(":")){
                // This runs on every page start, including links followed inside the WebView. A
                // data value such as "123" is reported, while one containing a colon, such as
                // "a:b", is skipped.
                ApiManager.getInstance(context).recordBehavior(handler,BehaviorUtil.buildBehavior(context,BehaviorUtil.ACTION_VIEW,data
                        ,itemType,callBack));
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This override receives errors for any resource, not only the main page, and each one
            // switches the overlay to the error state.
            loadingLayout.showError();
        }
    }

    /**
     * 有网络时加载网页，否则显示错误状态
     */
    public void loadPage() {
        // Without a network the WebView is left as it is and only the error state is shown, which
        // the retry listener can reload.
        if (NetworkUtil.isNetworkAvailable(context)) {
            myWebView.loadUrl(url);
            loadingLayout.showLoading();
        } else {
            loadingLayout.showError();
        }
    }

    /**
     * 隐藏分享
     */
    @android.webkit.JavascriptInterface
    public void hideMoreOption() {
        // Bridge calls arrive on a WebView background thread, so the view change is posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rightImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 微信小程序跳转
     */
    @android.webkit.JavascriptInterface
    public void jsCallNativeCallWeChat() {
        // A new API instance is created on every call from the page.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any share progress dialog that is still showing when the user returns to this
        // screen.
        ShareHelper.dismissProgressDialog();
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Failures for request type 0 are dropped silently; every other type gets the base class
        // handling.
        HttpRequestManager.RequestHolder mRequestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = mRequestHolder.requestType;

        switch (requestType) {
            case 0:
                break;
            default:
                super.onLoadFailed(msg);
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        // Network errors follow the same rule: type 0 is ignored and everything else goes to the
        // base class.
        HttpRequestManager.RequestHolder mRequestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = mRequestHolder.requestType;

        switch (requestType) {
            case 0:
                break;
            default:
                super.onNetworkError(msg);
                break;
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        // The base handling runs first. After that, only request type 1007 is parsed here, as a
        // ResponseGetCoin.
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder mRequestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = mRequestHolder.requestType;

        Gson gson = new Gson();

        switch (requestType) {

            case 1007:
                ResponseGetCoin responseGetCoin = gson.fromJson(mRequestHolder.responseData, ResponseGetCoin.class);
                    /* 分享接口返回成功后 其他逻辑操作 （领取金币）*/
                if (responseGetCoin.getGoldCoin() > 0) {
                    // The event is reported only when the coin amount is positive; a value of 0
                    // reports nothing.
                    AppUtils.reportEventWithValue(context, responseGetCoin.getGoldCoin(), getString(R.string.task_shared));
                }
                break;
        }
    }


    /**
     * 弹出分享面板
     */
    public void showShareDialog() {
        ShareContentBean mShareContentBean = new ShareContentBean();
        mShareContentBean.setShareText(describe);
        mShareContentBean.setShareTitle(title);
        mShareContentBean.setImgUrl(imgUrl);
        mShareContentBean.setUrl(shareUrl);
        // type is parsed only when it is non-empty, so the share type is set only if the URL
        // supplied one.
        if (StringUtil.isNotEmpty(type))
            mShareContentBean.setType(Integer.parseInt(type));
        mShareContentBean.setArticleId(data);
        mShareContentBean.setCallback(callBack);
        // All share content comes from the query parameters parsed in parseIntent, plus the
        // article id and callBack.
        ShareHelper.showShareDialog(this, mainLayout, mShareContentBean, handler, dataManager);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 回退方法
     */
    public void back() {
        // Back steps through the pages visited in the WebView before leaving the activity.
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            this.finish();
            // The exit transition is set right after finish so the activity fades in and slides
            // out to the right.
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
        }

    }

    @Override
    protected void onDestroy() {
        if (myWebView != null) {
            // Before destroy, a blank page is loaded, the history is cleared and the view is
            // detached from its parent. The field is then nulled so the null check skips this
            // block if it is reached again.
            myWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            myWebView.clearHistory();

            ((ViewGroup) myWebView.getParent()).removeView(myWebView);
            myWebView.destroy();
            myWebView = null;
        }
        super.onDestroy();
        // The share SDK is released after the base onDestroy has run.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded so the share SDK receives the reply from the app the user shared
        // to.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.btn_back, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:

                back();
                break;
            case R.id.iv_right:
                //分享
                if (NetworkUtil.isNetworkAvailable(context)) {
                    showShareDialog();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
        }
    }
}
