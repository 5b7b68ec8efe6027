/*
 * Stores the logged-in user's profile in one private SharedPreferences file and reads it back one
 * key at a time. saveUser writes the whole profile plus account name and login type in a single
 * edit, each single-field setter changes one entry, and clearUser wipes the file. Readers return
 * an empty string or 0 for any key never written. A non-empty stored userId is what isLoggedIn
 * treats as logged in.
 */
package com.brataren.mmiahotspot.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.brataren.mmiahotspot.bean.User;

/**
 * 用户信息存储：登录用户的资料、登录方式与标记，保存在 SharedPreferences 中。
 */
public class UserPrefs {

    /**
     * Every read and write here goes through this file name, so renaming it makes earlier stored
     * data unreachable.
     */
    private static final String FILE = "hotspot_user";

    /**
     * MODE_PRIVATE keeps the file readable only by this app. Android returns the same cached
     * instance for a name within a process, so calling this on each access is cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A missing key yields an empty string, never null, so callers can call isEmpty without a null
     * check.
     */
    private static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * A missing key reads as 0, which cannot be told apart from a stored 0.
     */
    private static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /**
     * 保存登录（或刷新后）的用户；username 为登录账号，loginType 为 phone/email/weixin/qq/weibo。
     */
    public static void saveUser(Context context, User user, String username, String loginType) {
        // All entries go into one editor and one apply(), so they are written as one batch off the
        // calling thread. A null string value removes that key, so the matching getter later
        // returns an empty string. A null user throws before anything is written.
        prefs(context).edit()
                .putString("userId", user.getUserId())
                .putString("nickname", user.getNickName())
                .putString("headPic", user.getHeadPicture())
                .putInt("sex", user.getSex())
                .putString("signature", user.getSignature())
                .putString("phone", user.getPhone())
                .putString("email", user.getEmail())
                .putString("password", user.getPassword())
                .putString("qq", user.getQq())
                .putString("sina", user.getSina())
                .putString("weixin", user.getWeixin())
                .putInt("rdType", user.getRdType())
                .putInt("userType", user.getUserType())
                .putInt("auth", user.getAuth())
                .putInt("attention", user.getAttention())
                .putInt("fan", user.getFan())
                .putInt("favoriteNumber", user.getFavoriteNumber())
                .putInt("footprintNumber", user.getFootprintNumber())
                .putInt("messageCount", user.getMessageCount())
                .putString("username", username)
                .putString("loginType", loginType)
                .apply();
    }

    /**
     * Removes every entry in the file, not only the ones saveUser writes; thirdName is removed
     * too.
     */
    public static void clearUser(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * After clearUser, or before any saveUser, userId reads as empty, so this returns false.
     */
    public static boolean isLoggedIn(Context context) {
        return !getString(context, "userId").isEmpty();
    }

    public static String getUserId(Context context) {
        return getString(context, "userId");
    }

    public static String getUsername(Context context) {
        return getString(context, "username");
    }

    public static String getLoginType(Context context) {
        return getString(context, "loginType");
    }

    public static String getNickname(Context context) {
        return getString(context, "nickname");
    }

    /**
     * Each single-key setter uses apply(), so readers in this process see the new value at once
     * while the disk write happens later.
     */
    public static void setNickname(Context context, String nickname) {
        prefs(context).edit().putString("nickname", nickname).apply();
    }

    public static String getHeadPic(Context context) {
        return getString(context, "headPic");
    }

    public static void setHeadPic(Context context, String headPic) {
        prefs(context).edit().putString("headPic", headPic).apply();
    }

    public static int getSex(Context context) {
        return getInt(context, "sex");
    }

    public static void setSex(Context context, int sex) {
        prefs(context).edit().putInt("sex", sex).apply();
    }

    public static String getSignature(Context context) {
        return getString(context, "signature");
    }

    public static void setSignature(Context context, String signature) {
        prefs(context).edit().putString("signature", signature).apply();
    }

    /**
     * thirdName is written here, but no getter in this class reads it.
     */
    public static void setThirdName(Context context, String thirdName) {
        prefs(context).edit().putString("thirdName", thirdName).apply();
    }

    public static String getPhone(Context context) {
        return getString(context, "phone");
    }

    public static String getEmail(Context context) {
        return getString(context, "email");
    }

    public static String getPassword(Context context) {
        return getString(context, "password");
    }

    public static String getQq(Context context) {
        return getString(context, "qq");
    }

    public static String getSina(Context context) {
        return getString(context, "sina");
    }

    public static String getWeixin(Context context) {
        return getString(context, "weixin");
    }

    public static int getRdType(Context context) {
        return getInt(context, "rdType");
    }

    public static int getUserType(Context context) {
        return getInt(context, "userType");
    }

    public static int getAuth(Context context) {
        return getInt(context, "auth");
    }

    public static int getAttention(Context context) {
        return getInt(context, "attention");
    }

    public static int getFan(Context context) {
        return getInt(context, "fan");
    }

    public static int getFavoriteNumber(Context context) {
        return getInt(context, "favoriteNumber");
    }

    public static int getFootprintNumber(Context context) {
        return getInt(context, "footprintNumber");
    }

    public static int getMessageCount(Context context) {
        return getInt(context, "messageCount");
    }
}
