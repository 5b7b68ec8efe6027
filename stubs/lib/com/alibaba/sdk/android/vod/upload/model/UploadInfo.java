package com.alibaba.sdk.android.vod.upload.model;

/**
 * Stand-in for a piece of the Aliyun VOD upload SDK (cvs_upload_android_sdk 1.6.1, not served): the
 * upload handed to the in-repo UploadClient interface, which nothing implements.
 */
public class UploadInfo {
}
