/*
 * Formats epoch-millisecond times and second counts for display.
 */
package com.brataren.mmiahotspot.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间与时长的显示格式。
 */
public class TimeFormatter {

    /** 按格式显示毫秒时间，如 format(t, "yyyy-MM-dd") */
    public static String format(long time, String pattern) {
        // Builds a new SimpleDateFormat per call, since an instance is not safe to share between
        // threads; the device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 发布时间：mode 1 为相对时间（刚刚、x分钟前…），其他为 "yyyy-MM-dd HH:mm" */
    public static String formatTime(long time, int mode) {
        // Only mode 1 gives relative time; every other value formats the absolute date.
        return mode == 1 ? AppUtils.formatRelativeTime(time) : format(time, "yyyy-MM-dd HH:mm");
    }

    /** 时长（秒）显示为 mm:ss，满一小时或 showHour 时为 HH:mm:ss */
    public static String formatDuration(int seconds, boolean showHour) {
        int hour = seconds / 3600;
        // 3725 s gives hour 1, minute 2, second 5, shown 01:02:05; 125 s gives 02:05.
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0 || showHour) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }
}
