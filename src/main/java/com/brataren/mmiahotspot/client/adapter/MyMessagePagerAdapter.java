/*
 * Builds the message tabs of a pager, one page per title, creating each fragment lazily and
 * caching it in the public fragments map by position. Each position is mapped to a tab code passed
 * to MyMessageFragment.newInstance. Position 0 gets 1 and position 1 gets 2. Position 2 gets 3, or
 * 4 when there are exactly three titles. Any later position gets 4.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.MyMessageFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessagePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Tab codes handed to the fragment; this adapter only chooses which one each position gets.
     */
    private static final int TAB_ONE = 1;
    private static final int TAB_TWO = 2;
    private static final int TAB_THREE = 3;
    private static final int TAB_FOUR = 4;

    private List<String> titles;
    public Map<Integer, BaseFragment> fragments = new HashMap<>();
    private FragmentManager fragmentManager;

    public MyMessagePagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        fragmentManager = fm;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {

        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            if (position == 0){
                fragment = MyMessageFragment.newInstance(TAB_ONE);
            }else if (position == 1){
                fragment = MyMessageFragment.newInstance(TAB_TWO);
            }else if (position == 2){
                // With three titles the third tab takes code 4, so code 3 has no tab. With four
                // titles, positions 2 and 3 get codes 3 and 4.
                if (titles.size() == 3){
                    fragment = MyMessageFragment.newInstance(TAB_FOUR);
                }else{
                    fragment = MyMessageFragment.newInstance(TAB_THREE);
                }
            }else{
                fragment = MyMessageFragment.newInstance(TAB_FOUR);
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must be non-null for getCount, so the empty-title case here is reached only if
        // titles is null and a title is still requested.
        return titles == null ? "" :  titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Does not call super, so pages are never removed
    }
}
