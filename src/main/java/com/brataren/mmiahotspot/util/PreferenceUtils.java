/*
 * Thin wrappers over the app's default SharedPreferences: each call fetches the shared instance
 * afresh, and every write commits with apply, so it is visible to reads at once while the disk
 * write happens in the background.
 */
package com.brataren.mmiahotspot.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用设置与标记的读写（默认 SharedPreferences）。
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        // Every key lives in one default file, so keys from different callers share a namespace
        // and must not collide.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
