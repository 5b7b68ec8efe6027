/*
 * Serves prebuilt fragments to a ViewPager. The page count comes from the fragment list and each
 * title from the category at the same index, so both lists must line up one to one.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;

import java.util.List;

/**
 * 频道 ViewPager 的适配器：页面由调用方建好传入，标题取自对应的频道。
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    public List<BaseFragment> fragments;
    private List<MobileCategoryMini> categories;

    public ChannelPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<MobileCategoryMini> categories) {
        super(fm);
        this.fragments = fragments;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance itself; the state adapter may destroy and ask for it again
        // as pages scroll.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes categories by pager position, so categories must be at least as long as
        // fragments.
        return categories.get(position).getName();
    }
}
