/*
 * A horizontally scrolling tab strip kept in step with a NoCacheViewPager. setItems creates one
 * text tab per category, and tapping a tab switches the pager page. Page changes scroll the strip
 * and highlight the selected tab. setViewPager must be given a pager that already has an adapter
 * before page events reach the strip. Each page selection also stops GSYVideoPlayer videos and
 * saves a code through the HomeActivity hosting the view.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.List;

public class NoCacheHorizontalNavigationBar extends HorizontalScrollView {
    private List<MobileCategoryMini> items;
    private LinearLayout container;
    private NoCacheViewPager viewPager;
    /**
     * -1 until setCurrentChannelItem highlights a tab.
     */
    private int selectedIndex;
    public String selectedName;
    /**
     * Public selection state, updated on each page selection.
     */
    public int selectedPosition;
    private Context context;

    public NoCacheHorizontalNavigationBar(Context context) {
        this(context, null);
        this.context = context;
    }

    public NoCacheHorizontalNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public NoCacheHorizontalNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        selectedIndex = -1;
        selectedName = "";
        selectedPosition = 0;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        inflater.inflate(R.layout.horizontal_navigation_container, this);
        // Tabs are added to this inner LinearLayout, and computeScrollPosition reads their
        // positions from it.
        container = (LinearLayout) findViewById(R.id.horizontal_navigation_container);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @SuppressWarnings("unused")
    public void setItems(List<MobileCategoryMini> items) {
        if (items != null) {
            this.items = items;
            // Old tabs are removed and one TextView is inflated per item in list order, so child i
            // matches items[i] and pager page i.
            this.container.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                TextView tv = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.tab_home_layout, null);
                tv.setText(items.get(i).getName());
                final int position = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
                this.container.addView(tv);
            }
        }
    }

    @SuppressWarnings("unused")
    public void setCurrentChannelItem(int position) {
        int count = this.container.getChildCount();
        // A position past the last tab falls back to the first.
        if (position > count - 1) {
            position = 0;
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        this.selectedIndex = position;
        // The selected tab gets 17sp text with the highlight color; every other tab gets 15sp with
        // the plain color.
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) this.container.getChildAt(i);
            if (i == this.selectedIndex) {
                tv.setTextColor(getResources().getColor(R.color.color_6C95FF));
                tv.setTextSize(17f);
                selectedName = items.get(i).getName();
            } else {
                tv.setTextColor(getResources().getColor(R.color.color_868793));
                tv.setTextSize(15f);
                selectedName = "";
            }
        }
    }

    @SuppressWarnings("unused")
    public MobileCategoryMini getItem(int position) {
        // Null before setItems has been called.
        return items == null ? null : items.get(position);
    }

    @SuppressWarnings("ConstantConditions")
    public void setViewPager(NoCacheViewPager viewPager) {
        this.viewPager = viewPager;
        // Throws IllegalArgumentException when the pager is null or has no adapter.
        if (viewPager == null) {
            throw new IllegalArgumentException("viewpager not is null");
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalArgumentException("pagerAdapter not is null");
        }

        this.viewPager.setOnPageChangeListener(new PageChangeListener());
    }


    private class PageChangeListener implements NoCacheViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Runs on each scroll frame so the strip follows the page swipe.
            NoCacheHorizontalNavigationBar.this.scrollTo(
                    computeScrollPosition(position, positionOffset), 0);
        }

        @Override
        public void onPageSelected(int position) {
            setCurrentChannelItem(position);
            // Any page change stops every playing video.
            GSYVideoPlayer.releaseAllVideos();
            selectedPosition = position;
            // Guards the list lookups below; setCurrentChannelItem has already run by this point.
            if (items == null || position >= items.size()) {
                return;
            }
            selectedName = items.get(position).getName();
            String from;
            // Checked in order: page 1, then the last page, then page 0, otherwise the category
            // id. With two items, page 1 gets "1-1-0"; with five, page 3 gets "1-1-" plus its id.
            // The code is saved through HomeActivity's dataManager, so the context must be a
            // HomeActivity.
            if (position == 1) {
                from = "1-1-0";
            } else if (position == items.size() - 1) {
                from = "1-1-2";
            } else if (position == 0) {
                from = "1-1-1";
            } else {
                from = "1-1-" + items.get(position).getCategoryId();
            }
            ((HomeActivity) context).dataManager.saveRecord(from);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private int computeScrollPosition(int position, float positionOffset) {
        // Centers the tab at position, moving toward the next tab as positionOffset goes from 0 to
        // 1.
        View firstView = container.getChildAt(position);
        View nextView = null;
        if (position + 1 < container.getChildCount()) {
            nextView = container.getChildAt(position + 1);
        }
        final int firstWidth = (firstView != null) ? firstView.getWidth() : 0;
        final int nextWidth = (nextView != null) ? nextView.getWidth() : 0;

        // The shift spans half the sum of both widths, the centre-to-centre distance when adjacent
        // tabs touch.
        final int change = (int) (positionOffset * ((firstWidth + nextWidth) * 0.5f));

        // Example: tab left 200, width 100, next width 120, strip width 400 and offset 0.5 give
        // change 55 and 200+50-200+55 = 105. With no tab at position the current scroll is kept.
        final int result = (firstView != null)
                ? firstView.getLeft() + firstWidth / 2 - getWidth() / 2 + change
                : getScrollX();

        return result;
    }
}
