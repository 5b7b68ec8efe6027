/*
 * Counts a verification-code button down for 60 s in 1 s steps, writing the remaining seconds
 * through a format string resource.
 */
package com.brataren.mmiahotspot.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;

/**
 * 验证码按钮的 60 秒倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复为“重新发送”。
 */
public class VCodeCountDownTimer extends CountDownTimer {

    private final Context context;
    private final TextView button;

    public VCodeCountDownTimer(Context context, TextView button) {
        super(60000, 1000);
        this.context = context;
        this.button = button;
        // Disabled at construction, before start is called, so the caller must call start or the
        // button stays disabled.
        button.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick passes the remaining ms, shown as whole seconds rounded down: 59500 ms shows
        // 59.
        button.setText(String.format(context.getString(R.string.text_code_tick), (int) (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        // Re-enabled only here; cancel does not call onFinish, so a cancelled timer leaves the
        // button disabled.
        button.setText(R.string.send_code_again);
        button.setEnabled(true);
    }
}
