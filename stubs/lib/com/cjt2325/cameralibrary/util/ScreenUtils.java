package com.cjt2325.cameralibrary.util;

import android.content.Context;

/**
 * Stand-in for CameraLibrary (cjt2325): screen size helper.
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
