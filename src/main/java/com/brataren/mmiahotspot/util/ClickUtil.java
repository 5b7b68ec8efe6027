/*
 * Rejects a click that comes 500 ms or less after the previous call; every call, even a rejected
 * one, restarts the timer.
 */
package com.brataren.mmiahotspot.util;

/**
 * 快速多次点击
 */
public class ClickUtil {
    private static long lastClickTime = 0;
    private static int DEFAULT_INTERVAL = 300;

    public static boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        boolean isClickOnceTime = (time - lastClickTime)>500;
        lastClickTime = time;
        return isClickOnceTime;
    }
}
