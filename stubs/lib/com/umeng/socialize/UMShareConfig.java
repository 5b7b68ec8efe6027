package com.umeng.socialize;

/**
 * Stand-in for Umeng Share (U-Share 6, not served): sign-in settings.
 */
public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    /** Whether fetching the user's profile asks for authorization again. */
    public void isNeedAuthOnGetUserInfo(boolean needAuthOnGetUserInfo) {
        this.needAuthOnGetUserInfo = needAuthOnGetUserInfo;
    }
}
