/*
 * Supplies the discover screen's view pager with one page per category, creating each fragment
 * lazily and caching it by position so later getItem calls return the same instance. Page count
 * and titles both come from the category list given to the constructor, and a null list gives zero
 * pages and empty titles. Positions 0, 1 and 2 map to the recommend, subscribe and subject
 * fragments.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.DiscoverRecommendFragment;
import com.brataren.mmiahotspot.client.fragment.DiscoverSubjectFragment;
import com.brataren.mmiahotspot.client.fragment.DiscoverSubscribeFragment;

import java.util.List;

public class DiscoverPagerAdapter extends FragmentPagerAdapter {

    /**
     * Cache of created pages keyed by position; it is filled on the first getItem call for a
     * position and nothing here removes entries.
     */
    private SparseArray<BaseFragment> fragments = new SparseArray<>();
    private List<MobileCategoryMini> categories;

    public DiscoverPagerAdapter(FragmentManager fm, List<MobileCategoryMini> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new DiscoverRecommendFragment();
                    break;
                case 1:
                    fragment = new DiscoverSubscribeFragment();
                    break;
                case 2:
                    fragment = new DiscoverSubjectFragment();
                    break;
                // Positions beyond 2, for example a fourth category at position 3, fall back to a
                // new recommend fragment, which is then cached like the others.
                default:
                    fragment = new DiscoverRecommendFragment();
                    break;
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The number of pages equals the number of categories, so five categories give five pages
        // even though only three page kinds exist.
        return categories == null ? 0 : categories.size();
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
