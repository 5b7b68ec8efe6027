package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng Share (U-Share 6, not served): the platforms the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
