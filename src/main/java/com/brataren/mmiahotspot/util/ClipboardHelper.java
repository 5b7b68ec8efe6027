/*
 * Copies text to the clipboard and shows a confirmation toast.
 */
package com.brataren.mmiahotspot.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制文字到剪贴板。
 */
public class ClipboardHelper {

    private final Context context;

    private ClipboardHelper(Context context) {
        // Keeps the application context, so a helper held past an activity's life does not keep
        // that activity alive.
        this.context = context.getApplicationContext();
    }

    public static ClipboardHelper getInstance(Context context) {
        // Each call builds a new helper; nothing is cached.
        return new ClipboardHelper(context);
    }

    public void copyText(String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and no toast shows.
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
            AppUtils.showToastText(context, "已复制");
        }
    }
}
