/*
 * Stand-in for AutoLayout (hongyang, com.zhy.autolayout.AutoLayoutActivity), which no registry serves:
 * an AppCompatActivity whose inflated LinearLayouts become AutoLinearLayouts. Sizes are not rescaled.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

public class AutoLayoutActivity extends AppCompatActivity {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if ("LinearLayout".equals(name)) {
            return new AutoLinearLayout(context, attrs);
        }
        // AutoLayout also converts FrameLayout and RelativeLayout; this stub does not.
        return super.onCreateView(name, context, attrs);
    }
}
