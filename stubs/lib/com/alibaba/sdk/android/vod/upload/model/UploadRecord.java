package com.alibaba.sdk.android.vod.upload.model;

import java.io.Serializable;

/**
 * Stand-in for a piece of the Aliyun VOD upload SDK (cvs_upload_android_sdk 1.6.1, not served): the
 * record the in-repo SerializableStore saves and loads.
 */
public class UploadRecord implements Serializable {
}
