/*
 * Callbacks for one upload's outcome and its progress as uploaded size against total size.
 */
package com.alibaba.sdk.android.upload.listener;

public interface UploadProgressListener {

    public void onSuccess();

    public void onProgress(long uploadedSize, long totalSize);

    public void onFailure(String errorCode, String errorMessage);

    public void onCancel();

}
