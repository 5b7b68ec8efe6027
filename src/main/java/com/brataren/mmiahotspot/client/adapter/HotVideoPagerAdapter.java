/*
 * Supplies the hot-video pager: page count and tab titles come from the category list. Page 0 is a
 * recommend fragment and page 1 a ranking-list fragment. Created fragments are cached in the
 * public map by position. The page-0 fragment is also stored in recommendFragment as a
 * LoadingCallback, which other code can use once getItem has run for page 0.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.HotVideoFragment;
import com.brataren.mmiahotspot.client.fragment.HotVideoListFragment;
import com.brataren.mmiahotspot.client.fragment.HotVideoRecommendFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotVideoPagerAdapter extends FragmentPagerAdapter {
    public Map<Integer, BaseFragment> fragments = new HashMap<>();
    private List<MobileCategoryMini> categories;
    public HotVideoFragment.LoadingCallback recommendFragment;

    public HotVideoPagerAdapter(FragmentManager fm, List<MobileCategoryMini> categories) {
        super(fm);
        this.categories = categories;
    }


    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for the
        // page; the map also lets other code look fragments up by position.
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            if (position == 0) {
                fragment = HotVideoRecommendFragment.newInstance();
                // Assigned only when page 0 is first built, and null until then.
                recommendFragment = (HotVideoFragment.LoadingCallback) fragment;
            } else if (position == 1) {
                fragment = HotVideoListFragment.newInstance();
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
