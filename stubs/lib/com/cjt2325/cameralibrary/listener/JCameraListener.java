package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

/**
 * Stand-in for CameraLibrary (cjt2325, the app's fork): results of the capture view.
 */
public interface JCameraListener {
    /** 拍照成功：图片和保存的路径 */
    void captureSuccess(Bitmap bitmap, String path);

    /** 录像成功：视频路径和第一帧 */
    void recordSuccess(String url, Bitmap firstFrame);

    /** 点了返回 */
    void quit();
}
