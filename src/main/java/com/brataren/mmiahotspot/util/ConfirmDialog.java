/*
 * Wraps a MaterialDialog with a title, message and two buttons that report confirm or cancel to an
 * optional listener. The four-argument show only fills in the dialog and the no-argument show
 * displays it, so both are called, in that order.
 */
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
     * Read when a button is clicked rather than when the buttons are set, so setListener may come
     * before or after show.
     */
    ConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        dialog = new MaterialDialog(context);
        this.context = context;
    }

    /**
     * Each button calls dialog.dismiss() first and then the listener if one is set, so a click without a
     * listener still reaches dialog.dismiss().
     */
    public void show(String title, String content, String okText, String cancelText) {
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setPositiveButton(okText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        dialog.setNegativeButton(cancelText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public interface ConfirmDialogListener {

        void onConfirm();

        void onCancel();
    }
}
