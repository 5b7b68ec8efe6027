/*
 * Runs a full-screen camera through JCameraView and hands the captured photo or video path back to
 * the caller. The "isVideo" extra picks one of two feature settings and the matching hint text. On
 * success, the path goes back as a one-item string list under "imgList" with RESULT_OK; a recorded
 * video is first announced to the media scanner. Quitting or tapping the hint view closes the
 * screen without setting a result here. The activity's pause, resume and destroy calls are
 * forwarded to the camera view.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.ImageFileUtils;
import com.brataren.mmiahotspot.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

public class CameraActivity extends BaseActivity {
    private JCameraView cameraView;
    private boolean videoMode;

    private ArrayList<String> capturedPaths;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_camera);
        // This only sets the full-screen window flags; it runs right after setContentView, before
        // the views are set up.
        enterFullScreen();
    }

    @Override
    protected void initViews() {
        // A missing extra means photo mode.
        videoMode = getIntent().getBooleanExtra("isVideo",false);
        LogUtils.debug("isVideo", videoMode + "");
        cameraView = (JCameraView) findViewById(R.id.camera);
        //设置视频保存路径
        cameraView.setSaveVideoPath(ImageFileUtils.getPublicPicDir().getPath());
        if(videoMode){
            cameraView.setFeatures(259);
            cameraView.getmCaptureLayout().setTextTip("长按录像,轻触拍照");
        }else {
            cameraView.setFeatures(257);
            cameraView.getmCaptureLayout().setTextTip("轻触拍照");
        }

        // The hint text view may be absent; when it is present, tapping it closes the camera
        // without a result.
        TextView txtTip = cameraView.getmTextView();
        if(txtTip!=null){
            txtTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        cameraView.setMediaQuality(1600000);
        //错误监听
        cameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                LogUtils.error("CJT", "open camera error");
            }

            @Override
            public void AudioPermissionError() {
                LogUtils.error("CJT", "AudioPermissionError");
            }
        });
        cameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap, String path) {
                // Photos are returned directly, with no media scan.
                returnCapturedPath(path);
            }

            @Override
            public void recordSuccess(String path, Bitmap firstFrame) {
                // 刷新系统相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(path));
                intent.setData(uri);
                context.sendBroadcast(intent);

                returnCapturedPath(path);
            }

            @Override
            public void quit() {
                finish();
            }
        });
    }

    /**
     * 返回捕捉的图片或者视频
     * @param capturedPath
     */
    public void returnCapturedPath(String capturedPath) {
        // A new list is built on each call, so the result holds exactly one path.
        capturedPaths = new ArrayList<>();
        capturedPaths.add(capturedPath);

        Intent intent = new Intent();
        intent.putStringArrayListExtra("imgList", capturedPaths);
        // The result is set before finish so that the caller receives it.
        setResult(RESULT_OK, intent);
        finish();
    }


    //全屏显示并隐藏导航栏
    private void enterFullScreen() {
        // KITKAT and later hide both the status and navigation bars in sticky immersive mode;
        // older versions hide only the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 隐藏底部导航栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The camera view is paused, resumed and destroyed along with the activity.
        cameraView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraView.onDestroy();
    }

}
