/*
 * Shows one TextView tab per category in the list given to setDataList and ties those tabs to a
 * ViewPager. setupWithViewPager builds the tabs from the stored list and minimum width, so
 * setDataList and setMinTabWidth must be called before it. After setup, page changes in the pager
 * and tab clicks both end in selectTab. selectTab applies the current sizes and colours to every
 * tab and centres the chosen one. The number of tabs comes from the list, not from the pager's
 * adapter.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类标签栏：标签取自 setDataList 的分类名，选中的标签字号变大，和 ViewPager 互相联动
 */
public class ZTabLayout extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    /**
     * Starts empty, so calling setupWithViewPager before setDataList produces no tabs.
     */
    private List<MobileCategoryMini> dataList = new ArrayList<>();
    private ViewPager viewPager;
    private int normalTextSize = 15;
    private int selectedTextSize = 18;
    private int normalColor = 0xFF999999;
    private int selectedColor = 0xFF333333;
    private int minTabWidth;

    /**
     * Restyles the tabs when the user swipes between pages.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public ZTabLayout(Context context) {
        this(context, null);
    }

    public ZTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** 字号，sp */
    public void setNormalTextSize(int normalTextSize) {
        // The sizes and colours are read in selectTab, so a change shows at the next selection
        // change rather than at once.
        this.normalTextSize = normalTextSize;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    /** 标签最小宽度，px */
    public void setMinTabWidth(int minTabWidth) {
        // Read only while tabs are built in setupWithViewPager.
        this.minTabWidth = minTabWidth;
    }

    public void setDataList(List<MobileCategoryMini> dataList) {
        // The list is stored as given; setupWithViewPager must run again for the tabs to change.
        this.dataList = dataList;
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        // 10 dp of side padding converted to pixels for this screen.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < dataList.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setMinWidth(minTabWidth);
            tab.setPadding(padding, 0, padding, 0);
            tab.setText(dataList.get(i).getName());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click only moves the pager; restyling then happens through pageListener
                    // when the page actually changes.
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The first highlight matches whatever page the pager is already on.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The int overload of setTextSize takes sp, so the defaults mean 18 sp selected and 15
            // sp normal.
            tab.setTextSize(i == position ? selectedTextSize : normalTextSize);
            tab.setTextColor(i == position ? selectedColor : normalColor);
        }
        // Skips scrolling when no tab has this position, for example position 0 with an empty
        // list.
        if (position < tabsContainer.getChildCount()) {
            final View tab = tabsContainer.getChildAt(position);
            // Posted so the centring uses laid-out sizes. For example, a tab at left 500 and width
            // 120 in a 360 px bar scrolls to 500 - 120 = 380.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
