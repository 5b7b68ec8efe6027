/*
 * Static Android helpers for the client: screen-orientation locking, a custom toast, query-string
 * parsing, a device id and channel cached in preferences, package version lookups, dp/px
 * conversion, time formatting, intents for the dialer and browser, and small view animations and
 * tab tweaks. Two static fields carry state between calls: toast, which both toast methods replace
 * after cancelling the previous one, and cachedGuid, which getDeviceId fills once per process.
 * openOutsideHost delegates to openUrl when the hosts differ. The report* methods have empty
 * bodies, so maybeShowToast has no visible effect.
 */
package com.brataren.mmiahotspot.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.bean.CommonValues;
import com.brataren.mmiahotspot.client.AppConstants;
import com.brataren.mmiahotspot.client.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;

public class AppUtils {

    public static void lockPortraitOrientation(Activity activity) {
        // Before FROYO every device is locked to portrait. From FROYO on, large and xlarge screens
        // are left free to rotate. A normal-size screen is also left free when its pixel count
        // reaches 900000: 720x1280 gives 921600 and is left free, while 480x800 gives 384000 and
        // is locked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            int screenLayout = activity.getResources().getConfiguration().screenLayout;
            Rect screen = DeviceUtils.getScreenRect(activity);
            // This is the screen's pixel count, width times height, not a dots-per-inch value.
            int density = screen.right * screen.bottom;
            if (((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE)
                    && ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE)
                    && !(((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) && density >= 900000)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Holds the toast most recently shown by showToast or showToastText, so a new call can cancel
     * it and only the latest message stays on screen.
     */
    private static Toast toast = null;

    public static void showToast(Context context, int txt) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Cancelling first stops toasts from queuing when messages arrive quickly.
        if (toast != null) {
            toast.cancel();
        }
        View layout = inflater.inflate(R.layout.view_toast_bg, null);

        TextView st = (TextView) layout.findViewById(R.id.tost_tv);
        // txt is a string resource id and is resolved through the context.
        st.setText(context.getText(txt));

        toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        Rect screen = DeviceUtils.getScreenRect(context);
        // The y offset is one fifth of the screen height above the bottom edge, for example 256 px
        // on a 1280 px tall screen.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, screen.bottom / 5);
        toast.show();

    }

    /*
     * 解析 k1=v1&k2=v2 形式的参数串
     */
    public static ArrayList<BasicNameValuePair> parseQueryParams(String params) {
        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        try {
            // A null params makes split throw. The exception is caught below and an empty list is
            // returned.
            String[] vk = params.split("&");
            for (String string : vk) {
                string = string.trim();

                int a = string.indexOf('=');
                int b = string.lastIndexOf('=');

                // A pair is kept only if it has exactly one '=', a non-empty key and a non-empty
                // value, and nothing is URL-decoded. For " a=1&b=&=c&d=e=f", only (a, 1) survives:
                // b has no value, =c has no key, and d=e=f has two '='.
                if (a > 0 && a == b) {
                    String k = string.substring(0, a);
                    String v = string.substring(a + 1);
                    if (k.length() > 0 && v.length() > 0) {
                        BasicNameValuePair nvp = new BasicNameValuePair(k, v);
                        list.add(nvp);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void showToastText(Context context, String txt) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (toast != null) {
            toast.cancel();
        }
        View layout = inflater.inflate(R.layout.view_toast_bg, null);

        TextView st = (TextView) layout.findViewById(R.id.tost_tv);
        st.setText(txt);

        toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        Rect screen = DeviceUtils.getScreenRect(context);
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, screen.bottom/5);
        toast.show();

    }


    /**
     * Only forwards to reportEventWithValue when show is positive. error is not read, and nothing
     * is displayed here.
     */
    public static void maybeShowToast(Context context, int show, String error, String errorBigId) {
        if (show > 0) {
            reportEventWithValue(context, show, errorBigId);
        }
    }

    /**
     * Process-wide cache for getDeviceId, so preferences are read at most until the id is known.
     */
    private static String cachedGuid = null;

    // 统计事件，当前为空实现
    public static void reportEvent(Context context, String type) {
    }

    // 按钮统计，当前为空实现
    public static void reportEventWithValue(Context context, int resource, String no) {
    }

    // 会话统计，当前为空实现
    public static void reportSession(Context context) {
    }

    // 事件详情统计，当前为空实现
    public static void reportEventDetail(Context context, String baiduEvent, int customEvent, String no) {
    }

    //生成的设备标识
    public static String getDeviceId(Context context) {
        // The lookup order is the in-memory cache, then the stored "guid" preference, then a new
        // random UUID. A new UUID is saved before it is returned, so the same id comes back after
        // a restart.
        if (cachedGuid != null) {
            return cachedGuid;
        }
        String guid = PreferenceUtils.getString(context, "guid", null);
        if (guid != null) {
            cachedGuid = guid;
        } else {
            UUID uid = UUID.randomUUID();
            PreferenceUtils.putString(context, "guid", uid.toString());
            cachedGuid = uid.toString();
        }
        return cachedGuid;
    }


    //获取渠道号
    public static String getChannel(Context context) {
        String channel = "";
        try {
            // The value read from the manifest is copied into preferences, so later calls skip the
            // PackageManager lookup.
            channel = PreferenceUtils.getString(context, "APPCHINA_CHANNEL", "");
            if (StringUtil.isEmpty(channel)) {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo;
                // The lookup uses AppConstants.PACKAGE_NAME, not context.getPackageName(). If that
                // package is not found, the exception is caught and channel keeps the value read
                // from preferences.
                applicationInfo = packageManager.getApplicationInfo(AppConstants.PACKAGE_NAME, PackageManager.GET_META_DATA);
                Bundle bundle = applicationInfo.metaData;
                if (bundle != null) {
                    // If the meta-data has no APPCHINA_CHANNEL entry, this yields null, which is
                    // stored as it is and turned into "no channel" below.
                    channel = bundle.getString("APPCHINA_CHANNEL");
                    PreferenceUtils.putString(context, "APPCHINA_CHANNEL", channel);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (channel == null) {
            return "no channel";
        }
        return channel;
    }

    public static String getDeviceInfo(Context context) {
        // The context is not used; only the device model is returned.
        return DeviceUtils.getModel();
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // Returns the empty string when the package info cannot be read.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Returns 0 when the package name is not found.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            // Parses the string field Build.VERSION.SDK. A non-numeric value gives 0.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    public static float pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 is added before any truncation, so a caller that casts to int gets the nearest
        // whole number.
        return (float) (pxValue / scale + 0.5);
    }

    public static float dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5f makes a truncating int cast round to nearest: 10 dp at density 1.5 gives
        // 15.5, which casts to 15.
        return dpValue * scale + 0.5f;
    }

    public static void sendBroadcastExtra(Context context, String action, String value, String name) {
        Intent intent = new Intent();
        intent.setAction(action);
        // value is used as the extra's key and name as its value.
        intent.putExtra(value, name);
        context.sendBroadcast(intent);
    }

    public static String formatTimestamp(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // time must be decimal epoch milliseconds. A non-numeric string throws
        // NumberFormatException to the caller. The result uses the device's default time zone.
        long longTime = Long.valueOf(time);
        return formatter.format(new Date(longTime));
    }

    /**
     * 获取字符串长度，其中一个中文长度算为2个英文字母
     *
     * @param value
     * @return
     */
    public static int getDisplayWidth(String value) {
        int valueLength = 0;
        // Each character in the range U+0391 to U+FFE5 counts as 2 and any other as 1. For
        // example, "ab" followed by one character from that range gives 1 + 1 + 2 = 4. A null
        // value throws.
        String chinese = "[\u0391-\uFFE5]";
        for (int i = 0; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    public static int getScreenWidth(Context context) {
        Rect screen = DeviceUtils.getScreenRect(context);
        // Width in pixels, taken as the right edge of the screen rect from DeviceUtils.
        return screen.right;
    }

    public static void dialPhone(Context context, String phone) {
        String phoneNum = "";
        // Adds the "tel:" scheme only when it is not already present. ACTION_DIAL opens the dialer
        // with the number filled in and does not place the call.
        if (!phone.contains("tel:")) {
            phoneNum = "tel:" + phone;
        } else {
            phoneNum = phone;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNum));
        context.startActivity(intent);
    }

    /**
     * Opens url outside the app when its host is not the host of pageUrl, the page that a WebView
     * with the native bridge loaded, so that another site never runs with the bridge. Returns
     * whether it did.
     */
    public static boolean openOutsideHost(Context context, String url, String pageUrl) {
        // TextUtils.equals treats two null hosts as equal, so two URLs that both lack a host count
        // as the same host and nothing is opened.
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
            return false;
        }
        openUrl(context, url);
        return true;
    }

    public static void openUrl(Context context, String url) {
        String str = "";
        if (!url.contains("http")) {
            str = "http://" + url;
        } else {
            str = url;
        }
        char[] chars = str.toCharArray();
        // Characters in this set are copied unchanged, including '%', so escapes that are already
        // present are not encoded twice. Every other character goes through URLEncoder with UTF-8:
        // '!' becomes "%21", while letters, digits and ".-*_" stay as they are.
        String allowChars = "+ /?%#&=:";
        StringBuffer sb = new StringBuffer();
        for (char aChar : chars) {
            if (allowChars.indexOf(aChar) < 0) {
                try {
                    sb.append(URLEncoder.encode(aChar + "", "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(aChar);
            }
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(sb.toString()));
        context.startActivity(intent);
    }

    /**
     * 时间格式化工具
     *
     * @param time
     * @return
     */
    public static String formatRelativeTime(long time) {
        // A time in the future gives a negative interval and falls through to "刚刚".
        long interval = System.currentTimeMillis() - time;

        //1天前使用
        if (interval >= 24 * 60 * 60 * 1000) {
            // Intervals of one day or more show the absolute date in the default time zone.
            return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
        } else if (interval >= 1 * 60 * 60 * 1000) {
            //1小时前
            return (int) (interval / 1000 / 60 / 60) + "小时前";
        } else if (interval > 1 * 60 * 1000) {
            //1-60分钟前时间使用
            return (int) (interval / 1000 / 60) + "分钟前";
        } else {
            //当前使用
            return "刚刚";
        }
    }

    /**
     * 黄金显示隐藏
     *
     * @param context
     * @param tv
     * @param value
     */
    public static void setGoldVisibility(Context context, View tv, boolean value) {
        // The view is shown only when the user is logged in, value is false and
        // CommonValues.GoldSwitch is on. Every other combination hides it.
        if (UserPrefs.isLoggedIn(context)) {
            if (value || !CommonValues.GoldSwitch) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    public static void showWithAnimation(final View v, final Handler mHandler) {
        // Scales from 0 to full size around the view's centre while fading in. The AnimationSet
        // with shareInterpolator true applies the 200 ms duration to both animations.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(200);
        v.startAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view is made visible when the animation starts, so a caller can leave it
                // GONE or INVISIBLE beforehand.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Message msg = Message.obtain();
                msg.what = 4;
                // Two seconds after the animation ends, a message with what = 4 is posted to the
                // caller's handler. What that code triggers is up to the handler.
                mHandler.sendMessageDelayed(msg, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public static void slideOutAndHide(final View v) {
        // TranslateAnimation arguments are absolute pixel deltas here, so the view moves up by one
        // pixel over 500 ms before it is set GONE.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -1);
        translateAnimation.setDuration(500);
        v.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 设置订阅button状态
     *
     * @param context
     * @param button
     * @param value
     */
    public static void setSubscribeButtonState(Context context, Button button, boolean value) {
        // value true means subscribed: the button offers cancellation with the selected
        // background. false shows the subscribe text in white on the normal background.
        if (value) {
            button.setText(R.string.subscribe_cancel);
            button.setTextColor(context.getResources().getColor(R.color.color_3360bb));
            button.setBackgroundResource(R.drawable.rb_subject_selected);
        } else {
            button.setText(R.string.subscribe_txt);
            button.setTextColor(context.getResources().getColor(R.color.white));
            button.setBackgroundResource(R.drawable.rb_subject_normal);
        }
    }

    public static void setTabIndicatorPadding(final TabLayout tabLayout, int padding) {
        Field tabStrip = null;
        try {
            Class<?> tabLayoutClass = tabLayout.getClass();
            // Reads private fields of the support TabLayout by name: mTabStrip on the tab layout
            // and mTextView on each tab view. getDeclaredField only looks at the runtime class
            // itself, so a subclass, or a library without these fields, throws. That exception is
            // caught below and stops the loop, leaving earlier tabs already changed.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout llTab = (LinearLayout) tabStrip.get(tabLayout);
            int paddingPx = DeviceUtils.dp2px(tabLayout.getContext(), padding);
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                Class<?> aClass = child.getClass();
                Field mTextView = aClass.getDeclaredField("mTextView");
                mTextView.setAccessible(true);
                TextView textView = (TextView) mTextView.get(child);
                child.setPadding(0, 0, 0, 0);
                // If the tab has not been laid out yet its width is 0. measure(0, 0) then measures
                // it unconstrained, so the width fits its text.
                int width = textView.getWidth();
                if (width == 0) {
                    textView.measure(0, 0);
                    width = textView.getMeasuredWidth();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                // Each tab becomes exactly as wide as its text, with padding dp, converted to
                // pixels, on both sides. This makes the indicator, which follows the tab width,
                // match the text.
                params.width = width;
                params.leftMargin = paddingPx;
                params.rightMargin = paddingPx;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDebuggable(Context ctx) {
        ApplicationInfo info = ctx.getApplicationInfo();
        // True when the installed app was built with the debuggable flag.
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    //当点击关闭或者显示时箭头旋转。
    public static void rotateArrow(ImageView view, boolean isShow) {
        // The pivot is the view's current centre. Before layout, width and height are 0 and the
        // pivot becomes the top-left corner.
        float px = view.getWidth() / 2.0f;
        float py = view.getHeight() / 2.0f;
        // Showing rotates from 180 to 360 degrees and hiding from 0 to 180. setFillAfter keeps the
        // final angle, so the arrow stays flipped between calls.
        float toDegrees = isShow ? 360 : 180;
        float fromDegrees = isShow ? 180 : 0;
        RotateAnimation ra = new RotateAnimation(fromDegrees, toDegrees, px, py);
        ra.setDuration(100);
        ra.setFillAfter(true);
        view.startAnimation(ra);
    }
}
