/*
 * Wait dialog built in code: a spinner above a message on a dark, padded panel. Touches outside do
 * not close it. Cancelling it, for example with back, calls the optional DismissCallback.
 */
package com.brataren.mmiahotspot.client.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;

/**
 * 转圈加文字的等待框；用户按返回键取消时通知 DismissCallback
 */
public class ProgressDialog2 extends Dialog {

    private DismissCallback dismissCallback;

    public ProgressDialog2(Context context, String message) {
        super(context, R.style.customDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20dp of padding in pixels, for example 60 at density 3.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setTextColor(0xFFFFFFFF);
        messageView.setText(message);
        layout.addView(messageView);
        setContentView(layout);
        // Outside taps are ignored, which leaves back (Dialog is cancelable by default) as the
        // user's way out.
        setCanceledOnTouchOutside(false);
        // Runs only on cancel; calling dismiss() from code does not reach the callback.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dismissCallback != null) {
                    // Read at cancel time, so the callback can be set after construction.
                    dismissCallback.onDismiss();
                }
            }
        });
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
