/*
 * Supplies the music pager: page count and tab titles come from the category list. Page 0 is a
 * recommended-music list and page 1 a ranking list. Fragments are created lazily in getItem and
 * cached in the public map by position, where other code can look them up. FragmentPagerAdapter
 * keeps added fragments in its FragmentManager.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.MusicRankingListFragment;
import com.brataren.mmiahotspot.client.fragment.MusicRecommendListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicPagerAdapter extends FragmentPagerAdapter {
    public Map<Integer, BaseFragment> fragments = new HashMap<>();
    private List<MobileCategoryMini> categories;

    public MusicPagerAdapter(FragmentManager fm, List<MobileCategoryMini> categories) {
        super(fm);
        this.categories = categories;
    }


    @Override
    public Fragment getItem(int position) {
        // getItem runs only when the FragmentManager has no fragment for this page, so the cache
        // fills as each page is first shown.
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            if (position == 0) {
                fragment = new MusicRecommendListFragment();
            } else if (position == 1) {
                fragment = new MusicRankingListFragment();
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count is the category count, while getItem builds fragments only for positions
        // 0 and 1.
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories == null ? "" : categories.get(position).getName();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
