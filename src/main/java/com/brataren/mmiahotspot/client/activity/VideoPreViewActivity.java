/*
 * Plays a chosen local video and, on publish, runs three steps in order: ask the API for an upload
 * token, upload the file with UploadHelper, then publish an article record that points at the
 * address the token reply gave. Success posts a String event on the default EventBus and closes
 * the screen. Any failure shows a message and re-enables the publish button. Width, height and
 * duration stay as strings until the upload finishes, and are parsed only then.
 */
package com.brataren.mmiahotspot.client.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.VideoView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseQiniuImage;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.UploadHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 预览选中的视频并发布：取七牛视频凭证、上传文件、发布，成功后发出 "videoUploadSuccess"
 * （VideoSelectorActivity 收到后关闭）。extras: pathUrl, duration（毫秒）, width, height, size。
 */
public class VideoPreViewActivity extends BaseActivity implements View.OnClickListener, UploadHelper.UploadCallback {

    /**
     * Tags that let onLoadSuccess tell the token reply apart from the publish reply.
     */
    private static final int REQUEST_VIDEO_TOKEN = 1000;
    private static final int REQUEST_PUBLISH_VIDEO = 1001;

    private VideoView videoView;
    private View tvPublish;
    /**
     * All four values are kept as strings taken from the intent.
     */
    private String pathUrl, duration, width, height;
    /**
     * Address taken from the token reply and kept until the upload callback publishes it.
     */
    private String videoUrl;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_video_preview);
    }

    @Override
    protected void initViews() {
        videoView = (VideoView) findViewById(R.id.video_view);
        tvPublish = findViewById(R.id.tv_right);
        // Each extra must be put as a String; getStringExtra returns null for a missing key or for
        // one put with another type.
        pathUrl = getIntent().getStringExtra("pathUrl");
        duration = getIntent().getStringExtra("duration");
        width = getIntent().getStringExtra("width");
        height = getIntent().getStringExtra("height");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Playback starts as soon as the screen's data is set up, before any publish.
        videoView.setVideoPath(pathUrl);
        videoView.start();
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        tvPublish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                break;
            case R.id.tv_right:
                // The button is disabled before the token request, so a second tap cannot start a
                // parallel upload; only the failure paths enable it again.
                tvPublish.setEnabled(false);
                loadingLayout.showLoading();
                ApiManager.getInstance(context).getVideoToken(handler, UserPrefs.getUserId(context), REQUEST_VIDEO_TOKEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (holder.requestType) {
            case REQUEST_VIDEO_TOKEN:
                ResponseQiniuImage token = JsonUtils.fromJsonSafe(holder.responseData, ResponseQiniuImage.class);
                if (token != null && token.getStatus() == 0) {
                    // onSuccess publishes this saved address, not the key the upload reports.
                    videoUrl = token.getVideoUrl();
                    UploadHelper.initWithCallback(this);
                    UploadHelper.uploadFile(new File(pathUrl), token.getToken());
                } else {
                    onFailure(token == null ? null : token.getMessage());
                }
                break;
            case REQUEST_PUBLISH_VIDEO:
                ResponseGetCoin response = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                if (response != null && response.getStatus() == 0) {
                    showToast("上传成功,审核中,请稍后");
                    // Only a coin count above zero is reported as an event value; zero or less is
                    // skipped.
                    if (response.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, response.getGoldCoin(), null);
                    }
                    // The event is a plain String, so only subscribers that accept String receive
                    // it.
                    EventBus.getDefault().post("videoUploadSuccess");
                    finish();
                } else {
                    onFailure(response == null ? null : response.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFailed(Message message) {
        super.onLoadFailed(message);
        tvPublish.setEnabled(true);
    }

    @Override
    public void onNetworkError(Message message) {
        super.onNetworkError(message);
        tvPublish.setEnabled(true);
    }

    /** 视频上传完成后发布 */
    @Override
    public void onSuccess(String key, Object o) {
        // The title is empty and several arguments are null. Width and height must parse as
        // integers and duration as a float; duration is divided by 1000, so 15300 becomes 15.3. A
        // null or non-numeric extra throws here.
        ApiManager.getInstance(context).publishArticle(handler, UserPrefs.getUserId(context), "", null, videoUrl, null,
                Integer.valueOf(width), Integer.valueOf(height), Float.valueOf(duration) / 1000, null, false,
                UserPrefs.getNickname(context), REQUEST_PUBLISH_VIDEO);
    }

    @Override
    public void onFailure(String msg) {
        // Shared by token, upload and publish failures: hides the loading view, shows the message
        // or the fallback text, and re-enables publish.
        loadingLayout.showContent();
        showToast(msg == null ? "网络连接失败" : msg);
        tvPublish.setEnabled(true);
    }

    /**
     * Upload progress is ignored.
     */
    @Override
    public void onProgress(double v) {
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player before the base teardown runs.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
