/*
 * States an upload moves through, including pause, cancel and deletion.
 */
package com.alibaba.sdk.android.upload.state;

public enum UploadStatus {
    INIT,
    UPLOADING,
    SUCCESS,
    FAIlURE,
    CANCELED,
    PAUSING,
    PAUSED,
    DELETED
}
