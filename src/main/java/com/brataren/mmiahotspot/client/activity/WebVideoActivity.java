/*
 * Plays a video from the "url" extra. Addresses ending in ".mp4" go to a VideoView with a
 * MediaController. Any other address is loaded in a WebView that is as wide as the screen, with
 * its height scaled from the "height" and "width" extras. readIntent has to run before
 * computeVideoHeight and loadMedia, because both use the values it reads.
 */
package com.brataren.mmiahotspot.client.activity;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.CountFormatter;

public class WebVideoActivity extends BaseActivity {

    private WebView webView;
    private VideoView videoView;
    private String url = null;
    private int screenWidth;
    private int videoWidth = 0;
    private int videoHeight;
    private int videoOriginalHeight = 0;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_web_video);
    }

    @Override
    protected void initViews() {
        readIntent();
        computeVideoHeight();
        loadMedia();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }

    private void computeVideoHeight() {
        Rect screenBounds = DeviceUtils.getScreenRect(this);
        // The right edge of the screen rectangle is used as the screen width.
        screenWidth = screenBounds.right;
        // Scales the source aspect ratio to the screen width. For example, height 360, width 640
        // and screen width 1080 give 0.5625 × 1080 = 607.5, truncated to 607. When both extras are
        // missing the defaults of 1 give a square box.
        videoHeight = (int) ((videoOriginalHeight/(float)videoWidth) * screenWidth);
    }

    private void loadMedia() {
        webView = (WebView) findViewById(R.id.webview);
        videoView = (VideoView) findViewById(R.id.video_view);

        // The suffix check is case-sensitive, so ".MP4" takes the WebView branch.
        if (url.endsWith(".mp4")) {
            webView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            try {
                Uri uri = Uri.parse(url);
                //使用MediaController
                videoView.setMediaController(new MediaController(this));
                //设置视频源
                videoView.setVideoURI(uri);
                //获得焦点
                videoView.requestFocus();
                //开始播放视频
                videoView.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            // The computed size is applied only to the WebView; the VideoView keeps its layout
            // size.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, videoHeight);
            webView.setLayoutParams(lp);
            webView.setWebChromeClient(new WebChromeClient());
            WebSettings mWebSettings = webView.getSettings();
            // Plugins, JavaScript and file access are turned on so that embedded web players can
            // run.
            mWebSettings.setPluginState(WebSettings.PluginState.ON);
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setAllowFileAccess(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(new VideoWebViewClient());
            webView.loadUrl(url);
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            videoOriginalHeight = intent.getIntExtra("height", 1);
            videoWidth = intent.getIntExtra("width", 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the WebView branch set up the WebView, so it is torn down only in that case, using
        // the same suffix test as loadMedia.
        if (!url.endsWith(".mp4")) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onLoadFailed(Message message) {
        // Records the failure in the inherited loadState and shows a toast; nothing is retried.
        loadState = BaseActivity.LoadState.loadingFailed;
        AppUtils.showToast(this, R.string.warning_network_error);
    }

    @Override
    public void onNetworkError(Message message) {
        AppUtils.showToast(this, R.string.warning_network_none);
        loadState = BaseActivity.LoadState.networkError;
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    public void exitPage() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    public class VideoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.endsWith(".mp4")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                view.getContext().startActivity(intent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

    }
}
