/*
 * Turns the activity to portrait or landscape on a click or from the sensor angle. GSYVideoPlayer
 * remembers a click and holds off gravity until the device matches it; this stub keeps no click
 * state, so with the listener enabled, the next reading near upright undoes a click to landscape.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer (the app's fork): turns the activity between portrait and landscape,
 * by click (resolveByClick / backToProtVideo) or, while enabled, following the device's rotation.
 */
public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener orientationEventListener;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean isLand;
    private boolean rotateWithSystem = true;

    /** videoPlayer: the player it turns for (the stand-in turns the activity only) */
    public OrientationUtils(Activity activity, GSYVideoPlayer videoPlayer) {
        this.activity = activity;
        orientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN || (rotateWithSystem && Settings.System.getInt(
                        OrientationUtils.this.activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1)) {
                    return;
                }
                if (rotation < 10 || rotation > 350) {
                    setLand(false, OrientationUtils.this.screenType);
                } else if (rotation > 260 && rotation < 280) {
                    setLand(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (rotation > 80 && rotation < 100) {
                    setLand(true, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };
    }

    private void setLand(boolean land, int orientation) {
        if (land != isLand) {
            isLand = land;
            activity.setRequestedOrientation(orientation);
        }
    }

    /** 是否跟随重力旋转 */
    public void setEnable(boolean enable) {
        if (enable) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    public void releaseListener() {
        orientationEventListener.disable();
    }

    /** 为 true 时只在系统打开了自动旋转时跟随重力 */
    public void setRotateWithSystem(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
    }

    /** 竖屏时使用的方向，如 ActivityInfo.SCREEN_ORIENTATION_PORTRAIT */
    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    /** 点击切换横竖屏 */
    public void resolveByClick() {
        if (isLand) {
            setLand(false, screenType);
        } else {
            setLand(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /** 回到竖屏 */
    public void backToProtVideo() {
        setLand(false, screenType);
    }
}
