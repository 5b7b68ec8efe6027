package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng Analytics' MobclickAgent (com.umeng.sdk:analytics): page-time statistics
 * are not collected here, so both calls do nothing.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
