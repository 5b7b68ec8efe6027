/*
 * ViewPager that moves forward one page every three seconds after startAutoScroll, wrapping from
 * the last page to the first. A single scrollTask runnable on a main-looper handler reposts
 * itself. A touch cancels it, an up or cancel event schedules it again, and detaching removes it.
 * At construction, reflection swaps the internal scroller for one that multiplies each page
 * animation's duration by durationFactor.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页（最后一页后回到第一页），
 * 手指按住时暂停；setAutoScrollDurationFactor 调整翻页动画的时长倍数
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay in milliseconds between automatic page turns, and after a touch ends.
     */
    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;
    /**
     * Multiplier applied to every scroll animation's duration, including manual swipes. It is read
     * on each scroll, so a change applies to the next scroll.
     */
    private double durationFactor = 1.0;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // With no adapter or only one page nothing moves, but the task still reposts itself
            // below.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Example: with 4 pages at item 3, next is 4, which wraps to 0.
                setCurrentItem(next >= getAdapter().getCount() ? 0 : next, true);
            }
            // Reposting here keeps the loop running until a touch or a detach removes it.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing any pending task first means repeated calls leave only one scheduled.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, INTERVAL);
    }

    public void setAutoScrollDurationFactor(double factor) {
        this.durationFactor = factor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before startAutoScroll is called, touches leave the schedule alone.
        if (autoScroll) {
            // Every touch event cancels the pending turn, so holding a finger down pauses paging.
            // Only up or cancel starts the 3-second wait again.
            handler.removeCallbacks(scrollTask);
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                handler.postDelayed(scrollTask, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting loop. autoScroll stays true, so after reattaching, the loop
        // resumes only after a touch ends or startAutoScroll is called.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /** ViewPager 的翻页时长写死在它的 Scroller 里，只能换掉 mScroller 来乘上倍数 */
    private void setScroller() {
        try {
            // Reads the support library's private fields by name. If a lookup or set fails, the
            // exception is caught below and the default durations stay.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scrollerField.set(this, new Scroller(getContext(), (Interpolator) interpolatorField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // Example: factor 2 turns a 600ms animation into 1200ms; the product is
                    // truncated to an int.
                    super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
