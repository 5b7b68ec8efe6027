package com.alibaba.sdk.android.b.a.e;

/**
 * Stand-in for a piece of the Aliyun VOD upload SDK (cvs_upload_android_sdk 1.6.1, not served; its
 * obfuscated names kept as the app and the in-repo SDK files call them): the result of a finished upload. Nothing reads it.
 */
public class h {
}
