/*
 * Builds one tab per page of the ViewPager's adapter and keeps the highlighted tab and the pager's
 * page in step in both directions. setViewPager attaches a page listener and calls
 * notifyDataSetChanged, which rebuilds every tab from the adapter. Swipes, tab clicks,
 * setCurrentTab and rebuilds all end in selectTab. selectTab restyles the titles, records
 * currentTab and currentTitle, and centres the chosen tab. Each tab is a FrameLayout whose child 0
 * is the title TextView and child 1 is the dot; selectTab and setDotVisibility depend on that
 * child order.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的标签栏，标签取自 ViewPager adapter 的 getPageTitle，和 ViewPager 互相联动。
 * currentTab / currentTitle 是当前标签的位置和标题，翻页时随之更新，页面也可以直接改写。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;

    public int currentTab;
    public String currentTitle;

    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    private boolean snapOnTabClick;
    private float tabPadding = 10;

    /**
     * Carries page changes made by swiping the pager into selectTab, so the highlight follows the
     * page.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least the scroll view's width when the tabs together are
        // narrower.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches the listener from a previously bound pager so that pager no longer moves this
        // bar's highlight.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** 按 adapter 重建标签 */
    public void notifyDataSetChanged() {
        // Old tabs are removed first, so with no pager or no adapter the bar is left empty.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // tabPadding is in dp; for example 10 dp on a screen of density 3 gives 30 px on each
        // side.
        int padding = dp(tabPadding);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            tab.setPadding(padding, 0, padding, 0);
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(15);
            CharSequence pageTitle = adapter.getPageTitle(i);
            // A null page title becomes empty text, so every page still gets a tab.
            title.setText(pageTitle == null ? "" : pageTitle);
            tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            View dot = new View(getContext());
            GradientDrawable dotShape = new GradientDrawable();
            dotShape.setShape(GradientDrawable.OVAL);
            dotShape.setColor(0xFFFD481F);
            dot.setBackground(dotShape);
            // Every rebuild creates dots hidden, so dots shown earlier with showRedPoint must be
            // shown again afterwards.
            dot.setVisibility(GONE);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.RIGHT);
            dotParams.topMargin = dp(8);
            tab.addView(dot, dotParams);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With snapOnTabClick true, smoothScroll is false and the pager jumps without
                    // animation. selectTab is called directly as well, so the tab is restyled and
                    // centred even when the page does not change.
                    viewPager.setCurrentItem(position, !snapOnTabClick);
                    selectTab(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Keeps the previous selection across a rebuild, limited to the last tab. With currentTab
        // 5 and 3 pages, tab 2 is selected. With 0 pages, tab 0 is selected, which only sets
        // currentTab because there are no tabs to restyle.
        selectTab(Math.min(currentTab, Math.max(0, adapter.getCount() - 1)));
    }

    /**
     * Moves the pager, if one is bound, with the same animation rule as a tab click; the highlight
     * is updated even without a pager.
     */
    public void setCurrentTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, !snapOnTabClick);
        }
        selectTab(position);
    }

    /** true 时点标签直接切页，不做滑动动画 */
    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    /** 标签左右内边距，dp */
    public void setTabPadding(float tabPadding) {
        // Any padding change rebuilds all tabs, which also hides every dot.
        this.tabPadding = tabPadding;
        notifyDataSetChanged();
    }

    public void showRedPoint(int position) {
        setDotVisibility(position, VISIBLE);
    }

    public void hideRedPoint(int position) {
        setDotVisibility(position, GONE);
    }

    private void setDotVisibility(int position, int visibility) {
        // Positions outside the current tabs are ignored, including calls made before any tabs
        // exist.
        if (position >= 0 && position < tabsContainer.getChildCount()) {
            ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(1).setVisibility(visibility);
        }
    }

    private void selectTab(int position) {
        // currentTab is stored even when no tab has this position; currentTitle then keeps its
        // previous value.
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = (TextView) ((FrameLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            title.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            title.setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (i == position) {
                currentTitle = title.getText().toString();
                final View tab = tabsContainer.getChildAt(i);
                // The scroll is posted so it runs after any pending layout, when the tab's left
                // edge and width are known. It centres the tab: with left 400, width 100 and bar
                // width 300, it scrolls to 400 - 100 = 300.
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }

    /**
     * Converts dp to pixels for this screen and truncates the fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
