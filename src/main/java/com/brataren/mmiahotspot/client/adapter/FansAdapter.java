/*
 * Feeds a two-tab pager of fan lists for one user, building a FansFragment for position 0 or 1
 * with that user id and the position as its list type. Created pages are kept in a public map
 * keyed by position so getItem returns the same instance on later calls, and the tab count and
 * titles come from the titles list.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.FansFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansAdapter extends FragmentStatePagerAdapter {

    /**
     * Public so the owner can reach a page by position; entries are added on first getItem and
     * nothing here removes them, even when destroyItem runs.
     */
    public Map<Integer, BaseFragment> fragments = new HashMap<>();
    private List<String> titles;
    private String userId;

    public FansAdapter(FragmentManager fm, List<String> titles, String userId) {
        super(fm);
        this.titles = titles;
        this.userId = userId;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            // Only positions 0 and 1 build a fragment; any other position leaves it null, and that
            // null is stored and returned.
            switch (position){
                case 0:
                    fragment = FansFragment.newInstance(userId, 0);
                    break;
                case 1:
                    fragment = FansFragment.newInstance(userId, 1);
                    break;
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The tab count equals the number of titles, so the titles list decides how many pages
        // appear.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? "" : titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
