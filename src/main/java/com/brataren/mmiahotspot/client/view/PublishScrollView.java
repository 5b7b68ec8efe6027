/*
 * A ScrollView that keeps child views from scrolling it when they ask to be brought on screen.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

public class PublishScrollView extends ScrollView {

    public PublishScrollView(Context context) {
        super(context);
    }

    public PublishScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishScrollView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 子控件请求显示时不滚动，仅对EditText返回true
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immdiate) {
        // Because super is never called, no child request scrolls this view; true for an EditText
        // only reports that request as handled.
        return child instanceof EditText;
    }
}
