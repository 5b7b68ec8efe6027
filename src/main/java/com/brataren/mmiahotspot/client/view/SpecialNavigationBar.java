/*
 * Horizontal scrolling tab bar that builds one tab per category and keeps the selected tab
 * highlighted and centred. setItems inflates the tabs, and a tab click looks up a target row in
 * positionMap, jumps the linked RecyclerView there, restyles the tabs through
 * setCurrentChannelItem and scrolls the bar through scrollToTab. Tab indices match indices in
 * items, which the restyling relies on, and without a linked RecyclerView a click does nothing.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;

import java.util.List;
import java.util.Map;

public class SpecialNavigationBar extends HorizontalScrollView{
    private LinearLayout tabContainer;
    private List<MobileCategoryMini> items;
    private ViewPager viewPager;
    /**
     * Starts at -1 so no tab counts as selected until setCurrentChannelItem runs.
     */
    private int currentIndex = -1;
    private Context context;
    /**
     * Maps a tab index to the adapter position in the RecyclerView that the tab jumps to.
     */
    private Map<Integer, Integer> positionMap;
    /**
     * Holds the name of the selected tab; empty while no tab is selected.
     */
    public String selectedTitle="";

    public SpecialNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public SpecialNavigationBar(Context context) {
        this(context, null);
        this.context = context;
    }

    public SpecialNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.horizontal_navigation_container, this);
        tabContainer = (LinearLayout) findViewById(R.id.horizontal_navigation_container);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setItems(List<MobileCategoryMini> items) {
        if (items != null) {
            this.items = items;
            // Clears old tabs so calling setItems again replaces them rather than appending; a
            // null list leaves the current tabs and items untouched.
            tabContainer.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.tab_home_layout,null);
                TextView  tv = (TextView)viewGroup.findViewById(R.id.tv_tab);
                // Copied into a final local so the click listener captures this tab's own index.
                final   int position = i;
                tv.setText(items.get(i).getName());
                //判断点击事件
                viewGroup.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int k = positionMap.get(position);
                        if (recyclerView != null){
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(k,0);
                            setCurrentChannelItem(position);
                            scrollToTab(position);
                        }
                    }
                });
                tabContainer.addView(viewGroup);
            }
        }
    }

    public void setCurrentChannelItem(int position) {
        int count = tabContainer.getChildCount();
        // An index past the last tab falls back to the first: with 5 tabs, position 7 becomes 0.
        if (position > count - 1) {
            position = 0;
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        currentIndex = position;
        // Reset before the loop so it stays empty when no tab matches, as with zero tabs.
        selectedTitle ="";
        for (int i = 0; i < count; i++) {
            ViewGroup parent = (ViewGroup)tabContainer.getChildAt(i);
            TextView textView = (TextView) parent.findViewById(R.id.tv_tab);
            View view = parent.findViewById(R.id.view_under_line);
            if (i == currentIndex) {
                textView.setTextColor(getResources().getColor(R.color.color_6C95FF));
                textView.setTextSize(17);
                // Reads the name from items at the same index, relying on setItems having built
                // exactly one tab per item in order.
                selectedTitle =items.get(i).getName();
                view.setVisibility(VISIBLE);
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_868793));
                textView.setTextSize(15);
                view.setVisibility(INVISIBLE);
            }
        }
    }

    public MobileCategoryMini getItem(int position) {
        return items == null ? null : items.get(position);
    }
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    public void setRecyclerView(RecyclerView recyclerView){
        this.recyclerView = recyclerView;
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    private int scrollIndex;

    /**
     * 计算需要自动滚动的距离
     *
     * @param position
     *            当前的记录Index
     */
    private int getTabScrollX(int position, float rate) {
        View curChildView = tabContainer.getChildAt(position);
        View nextChildView;
        if ((position + 1) < tabContainer.getChildCount()) {
            nextChildView = tabContainer.getChildAt(position + 1);
        } else {
            nextChildView = null;
        }

        int curChildViewWidth = curChildView != null ? curChildView.getWidth() : 0;
        int nextChildViewWidth = nextChildView != null ? nextChildView.getWidth() : 0;

        // rate shifts the target toward the next tab by up to half the combined width of this tab
        // and the next; scrollToTab passes 0, so this term is 0 there.
        int scrollWidth = (int) ((curChildViewWidth + nextChildViewWidth) * rate * 0.5f);

        // The second term is the scroll that puts the tab's centre at the bar's centre: a tab at
        // left 300 with width 100 in a bar 400 wide gives 300 + 50 - 200 = 150.
        return scrollWidth
                + (curChildView.getLeft() + curChildView.getWidth() / 2 - getWidth() / 2);
    }

    public int offset = 0;
    public void setPositionMap(Map<Integer, Integer> positionMap) {
        this.positionMap = positionMap;
    }

    public void scrollToTab(int tab) {
        // Rate 0 makes the bar centre the tab exactly, with no shift toward its neighbour.
        int x = getTabScrollX(tab, 0.0f);

        scrollTo(x, 0);
    }
}
