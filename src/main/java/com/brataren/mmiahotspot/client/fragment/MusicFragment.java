/*
 * Builds a two-page music screen in which a tab strip drives a pager of child fragments, one page
 * per category in a shared list. The view is inflated and bound in createContentView, and
 * initViews styles the tabs and stores the child fragment manager. initData then builds the
 * categories and calls setupPager, which needs that stored manager, so initViews must run first. A
 * page listener keeps the selected index in currentPage, and onPause and onBecomeHidden read it to
 * pause the player on the second page.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.adapter.MusicPagerAdapter;
import com.brataren.mmiahotspot.client.view.ZTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends BaseFragment {
    @BindView(R.id.tabLayout)
    ZTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.rl_header_bg)
    RelativeLayout rlHeaderBg;
    /**
     * The adapter and the tab strip get this same list, so both show the same pages in the same
     * order.
     */
    private List<MobileCategoryMini> categories;
    public FragmentManager childFragmentManager;
    /**
     * Only onPageSelected changes this, so it stays at its default 0 until the user switches
     * pages.
     */
    private int currentPage;
    private Unbinder unbinder;
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View inflatedView = inflater.inflate(R.layout.fragment_music, container, false);
        // The returned binder is kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, inflatedView);
        return inflatedView;
    }

    @Override
    protected void initViews(View v) {
        // setupPager passes this to the adapter, so it must be set before initData runs.
        childFragmentManager = getChildFragmentManager();
        tabLayout.setNormalTextSize(15);
        tabLayout.setSelectedTextSize(18);
        int color = ContextCompat.getColor(activity, R.color.white);
        // Normal and selected text share one color, so only the text sizes set above tell the
        // selected tab apart.
        tabLayout.setTabTextColors(color,color);
        tabLayout.setMinTabWidth(110);
    }

    @Override
    protected void initData() {
        categories = new ArrayList<>();

        // List order sets page order: this entry is page 0 and the ranking entry is page 1.
        MobileCategoryMini recommend = new MobileCategoryMini(getString(R.string.hot_music_recommend), "");
        categories.add(recommend);
        MobileCategoryMini ranking = new MobileCategoryMini(getString(R.string.hot_music_ranking), "");
        categories.add(ranking);

        setupPager();
    }

    @Override
    protected void initListeners() {

    }
    public void setupPager() {
        MusicPagerAdapter adapter = new MusicPagerAdapter(childFragmentManager, categories);
        mViewPager.setAdapter(adapter);
        tabLayout.setDataList(categories);
        tabLayout.setupWithViewPager(mViewPager);
        // The listener is attached after this call, so this first selection does not reach
        // onPageSelected.
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Page 1 is the ranking entry. It saves a record through HomeActivity and gets a
                // solid header color, while any other page gets the drawable background.
                if (position == 1) {
                    ((HomeActivity)getActivity()).dataManager.saveRecord("9-1-4");
                    rlHeaderBg.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_3360bb));
                } else {
                    rlHeaderBg.setBackgroundResource(R.drawable.bg_music_ranking_header);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    


    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields bound in createContentView, since the view hierarchy is being
        // discarded.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop the ranking list playback when it is the visible page
        if (currentPage == 1 && childFragmentManager.getFragments() != null && childFragmentManager.getFragments().size() > 0) {
            ((MusicRankingListFragment) childFragmentManager.getFragments().get(1)).pausePlayer();
        }
    }

    @Override
    protected void onBecomeHidden() {
        super.onBecomeHidden();
        // Same check as onPause, for when the fragment is hidden rather than paused. It takes the
        // child fragment at index 1 to be the ranking page.
        if (currentPage == 1 && childFragmentManager.getFragments() != null && childFragmentManager.getFragments().size() > 0) {
            ((MusicRankingListFragment) childFragmentManager.getFragments().get(1)).pausePlayer();
        }
    }
}
