package com.brataren.mmiahotspot.client.activity.gegz;

import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;

/**
 * 播放本地视频（发布创意视频前预览）。extra "pathUrl" 为文件路径。
 */
public class SimpleVideoPlayActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_simple_video_play);
    }

    @Override
    protected void initViews() {
        videoView = (VideoView) findViewById(R.id.video_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Playback starts as soon as the page opens. No controller is attached, so the user can
        // only watch or go back.
        videoView.setVideoPath(getIntent().getStringExtra("pathUrl"));
        videoView.start();
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopped before the base teardown to release the player.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
