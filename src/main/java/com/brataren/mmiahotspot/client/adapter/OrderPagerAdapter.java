/*
 * Supplies order-list pages for a pager, with titles from the given list. Position 0 gets a
 * MyOrderFragment and position 1 a MySaleOrderFragment. Each fragment is built once and then
 * reused through a position-keyed cache.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.MyOrderFragment;
import com.brataren.mmiahotspot.client.fragment.MySaleOrderFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Entries are never removed, so getItem returns the same instance for a position for the
     * adapter's lifetime, even after destroyItem.
     */
    public Map<Integer, BaseFragment> fragmentCache = new HashMap<>();
    private List<String> titles;
    private FragmentManager fragmentManager;

    public OrderPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.fragmentManager=fm;
        this.titles=titles;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            // Only positions 0 and 1 build a fragment; any other position caches and returns null.
            if (position == 0){
                fragment = MyOrderFragment.newInstance(position);
            }else if (position == 1){
                fragment =MySaleOrderFragment.newInstance(position);
            }
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the title list, so it should have at most two entries.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles==null?"":titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
