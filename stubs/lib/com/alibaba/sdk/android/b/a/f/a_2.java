package com.alibaba.sdk.android.b.a.f;

/**
 * Stand-in for a piece of the Aliyun VOD upload SDK (cvs_upload_android_sdk 1.6.1, not served; its
 * obfuscated names kept as the app and the in-repo SDK files call them): the HTTP settings of the client. Nothing reads it.
 */
public class a_2 {
}
