/*
 * Plain ViewPager subclass with no extra behavior, plus a nested OnPageChangeListener type that
 * only extends ViewPager's own.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * NoCacheHorizontalNavigationBar 联动的 ViewPager；翻页监听用 NoCacheViewPager.OnPageChangeListener
 */
public class NoCacheViewPager extends ViewPager {

    public NoCacheViewPager(Context context) {
        super(context);
    }

    public NoCacheViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds no methods, so any ViewPager.OnPageChangeListener implementation can implement this
     * type instead.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
