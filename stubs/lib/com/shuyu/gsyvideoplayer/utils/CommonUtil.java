/*
 * Static helpers that format durations, two-decimal and thousands-grouped numbers and dates, read
 * the screen width, and log the time elapsed since process start.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for GSYVideoPlayer (the app's fork): the helpers the app calls.
 */
public class CommonUtil {

    /** 时长毫秒 转 "mm:ss" 或 "h:mm:ss" */
    public static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60, minutes = (totalSeconds / 60) % 60, hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** 保留两位小数 */
    public static String save2DeciamlStr(String number) {
        return new DecimalFormat("0.00").format(Double.parseDouble(number));
    }

    /** 千分位并保留两位小数，如 1,234.50 */
    public static String Num2thousand00(String number) {
        return new DecimalFormat("#,##0.00").format(Double.parseDouble(number));
    }

    public static String long2DateString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 记录从进程启动到此刻的耗时 */
    public static void endRecord(String tag) {
        long start = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Process.getStartElapsedRealtime() : 0;
        Log.d("CommonUtil", tag + " 耗时 " + (SystemClock.elapsedRealtime() - start) + "ms");
    }
}
