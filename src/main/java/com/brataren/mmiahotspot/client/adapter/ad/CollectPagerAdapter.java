/*
 * Supplies one CollectFragment per category as a pager page, titled with that category's name.
 * getItem creates a fragment on the first request for a position and keeps it in the fragments
 * map, so later requests return the same instance.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.ad.CollectFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    /**
     * Keyed by page position. Entries are never removed, not even by destroyItem, so the map keeps
     * every page created so far.
     */
    public Map<Integer, BaseFragment> fragments = new HashMap<>();
    private List<MobileCategoryMini> categories;

    public CollectPagerAdapter(FragmentManager fm, List<MobileCategoryMini> categories) {
        super(fm);
        fragmentManager = fm;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = CollectFragment.newInstance(position);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows categories, so the list must be non-null here.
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
