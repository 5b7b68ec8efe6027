/*
 * Shows a tab strip over a ViewPager whose pages come from a category list read from two
 * string-array resources. ButterKnife binds the tab strip and the pager when the view is created.
 * initViews takes the child fragment manager, and initData then builds the category list and hands
 * it with that manager to CommonWealPagerAdapter before linking the tab strip to the pager, so
 * initViews has to run before initData. Switching to one of the first five tabs saves a record
 * code through the host HomeActivity, and the bindings are released when the view is destroyed.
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
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.adapter.CommonWealPagerAdapter;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 公益项目Fragment
 */
public class CommonWealFragment extends BaseFragment {

    /**
     * Kept so onDestroyView can clear the bound view fields again.
     */
    private Unbinder unbinder;
    /**
     * One entry per tab, in resource order.
     */
    private List<MobileCategoryMini> categories;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Pages are created through the child manager, so they are nested in this fragment rather than
     * in the activity.
     */
    public FragmentManager childFragmentManager;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // tabLayout and mViewPager stay null until this bind, so it must happen before initViews
        // and initData use them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews(View view) {
        childFragmentManager=getChildFragmentManager();
        tabLayout.setTabPadding(8);
    }

    @Override
    protected void initData() {
        // Titles and ids are paired by index and the loop runs over the titles, so the id array
        // must be at least as long or the loop throws ArrayIndexOutOfBoundsException.
        String[] commonwealTitle=getResources().getStringArray(R.array.commonweal_title);
        String[] commonwealTitleId=getResources().getStringArray(R.array.commonweal_title_id);
        categories=new ArrayList<>();
        for(int i=0;i<commonwealTitle.length;i++){
            categories.add(new MobileCategoryMini(commonwealTitle[i],commonwealTitleId[i]));
        }
        setupViewPager();
    }

    @Override
    protected void initListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Positions 0 to 4 each save their own code, and later positions record nothing. The
            // cast requires the host to be a HomeActivity.
            @Override
            public void onPageSelected(int position) {
                // 记录切换到的标签页
                switch (position) {
                    case 0:
                        ((HomeActivity)activity).dataManager.saveRecord("14-2-1");
                        break;
                    case 1:
                        ((HomeActivity)activity).dataManager.saveRecord("14-2-2");
                        break;
                    case 2:
                        ((HomeActivity)activity).dataManager.saveRecord("14-2-3");
                        break;
                    case 3:
                        ((HomeActivity)activity).dataManager.saveRecord("14-2-4");
                        break;
                    case 4:
                        ((HomeActivity)activity).dataManager.saveRecord("14-2-5");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void setupViewPager() {
        mViewPager.setAdapter(new CommonWealPagerAdapter(childFragmentManager, categories));
        tabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Nothing in this class sends requests, so network errors are ignored here.
     */
    @Override
    public void onNetworkError(Message msg) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets tabLayout and mViewPager back to null; unbinding a second time throws.
        unbinder.unbind();
    }
}
