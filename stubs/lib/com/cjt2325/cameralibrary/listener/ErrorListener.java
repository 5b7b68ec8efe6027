package com.cjt2325.cameralibrary.listener;

/**
 * Stand-in for CameraLibrary (cjt2325, the app's fork): camera errors.
 */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
