/*
 * Pages home feed channels: every position is a HomePageAllFragment built with the channel id, its
 * position, the current home page response and the header flag, and cached by position in a public
 * map. updateHomePage replaces the stored response and pushes it to the already created fragment
 * at the given position. Pages created later receive whatever response is stored at that time
 * through newInstance.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.HomePageAllFragment;
import com.brataren.mmiahotspot.model.http.response.ResponseHomePage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageAdapter extends FragmentStatePagerAdapter {
    /**
     * Public so callers can reach created pages by position; entries are added in getItem and
     * nothing here removes them.
     */
    public Map<Integer, BaseFragment> fragments = new HashMap<>();
    private List<String> titles;
    private String channelId;
    private boolean showHeader;

    private ResponseHomePage homePage;

    public HomePageAdapter(FragmentManager fm, List<String> titles, String channelId, ResponseHomePage homePage, boolean showHeader) {
        super(fm);
        this.titles = titles;
        this.channelId = channelId;
        this.homePage = homePage;
        this.showHeader = showHeader;

    }

    /**
     * The stored response is replaced even when it is null, but it is pushed to the fragment only
     * when both the response and the fragment at pos exist.
     */
    public void updateHomePage(ResponseHomePage homePage, int pos) {
        this.homePage = homePage;
        HomePageAllFragment homePageAllFragment = (HomePageAllFragment) fragments.get(pos);
        if (null != homePage && null != homePageAllFragment) {
            homePageAllFragment.bindHomePage(homePage);
        }
    }


    /**
     * @param position 当前索引
     */
    public void onPageSelected(int position) {
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            // The response handed over is the last one stored, from the constructor or from
            // updateHomePage.
            fragment = HomePageAllFragment.newInstance(channelId, position, homePage, showHeader);
            fragments.put(position, fragment);
        }
        return fragment;
    }


    @Override
    public int getCount() {
        // The number of pages equals the number of titles.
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
