package com.alibaba.sdk.android.b.a.e;

/**
 * Stand-in for a piece of the Aliyun VOD upload SDK (cvs_upload_android_sdk 1.6.1, not served; its
 * obfuscated names kept as the app calls them): one file added to the upload client (UploadFileInfo).
 */
public class e_2 {
    private final String filePath;
    private String object;

    public e_2(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    /** The object key in the bucket, known once the upload address is given. */
    public String f() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }
}
