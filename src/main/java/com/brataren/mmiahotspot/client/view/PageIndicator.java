package com.brataren.mmiahotspot.client.view;

import android.support.v4.view.ViewPager;

/**
 * As an OnPageChangeListener, an implementation can register itself on the pager it binds and
 * receive that pager's page events.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     */
    public void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager with initial scroll position
     */
    public void bindViewPager(ViewPager view, int initialPosition);

    /**
     * Set the current page of both the ViewPager and indicator.
     */
    public void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Refresh the indicator.
     */
    public void refresh();
}
