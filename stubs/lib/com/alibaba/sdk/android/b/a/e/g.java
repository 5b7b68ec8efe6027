package com.alibaba.sdk.android.b.a.e;

import java.util.List;

/**
 * Stand-in for a piece of the Aliyun VOD upload SDK (cvs_upload_android_sdk 1.6.1, not served; its
 * obfuscated names kept as the app and the in-repo SDK files call them): the video's details
 * (VodInfo), read by the in-repo request builder b.a.a.b_2.
 */
public class g {
    private String title;
    private String desc;
    private List<String> tags;
    private String userData;
    private String fileName;
    private String fileSize;
    private String coverUrl;
    private Integer cateId;
    private boolean isProcess;

    /** Whether the video is transcoded after the upload. */
    public void b(boolean isProcess) {
        this.isProcess = isProcess;
    }

    public String b() {
        return title;
    }

    public String c() {
        return desc;
    }

    public List<String> d() {
        return tags;
    }

    public String e() {
        return userData;
    }

    public String f() {
        return fileName;
    }

    public String g() {
        return fileSize;
    }

    public String i() {
        return coverUrl;
    }

    public Integer j() {
        return cateId;
    }
}
