/*
 * Supplies one fragment per category tab, plus its title from the category list. getItem builds
 * fragments lazily and keeps them in a SparseArray by position. destroyItem is left empty, so a
 * page, once built, is reused rather than rebuilt. The fragment class a position gets depends on
 * its index, not on the category.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.PublicOrganizationFragment;
import com.brataren.mmiahotspot.client.fragment.PublicPersonFragment;
import com.brataren.mmiahotspot.client.fragment.PublicRankingFragment;
import com.brataren.mmiahotspot.client.fragment.PublicReportFragment;

import java.util.List;

public class CommonWealPagerAdapter extends FragmentPagerAdapter {
    private List<MobileCategoryMini> categories;
    /**
     * Maps position to fragment; entries are never removed, so each position is created at most
     * once per adapter.
     */
    private SparseArray<BaseFragment> fragmentCache = new SparseArray<>();

    public CommonWealPagerAdapter(FragmentManager fm, List<MobileCategoryMini> categories) {
        super(fm);
        this.categories = categories;
    }


    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            // Positions 0 and 4, and any position past 4, get a report fragment; 1 gets a ranking
            // fragment with no category id, 2 a person fragment and 3 an organization fragment.
            // Reading categories by position stays in range because positions run below getCount.
            // The default branch takes the first category's id, so a sixth tab repeats the first
            // tab's content.
            switch (position) {
                case 0:
                    fragment = PublicReportFragment.newInstance(categories.get(0).getCategoryId());
                    break;
                case 1:
                    fragment = new PublicRankingFragment();
                    break;
                case 2:
                    fragment = PublicPersonFragment.newInstance(categories.get(2).getCategoryId());
                    break;
                case 3:
                    fragment = PublicOrganizationFragment.newInstance(categories.get(3).getCategoryId());
                    break;
                case 4:
                    fragment = PublicReportFragment.newInstance(categories.get(4).getCategoryId());
                    break;
                default:
                    fragment = PublicReportFragment.newInstance(categories.get(0).getCategoryId());
                    break;
            }
            fragmentCache.put(position,fragment);
        }

        return fragment;
    }



    @Override
    public int getCount() {
        // A null list gives no pages, so getItem and getPageTitle are not reached for it.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories == null ? "" : categories.get(position).getName();
    }

    /**
     * Replaces the base detach with nothing, so a fragment stays attached when its page scrolls
     * away and the cached instance stays in use.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }



}
