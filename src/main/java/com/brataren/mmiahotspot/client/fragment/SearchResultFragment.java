/*
 * Shows search results as a ViewPager of nine category pages linked to a SlidingTabLayout, with
 * pages supplied by SearchPagerAdapter through the child fragment manager. setKeyword and
 * setInitialTab store values read later: the tab when initData builds the pager, the keyword each
 * time a behavior is recorded. Selecting a page records a search behavior for the keyword, and
 * refreshKeyword also saves the keyword to history and passes it to every child fragment. Views
 * are bound in createContentView and released in onDestroyView.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.SearchPagerAdapter;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.SearchHistoryStore;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;

    private Unbinder unbinder;
    private String keyword;
    /**
     * Set in initViews; initData uses it to build the pager, so initViews must run first.
     */
    public FragmentManager childFragmentManager;
    private List<MobileCategoryMini> categories;
    private int initialTab;
    /**
     * Index last reported by onPageSelected; starts at 0.
     */
    private int currentPage;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews(View view) {
        childFragmentManager = getChildFragmentManager();
    }

    @Override
    protected void initData() {
        // One entry per tab, in tab order; each has an empty second value.
        categories = new ArrayList<>();
        categories.add(new MobileCategoryMini("全部", ""));
        categories.add(new MobileCategoryMini("文章", ""));
        categories.add(new MobileCategoryMini("创意", ""));
        categories.add(new MobileCategoryMini("需求", ""));
        categories.add(new MobileCategoryMini("供应", ""));
        categories.add(new MobileCategoryMini("用户", ""));
        categories.add(new MobileCategoryMini("视频", ""));
        categories.add(new MobileCategoryMini("品牌库", ""));
        categories.add(new MobileCategoryMini("社区", ""));
        setupPager();
    }

    @Override
    protected void initListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                loadColligation(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupPager() {
        SearchPagerAdapter adapter = new SearchPagerAdapter(childFragmentManager, categories);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(adapter);
        tabLayout.setViewPager(mViewPager);
        tabLayout.setSnapOnTabClick(true);
        // For tab 0 only the pager is positioned; any other tab also updates the tab strip.
        if (initialTab == 0) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(initialTab);
            tabLayout.setCurrentTab(initialTab);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super, clearing the bound view fields.
        unbinder.unbind();
    }

    @Override
    public void onNetworkError(Message msg) {

    }

    /**
     * The first page records the behavior with SORT_DEFAULT and every other page with SORT_LATEST;
     * selecting page 3, for example, sends SORT_LATEST.
     */
    private void loadColligation(int position) {
        if (position == 0) {
            ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildSearchBehavior(activity, keyword, BehaviorUtil.SORT_DEFAULT));
        } else {
            ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildSearchBehavior(activity, keyword, BehaviorUtil.SORT_LATEST));
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setInitialTab(int initialTab) {
        this.initialTab = initialTab;
    }

    /**
     * Every fragment in childFragmentManager must be a SearchColligationFragment, or the cast
     * throws; the null check skips the loop when getFragments returns null.
     */
    public void refreshKeyword(String keyword) {
        this.keyword = keyword;
        SearchHistoryStore.addHistory(keyword);
        loadColligation(currentPage);
        if (childFragmentManager.getFragments() != null) {
            for (int i = 0; i < childFragmentManager.getFragments().size(); i++) {
                SearchColligationFragment fragment = (SearchColligationFragment) childFragmentManager.getFragments().get(i);
                fragment.search(keyword);
            }
        }
    }
}
