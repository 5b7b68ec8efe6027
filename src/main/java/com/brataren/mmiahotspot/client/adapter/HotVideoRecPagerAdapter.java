/*
 * Pages through a list of videos with one detail fragment per video, each built with the shared
 * source string and source type. Fragments sit in a public map keyed by position while their page
 * exists. destroyItem drops the entry, so the map holds only live pages, while
 * FragmentStatePagerAdapter saves the state of destroyed pages.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.bean.MobileVideo;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.HotVideoDetailFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotVideoRecPagerAdapter extends FragmentStatePagerAdapter {
    List<MobileVideo> videos;
    public Map<Integer, BaseFragment> fragments = new HashMap<>();
    private int sourceType;
    private String source;

    public HotVideoRecPagerAdapter(FragmentManager fm,
                                   List<MobileVideo> videos,
                                   String source,
                                   int sourceType) {
        super(fm);
        this.videos = videos;
        this.source = source;
        this.sourceType = sourceType;
    }

    @Override
    public Fragment getItem(int position) {
        // Detail fragments are cached per position and evicted when their page is destroyed.
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            // Every detail page gets the video at this position plus the same source and
            // sourceType given at construction.
            fragment = HotVideoDetailFragment.newInstance(
                    videos.get(position), source, sourceType);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass call, so a later visit to this position
        // builds a fresh fragment through getItem instead of reusing one whose view was torn down.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
