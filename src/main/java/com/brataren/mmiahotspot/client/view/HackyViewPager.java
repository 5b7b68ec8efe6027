/*
 * ViewPager for the photo viewer that swallows IllegalArgumentException from touch interception
 * and can be locked against swiping with setLocked.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的 ViewPager：PhotoView 缩放时多指事件会让 ViewPager 抛 IllegalArgumentException，这里吞掉；
 * setLocked(true) 时不能左右翻页
 */
public class HackyViewPager extends ViewPager {

    private boolean locked;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked it never intercepts, so children such as a zoomed image get every gesture.
        if (locked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked, the pager consumes no touches itself.
        return !locked && super.onTouchEvent(ev);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
