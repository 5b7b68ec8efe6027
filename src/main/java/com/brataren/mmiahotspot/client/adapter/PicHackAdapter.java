/*
 * Shows one image page per head bean, using its image URL. The page count equals the list size.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brataren.mmiahotspot.bean.DiscoverHeadBean;
import com.brataren.mmiahotspot.client.fragment.PicItemFragment;

import java.util.List;

public class PicHackAdapter extends FragmentStatePagerAdapter {

    private List<DiscoverHeadBean> headBeans;

    public PicHackAdapter(FragmentManager fm, List<DiscoverHeadBean> headBeans) {
        super(fm);
        this.headBeans = headBeans;
    }

    @Override
    public Fragment getItem(int position) {
        return PicItemFragment.newInstance(headBeans.get(position).getImgUrl());
    }

    @Override
    public int getCount() {
        return headBeans.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE forces every page to be recreated on notifyDataSetChanged, so a
        // changed headBeans list is reflected.
        return POSITION_NONE;
    }
}
