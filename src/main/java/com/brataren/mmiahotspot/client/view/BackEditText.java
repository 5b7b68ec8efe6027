/*
 * Edit field that passes the Back key to a registered listener before the input method handles it,
 * while letting the key keep its normal effect.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 回退键监听的EditText
 */
public class BackEditText extends AppCompatEditText {

    /**
     * Back键监听interface
     */
    public interface BackListener {
        void onBack(TextView textView);
    }

    private BackListener backListener;

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context) {
        super(context);
    }


    /**
     * 设置back事件监听
     */
    public void setBackListener(BackListener mListener) {
        backListener = mListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && null != backListener) {
            backListener.onBack(this);
        }

        // Returning false lets the event go on to the input method and normal handling. The
        // listener is called without checking the key action, so it runs for both key down and key
        // up.
        return false;
    }
}
