package com.brataren.mmiahotspot.util;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 确认对话框
 */
public class ConfirmDialog {
    public MaterialDialog dialog;
    private Context context;
    /**
     * Read at click time, so setListener works before or after show; it may stay null.
     */
    ConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        dialog = new MaterialDialog(context);
        this.context = context;
    }

    /**
     * Each button calls dialog.b() first and then the listener if one is set, so a click without a
     * listener still reaches dialog.b().
     */
    public void show(String title, String content, String okText, String cancelText) {
        dialog.a(title);
        dialog.b(content);
        dialog.a(okText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.b();
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        dialog.b(cancelText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.b();
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.a();
        }
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public interface ConfirmDialogListener {

        void onPositiveClick();

        void onNegativeClick();
    }
}
