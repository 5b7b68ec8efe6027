package com.hyphenate;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: the result of an asynchronous call.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
