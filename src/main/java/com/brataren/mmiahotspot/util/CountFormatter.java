/*
 * Static helpers that turn counts and text into display form, size waterfall columns and single
 * images, read screen and package details, and post the launcher badge count. Text length and
 * truncation both go through truncateAt, which scans a string once and weighs each char as 1 or 2.
 * Nothing here keeps state. The only shared value read is AppConstants.unreadPushCount, used by
 * updateBadge.
 */
package com.brataren.mmiahotspot.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.AppConstants;

import java.util.List;

/**
 * 数字与文字的计数、格式化，以及几个屏幕尺寸小工具。
 */
public class CountFormatter {

    /** 计数显示：一万以下原样，一万及以上显示为“x.x万” */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Integer division keeps one decimal place of 万 by cutting it off, not by rounding: 12345
        // gives tenth 12 and "1.2万", and 20000 gives 20 and "2万".
        long tenth = count / 1000;
        return tenth % 10 == 0 ? (tenth / 10) + "万" : (tenth / 10) + "." + (tenth % 10) + "万";
    }

    public static String formatCount(String count) {
        try {
            return formatCount(Long.parseLong(count.trim()));
        } catch (Exception e) {
            return count == null ? "0" : count;
        }
    }

    /** 把计数写到 TextView，0 时不显示数字 */
    public static void setCountText(long count, TextView textView) {
        textView.setText(count > 0 ? formatCount(count) : "");
    }

    public static void setCountText(String count, TextView textView) {
        textView.setText(formatCount(count));
    }

    /** 文字长度：汉字等非 ASCII 字符计 2，其余计 1（字数为其一半）；null 为 0 */
    public static int getLength(String text) {
        // A limit of Integer.MAX_VALUE never stops the scan, so element 1 holds the weighted count
        // of the whole string, for example 4 for "ab中".
        return text == null ? 0 : truncateAt(text, Integer.MAX_VALUE)[1];
    }

    /** 按 getLength 的计数截取 [start, end)，超出长度时截到末尾 */
    public static String truncate(String text, int start, int end) {
        if (text == null) {
            return null;
        }
        // Start and end become char indices separately, so a width-2 char that crosses end is left
        // out: in "a中b", the range 0 to 2 gives "a".
        return text.substring(truncateAt(text, start)[0], truncateAt(text, end)[0]);
    }

    /** 计数不超过 limit 的最长前缀：{字符数, 计数} */
    private static int[] truncateAt(String text, int limit) {
        int i = 0;
        int length = 0;
        for (; i < text.length(); i++) {
            // Each char is weighed alone, so both halves of a surrogate pair count 2, and an emoji
            // counts 4.
            int width = text.charAt(i) > 0x7f ? 2 : 1;
            // Stops before the char that would pass limit, so the returned count never exceeds it.
            // A limit of 0 or less gives {0, 0}.
            if (length + width > limit) {
                break;
            }
            length += width;
        }
        return new int[]{i, length};
    }

    /** 瀑布流各列位置中的最大值 */
    public static int findMax(int[] positions) {
        // Needs at least one element, because an empty array throws here.
        int max = positions[0];
        for (int value : positions) {
            max = Math.max(max, value);
        }
        return max;
    }

    /** 瀑布流各列位置中的最小有效值，没有时为 -1 */
    public static int findMin(int[] positions) {
        int min = -1;
        for (int position : positions) {
            // Negative entries are skipped and never become the minimum.
            if (position >= 0 && (min < 0 || position < min)) {
                min = position;
            }
        }
        return min;
    }

    /** 单张大图的显示尺寸 {宽, 高}：按屏幕宽度的 2/3 等比缩放，宽高无效时为 {0, 0} */
    public static int[] getImageSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return new int[]{0, 0};
        }
        // Reads the system display metrics, so no Context is needed.
        int showWidth = Resources.getSystem().getDisplayMetrics().widthPixels * 2 / 3;
        // The long product stops overflow. On a 1080px screen showWidth is 720, and a 1000x3000
        // image gives 2160, which is capped to 960 below.
        int showHeight = (int) ((long) showWidth * height / width);
        if (showHeight > showWidth * 4 / 3) {
            showHeight = showWidth * 4 / 3;
        }
        return new int[]{showWidth, showHeight};
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name and falls back to 0 when it is missing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 本应用是否有进程在运行 */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Matches the process name exactly, so a secondary process such as "pkg:remote"
                // does not count.
                if (info.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 读取清单里 application 的 meta-data 字符串 */
    public static String readMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 桌面图标角标显示未读推送数（支持 BADGE_COUNT_UPDATE 广播的桌面） */
    public static void updateBadge(Context context) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative unread counts are sent as 0.
        intent.putExtra("badge_count", Math.max(AppConstants.unreadPushCount, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Sends the launcher activity's class name, or an empty string when there is no launch
        // intent or it has no component.
        intent.putExtra("badge_count_class_name", launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
