/*
 * Supplies one search result fragment per category tab, titled with the category's name. getItem
 * creates a SearchColligationFragment on first request and caches it by position in a SparseArray,
 * so repeated requests return the same instance.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.SearchColligationFragment;

import java.util.List;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    private List<MobileCategoryMini> categories;

    private SparseArray<BaseFragment> fragments = new SparseArray<>();

    public SearchPagerAdapter(FragmentManager fm, List<MobileCategoryMini> categories) {
        super(fm);
        this.categories = categories;
    }


    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragments.get(position);
        // Positions 1 to 8 map to codes 5, 6, 7, 8, 9, 1, 3 and 4; position 0 and any position
        // above 8 pass through unchanged. For example, position 6 creates the fragment for
        // category 1.
        if (fragment == null) {
            // Map the tab position to the search category type
            int category = position == 1 ? 5
                    : position == 2 ? 6
                    : position == 3 ? 7
                    : position == 4 ? 8
                    : position == 5 ? 9
                    : position == 6 ? 1
                    : position == 7 ? 3
                    : position == 8 ? 4 : position;
            fragment = SearchColligationFragment.newInstance(category);
            fragments.put(position, fragment);
        }
        return fragment;
    }


    @Override
    public int getCount() {
        // A null category list yields no pages.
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
