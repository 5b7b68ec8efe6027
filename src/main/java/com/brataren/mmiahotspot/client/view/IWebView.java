/*
 * WebView that tracks whether it is scrolled to the bottom and reports changes through
 * OverScrollListener. isBottom turns true when a vertical over-scroll is clamped at a positive
 * offset, or when setHeithEnough(true) is called. It turns false on any upward scroll unless
 * heightEnough is set. A gesture detector forwards flings made at the bottom with the velocity
 * negated, and size changes report the new height.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 放在 MyScrollView 里的 WebView：内容滚到底（或内容不足一屏，setHeithEnough(true)）时告诉外层，
 * 到底后的快速滑动交给外层继续滚
 */
public class IWebView extends WebView {

    private OverScrollListener listener;
    private boolean isBottom;
    private boolean heightEnough;
    private GestureDetector gestureDetector;

    public IWebView(Context context) {
        this(context, null);
    }

    public IWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (isBottom && listener != null) {
                    // The velocity is negated. An upward swipe with velocityY -3000 is passed as
                    // 3000, meaning further scrolling down the page.
                    listener.onFling((int) -velocityY);
                }
                // onTouchEvent ignores this result and always passes the event to the WebView too.
                return false;
            }
        });
    }

    public void setOnOverScrollListener(OverScrollListener listener) {
        this.listener = listener;
    }

    /** 内容高度不超过 WebView 本身时，它一直算在底部 */
    public void setHeithEnough(boolean heightEnough) {
        // Stored before setBottom so a later upward scroll does not clear isBottom.
        this.heightEnough = heightEnough;
        setBottom(heightEnough);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY with scrollY > 0 means the bottom edge was hit. At the top scrollY is 0, so
        // over-scrolling at the top doesn't count.
        if (clampedY && scrollY > 0) {
            setBottom(true);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t < oldt is an upward scroll. With heightEnough the flag stays true because the content
        // always fits.
        if (t < oldt && !heightEnough) {
            setBottom(false);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Reports the new height only; width changes are not passed on.
        if (listener != null) {
            listener.onHeightChanged(h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private void setBottom(boolean bottom) {
        // Notifying only on a real change avoids repeated callbacks while the view stays clamped
        // at the bottom.
        if (isBottom != bottom) {
            isBottom = bottom;
            if (listener != null) {
                listener.onOverScrolled(this, bottom);
            }
        }
    }

    public interface OverScrollListener {
        /** 是否滚到了底部有变化 */
        void onOverScrolled(IWebView webView, boolean isBottom);

        /** 到底后的快速滑动，velocityY 向下滚为正 */
        default void onFling(int velocityY) {
        }

        default void onHeightChanged(int height) {
        }
    }
}
