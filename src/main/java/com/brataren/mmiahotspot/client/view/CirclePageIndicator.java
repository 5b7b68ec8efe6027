/*
 * Draws one small dot per real page, centered in the view, with the current page's dot opaque.
 * setViewPager registers the view as the pager's page listener, replacing any earlier pager, and
 * maps adapter positions onto dots by modulo count. Page events are forwarded to an optional
 * listener set with setOnPageChangeListener.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下的圆点指示器。setViewPager 的第二个参数是真实页数：轮播的 adapter 页数可能是
 * Integer.MAX_VALUE，第 position 页对应第 position % count 个点。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3dp in pixels. Dot centers are spaced three radii apart.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int count;
    /**
     * Index of the highlighted dot, kept in 0..count-1 whenever count is positive.
     */
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        normalPaint.setColor(0x88FFFFFF);
        selectedPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager view, int count) {
        // Detaches from the earlier pager so its page changes no longer move these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        this.count = count;
        viewPager.addOnPageChangeListener(this);
        // Example: adapter item 10 with 4 real pages highlights dot 2. A count of 0 skips the
        // modulo and avoids division by zero.
        currentPage = count > 0 ? viewPager.getCurrentItem() % count : 0;
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // Applies the same modulo even when no pager is attached.
        currentPage = count > 0 ? item % count : 0;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or one page draws no dots.
        if (count <= 1) {
            return;
        }
        float gap = radius * 3;
        // The span between the outer centers is gap*(count-1), centered horizontally. For example,
        // width 300, radius 6 and 4 dots give gap 18, span 54 and a first center at 123.
        float startX = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + gap * i, y, radius, i == currentPage ? selectedPaint : normalPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The dot is updated before forwarding, so the listener sees the indicator already
        // changed.
        currentPage = count > 0 ? position % count : 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
