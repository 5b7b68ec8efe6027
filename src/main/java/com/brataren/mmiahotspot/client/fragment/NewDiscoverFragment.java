/*
 * Hosts three tab pages in a ViewPager tied to a sliding tab strip, and forwards login and
 * subscribe changes to the child pages. The adapter is built in initData from three fixed
 * categories and needs the child fragment manager that initViews stores. refreshLoginState records
 * the latest subscribe flag and login type and marks pages 1 and 2 as pending. The page-change
 * listener then applies that state the next time either page is selected. refreshRecommend reloads
 * page 0 only while it is the visible page.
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
import com.brataren.mmiahotspot.client.adapter.DiscoverPagerAdapter;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */

public class NewDiscoverFragment extends BaseFragment {

    private Unbinder unbinder;

    @BindView(R.id.tabLayout) SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager) ViewPager mViewPager;

    private DiscoverPagerAdapter pagerAdapter;
    /**
     * Set in initViews and read by setupViewPager, so initViews must run before initData.
     */
    public FragmentManager childFragmentManager;

    private List<MobileCategoryMini> categories;
    /**
     * Updated only by the page-change listener and read by refreshLoginState and refreshRecommend
     * to decide which page to update right away.
     */
    private int currentPage = 0;//viewpager滑动的当前页码

    @Override
    public void onNetworkError(Message msg) {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews(View view) {
        childFragmentManager = getChildFragmentManager();
    }

    @Override
    protected void initData() {
        categories = new ArrayList<>();
        categories.add(new MobileCategoryMini("推荐", ""));
        categories.add(new MobileCategoryMini("我的订阅", ""));
        categories.add(new MobileCategoryMini("全部主题", ""));
        setupViewPager();
    }

    @Override
    protected void initListeners() {

    }

    private void setupViewPager() {
        pagerAdapter = new DiscoverPagerAdapter(childFragmentManager, categories);
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // With three pages, a limit of 3 keeps every page alive instead of letting distant ones be
        // destroyed.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //切换到我的订阅或全部主题时，应用尚未处理的状态更新
                currentPage = position;
                if (position == 1) {
                    // Relies on the adapter keeping a DiscoverSubscribeFragment at index 1;
                    // otherwise the cast throws.
                    DiscoverSubscribeFragment fragment = (DiscoverSubscribeFragment) pagerAdapter.getItem(1);
                    // Returning here leaves pendingLoad set, so the stored state is tried again on
                    // a later selection of page 1.
                    if(fragment == null || fragment.btnEmpty == null) {
                        return;
                    }
                    // The empty-state button is reassigned on every selection of page 1 and jumps
                    // to the all-subjects page.
                    fragment.btnEmpty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mViewPager.setCurrentItem(2);
                        }
                    });

                    // pendingLoad serves page 1 only. Page 2 keeps its own pendingSubjectLoad flag.
                    if (pendingLoad) {
                        // Runs once per refreshLoginState call even though that method already
                        // called setScrollTopRefresh on page 1.
                        fragment.setScrollTopRefresh(subscribed);
                        pendingLoad = false;
                    }
                } else if (position == 2) {
                    // Nothing has changed since this page last applied the state, so selecting it
                    // does no work.
                    if (!pendingSubjectLoad) {
                        return;
                    }
                    DiscoverSubjectFragment subjectFragment = (DiscoverSubjectFragment) pagerAdapter.getItem(2);
                    // A loginType of "login" only refreshes the list. Any other value,
                    // including null, passes the subscribe state on.
                    if ("login".equals(loginType)) {
                        subjectFragment.refresh();
                    } else {
                        subjectFragment.updateSubscribeState(subscribed, loginType);
                    }
                    pendingSubjectLoad = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shared between refreshLoginState, which writes these fields, and the page-change listener,
     * which reads them and clears the flags.
     */
    private boolean pendingLoad;
    private boolean pendingSubjectLoad;
    private boolean subscribed;
    private String loginType;
    /**
     * 更新登录状态
     */
    public void refreshLoginState(boolean subscribed, String loginType) {
        // Example: while on page 0, a call with (true, "x") refreshes page 1 immediately.
        // Selecting page 2 later calls updateSubscribeState(true, "x") and clears
        // pendingSubjectLoad.
        pendingLoad = true;
        pendingSubjectLoad = true;
        this.subscribed = subscribed;
        this.loginType = loginType;

        // Needs pagerAdapter, so this method must not be called before initData has run.
        DiscoverSubscribeFragment fragment = (DiscoverSubscribeFragment) pagerAdapter.getItem(1);
        if (fragment != null) {
            fragment.setScrollTopRefresh(subscribed);
        }

        if (currentPage == 1) {

        } else if (currentPage == 2){
            // Page 2 is updated immediately when it is visible, but pendingSubjectLoad stays set,
            // so the next selection of page 2 applies the state again.
            DiscoverSubjectFragment subjectFragment = (DiscoverSubjectFragment) pagerAdapter.getItem(2);
            if ("login".equals(loginType)) {
                subjectFragment.refresh();
            } else {
                subjectFragment.updateSubscribeState(subscribed, loginType);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound tab strip and pager; a second call would throw.
        unbinder.unbind();
    }

    public void refreshRecommend() {
        // When another page is showing, the request is dropped, not deferred.
        if (currentPage == 0) {
            //刷新推荐数据
            DiscoverRecommendFragment fragment = (DiscoverRecommendFragment) pagerAdapter.getItem(0);
            fragment.refresh();
        }
    }
}
