/*
 * Reads device facts (screen size and density from the resources' display metrics, the build's
 * maker and model) and plays the key-click sound.
 */
package com.brataren.mmiahotspot.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备信息：屏幕尺寸、dp 换算、机型与按键音。
 */
public class DeviceUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus
        // 0.5 gives 28 px, where plain truncation would give 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕区域 (0, 0, 宽, 高)，单位像素 */
    public static Rect getScreenRect(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height come straight from the current display metrics, in pixels.
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /** 厂商与型号，如 "Xiaomi MI 8" */
    public static String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** 播放系统按键音（拍照等） */
    public static void playClickSound(Activity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Without an audio service the call is skipped silently.
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }
}
