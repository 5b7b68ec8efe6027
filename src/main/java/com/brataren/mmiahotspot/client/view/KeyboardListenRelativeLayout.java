/*
 * RelativeLayout that infers the soft keyboard state from changes in its own height: shrinking
 * reports KEYBOARD_STATE_SHOW and growing reports KEYBOARD_STATE_HIDE. It depends on the window
 * resizing when the keyboard opens.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局随软键盘（adjustResize）变矮/变高时报告键盘弹出 (-3) 或收起 (-2)
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;

    private KeyboardStateListener listener;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateChangedListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh 0 is the first layout, not a keyboard change. Equal heights mean only the width
        // changed.
        if (listener == null || oldh == 0 || oldh == h) {
            return;
        }
        // Any height change counts. For example, 1800 to 1100 reports show and 1100 to 1800
        // reports hide.
        listener.onKeyboardStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
    }

    public interface KeyboardStateListener {
        void onKeyboardStateChanged(int state);
    }
}
