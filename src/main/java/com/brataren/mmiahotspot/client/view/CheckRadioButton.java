/*
 * A CompoundButton with radio-button styling whose toggle uses the CompoundButton behaviour, so
 * each click flips the checked state, unchecking included.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 使按钮可以点击后立刻切换效果
 */
public class CheckRadioButton extends CompoundButton {

    public CheckRadioButton(Context context) {
        this(context, null);
    }

    public CheckRadioButton(Context context, AttributeSet attrs) {
        // Inflation from XML uses the platform radioButtonStyle as the default style.
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public CheckRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void toggle() {
        super.toggle();
    }
}
