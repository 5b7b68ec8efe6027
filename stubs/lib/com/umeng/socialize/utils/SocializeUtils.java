package com.umeng.socialize.utils;

import android.app.Dialog;

/**
 * Stand-in for Umeng Share (U-Share 6, not served): dialog helpers that tolerate a null or
 * already shown/closed dialog.
 */
public class SocializeUtils {

    public static void safeShowDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void safeCloseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
