/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout.widget.MsgView), which no registry serves: a badge
 * TextView on a rounded red background with an optional white stroke.
 */
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        // Unlike the library, its styled XML attributes are ignored here.
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        background.setColor(Color.parseColor("#FD481F"));
        background.setCornerRadius(1000);
        setBackground(background);
    }

    /** Stroke width in dp, drawn white; 0 removes it. */
    public void setStrokeWidth(int strokeWidth) {
        background.setStroke((int) (strokeWidth * getResources().getDisplayMetrics().density + 0.5f), Color.WHITE);
        invalidate();
    }
}
