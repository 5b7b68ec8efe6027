/*
 * Flow layout that lays out its CheckRadioButton children in wrapping rows and sends each button's
 * click to a single CheckedButtonListener.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.wefika.flowlayout.FlowLayout;

/**
 * 自动换行排列的一组 CheckRadioButton；按钮点击后先切换选中，再把按钮交给监听
 */
public class CustomCheckRadioGroup extends FlowLayout {

    private CheckedButtonListener listener;

    /**
     * One shared click listener serves every button. The cast holds because only CheckRadioButton
     * children get this listener.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCheckRadioClick((CheckRadioButton) v);
            }
        }
    };

    public CustomCheckRadioGroup(Context context) {
        super(context);
    }

    public CustomCheckRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ViewGroup's other addView overloads all end up here, so buttons inflated from XML and
     * buttons added in code are both wired.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Other child types keep whatever click listener they had.
        if (child instanceof CheckRadioButton) {
            child.setOnClickListener(clickListener);
        }
    }

    public void setSelectedListener(CheckedButtonListener listener) {
        this.listener = listener;
    }

    public interface CheckedButtonListener {
        void onCheckRadioClick(CheckRadioButton button);
    }
}
