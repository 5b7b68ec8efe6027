/*
 * Shows three kinds of dialog: a mobile-data warning before video playback, built on the video
 * library's MateriaDialogUtils, and two plain AlertDialogs, one with two buttons and one with a
 * single button that only closes it.
 */
package com.brataren.mmiahotspot.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brataren.mmiahotspot.client.R;
import com.shuyu.gsyvideoplayer.utils.MateriaDialogUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * 常用对话框。
 */
public class DialogUtils {

    /** 非 WiFi 下播放视频前的提示；选择继续后记住（"show4G"）并开始播放 */
    public static void showMobileDataPlayDialog(final Context context, final GSYVideoPlayer player) {
        MateriaDialogUtils dialog = new MateriaDialogUtils(context);
        // The confirm and cancel labels come from string resources, while the title and message
        // are fixed text.
        dialog.showDialog("提示", "当前为非WiFi环境，继续播放将消耗手机流量",
                context.getString(R.string.confirm), context.getString(R.string.cancel));
        dialog.setBtnListener(new MateriaDialogUtils.BtnListener() {
            // Cancel does nothing: the player is not prepared and no preference is stored.
            @Override
            public void cancle() {
            }

            @Override
            public void canfirm() {
                // Stored under show4G in the default preferences before playback is prepared, so
                // the choice is kept even if preparing fails.
                PreferenceUtils.putBoolean(context, "show4G", true);
                player.prepareVideoPlay();
            }
        });
        dialog.show();
    }

    public static void showTwoButtonDialog(Context context, String title, String message,
                                           String positiveText, DialogInterface.OnClickListener positiveListener,
                                           String negativeText, DialogInterface.OnClickListener negativeListener) {
        // Either listener may be null; that button then just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }

    /**
     * The single button has no listener, so tapping it only dismisses the dialog.
     */
    public static void showConfirmDialog(Context context, String message, String buttonText) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }
}
