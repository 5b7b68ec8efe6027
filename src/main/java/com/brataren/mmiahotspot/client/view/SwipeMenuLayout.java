/*
 * Lets a list row slide left to reveal a menu view laid out just past its right edge. It does this
 * by scrolling its own content horizontally between 0 and the menu's width. onInterceptTouchEvent
 * watches each gesture and takes it over only once a mostly horizontal move passes the touch slop.
 * onTouchEvent then follows the finger and, on release, animates fully open or fully closed
 * through a Scroller that computeScroll steps. Swiping stays off unless the menu view is found by
 * id after inflation.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.brataren.mmiahotspot.client.R;

/**
 * 列表项的左滑菜单：子 View smContentView 占满宽度，smMenuView 排在它右边；
 * 向左拖动露出菜单，松手时过半就展开，否则收起
 */
public class SwipeMenuLayout extends FrameLayout {

    private View contentView;
    private View menuView;
    private boolean swipeEnable = true;
    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;
    private Scroller scroller;
    private int touchSlop;
    private float downX;
    private float downY;
    private int downScrollX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Smallest finger movement, in pixels, that counts as a drag rather than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children are looked up by id once inflation is complete; if an id is absent, that
        // field stays null.
        contentView = findViewById(R.id.smContentView);
        menuView = findViewById(R.id.smMenuView);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public void setOpenInterpolator(Interpolator openInterpolator) {
        this.openInterpolator = openInterpolator;
    }

    public void setCloseInterpolator(Interpolator closeInterpolator) {
        this.closeInterpolator = closeInterpolator;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menuView != null) {
            int width = right - left;
            // Places the menu starting at x = width, just outside the visible area, so it only
            // appears as the layout scrolls right by up to the menu's width.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }

    private int menuWidth() {
        return menuView == null ? 0 : menuView.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping turned off or no menu view, touches are handled as in a plain FrameLayout.
        if (!swipeEnable || menuView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Records how far the row is already open, so a drag on an open row continues from
                // that offset.
                downScrollX = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only a move that passes touchSlop and is wider than it is tall starts a drag, so
                // vertical scrolls still reach the list. The parent is then asked not to intercept
                // the rest of the gesture.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable || menuView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down event reaching here was not consumed by a child; returning true keeps the
                // rest of the gesture coming to this view.
                downX = ev.getX();
                downScrollX = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the scroll offset. For example, starting closed
                // and moving from x 300 to x 220 gives 80, which is then kept between 0 and the
                // menu width.
                int x = downScrollX + (int) (downX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release past half the menu width opens fully. With a 200 px menu, an offset of
                // 101 opens and 100 closes.
                if (getScrollX() > menuWidth() / 2) {
                    smoothScrollTo(menuWidth(), openInterpolator);
                } else {
                    smoothScrollTo(0, closeInterpolator);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void smoothScrollTo(int x, Interpolator interpolator) {
        // A new Scroller is made for each animation because the interpolator can only be passed to
        // its constructor. Each animation runs for 300 ms from the current offset.
        scroller = new Scroller(getContext(), interpolator);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing. Each call moves to the Scroller's next position and requests
        // another frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
