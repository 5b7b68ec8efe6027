/*
 * Lays out a cancel label at the top-left and a CaptureLayout at the bottom; a failed picture
 * write goes to the ErrorListener and skips captureSuccess.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for CameraLibrary (cjt2325, the app's fork): the camera is a device, so this plain view
 * has no preview and no recorder. Its capture button takes a blank (black) picture of the view's
 * size, saves it as JPEG in the save folder and reports it to the JCameraListener; its back button
 * reports quit().
 */
public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;

    private final CaptureLayout mCaptureLayout;
    private final TextView mTextView;
    private String saveVideoPath;
    private ErrorListener errorListener;
    private JCameraListener jCameraListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mTextView = new TextView(context);
        mTextView.setText("取消");
        mTextView.setTextColor(Color.WHITE);
        mTextView.setPadding(30, 30, 30, 30);
        addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        mCaptureLayout = new CaptureLayout(context);
        addView(mCaptureLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        mCaptureLayout.captureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        mCaptureLayout.returnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jCameraListener != null) {
                    jCameraListener.quit();
                }
            }
        });
    }

    private void capture() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        File file = new File(saveVideoPath, "picture_" + System.currentTimeMillis() + ".jpg");
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError();
            }
            return;
        }
        if (jCameraListener != null) {
            jCameraListener.captureSuccess(bitmap, file.getPath());
        }
    }

    /** 照片（与视频）保存的文件夹 */
    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    /** 257 只拍照，258 只录像，259 都可以：只录像时不能拍照 */
    public void setFeatures(int state) {
        mCaptureLayout.captureButton.setEnabled(state != BUTTON_STATE_ONLY_RECORDER);
    }

    /** 录像码率：本替身没有录像 */
    public void setMediaQuality(int quality) {
    }

    public CaptureLayout getmCaptureLayout() {
        return mCaptureLayout;
    }

    public TextView getmTextView() {
        return mTextView;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    /** 打开相机：本替身没有相机设备 */
    public void onResume() {
    }

    /**
     * Does nothing in this stub; the library's view stops its camera preview here.
     */
    public void onPause() {
    }

    public void onDestroy() {
    }
}
