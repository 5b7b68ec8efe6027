/*
 * Shows a web page whose address and title arrive as intent extras, inside a WebView that keeps
 * link navigation in place. initViews first reads the extras through loadIntentData. It then sets
 * the title, shows the share icon only when the "share" extra is true, and configures and loads
 * the WebView. bindListeners relies on initViews having run, because ivShare and webView are
 * assigned there. The share action and the loading layout's retry both reuse the same url field.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;

public class AgreementWebActivity extends BaseActivity {

    private RelativeLayout rootLayout;
    private WebView webView;
    private TextView tvTitle;
    private ImageView btnBack;
    private ImageView lineView;
    private ImageView ivShare;

    /**
     * These start as empty strings, but loadIntentData replaces them with getStringExtra results,
     * which are null when an extra is absent.
     */
    private String url = "";
    private String title = "";
    private boolean shareEnabled;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_aggreement_web);
    }

    @Override
    protected void initViews() {
        // This has to run before the views are filled, because title and shareEnabled are only set
        // here.
        loadIntentData();
        rootLayout = (RelativeLayout) findViewById(R.id.view_root);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        if (shareEnabled){
            ivShare.setVisibility(View.VISIBLE);
        }
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
            }
        });
        lineView = (ImageView) findViewById(R.id.activity_content_line);
        lineView.setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // Wide viewport together with overview mode lays the page out at its own viewport width
        // and zooms out so the whole page fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new InPageWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePage();
            }
        });


        // Tapping the loading layout's state view retries by loading the same url again.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(url);
            }
        });
    }

    private void sharePage() {
        ShareContentBean shareContentBean = new ShareContentBean();
        shareContentBean.setShareTitle("寻找行业知名人物");
        shareContentBean.setShareText("平台提供名人合作，助力行业发展与品牌效应，让您的经历在平台熠熠生辉。");
        shareContentBean.setUrl(url);
        shareContentBean.setImgUrl("https://images.share.example/images/%E5%B0%8F%E5%9B%BE%402x.png");
        // The share dialog opens only while a network is connected; otherwise a toast reports that
        // there is no network.
        if (NetworkUtil.hasConnectedNetwork(context)) {
            ShareHelper.showShareDialog(this, rootLayout, shareContentBean, handler, dataManager);
        } else {
            showToast(getString(R.string.warning_network_none));
        }
    }

    public void loadIntentData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        shareEnabled = getIntent().getBooleanExtra("share",false);
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden and its child views are removed before destroy(). super.onDestroy
        // runs last, so the view is released while the activity still exists.
        webView.setVisibility(View.GONE);
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    /**
     * Returning true after loading the URL itself means tapped links open in this same WebView
     * rather than being handed elsewhere.
     */
    class InPageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
