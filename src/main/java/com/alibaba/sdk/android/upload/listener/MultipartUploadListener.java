/*
 * Callbacks for a multipart upload's lifecycle; progress is counted in finished parts, and a
 * single part can report failure on its own.
 */
package com.alibaba.sdk.android.upload.listener;

public interface MultipartUploadListener {

    public void onStart();

    public void onProgress(Object id, long finishedPartCount, long totalPartCount);

    public void onFailure(String code, String message);

    public void onSuccess();

    public void onPartFailure(String partId, String message);

    public void onCancel();
}
