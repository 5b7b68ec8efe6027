/*
 * Supplies ViewPager pages for a subject's picture detail: one PicItemFragment per content image,
 * plus a final SubjectDetailRecommendFragment page when the recommendation list is non-empty.
 * getItemPosition always returns POSITION_NONE, so notifyDataSetChanged makes the pager rebuild
 * its pages instead of keeping existing fragments.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brataren.mmiahotspot.bean.ContentDetailRecommend;
import com.brataren.mmiahotspot.bean.SubjectContentBean;
import com.brataren.mmiahotspot.client.fragment.PicItemFragment;
import com.brataren.mmiahotspot.client.fragment.SubjectDetailRecommendFragment;

import java.util.ArrayList;
import java.util.List;

public class SubjectPicDetailAdapter extends FragmentStatePagerAdapter {

    private List<SubjectContentBean> contents;
    private List<ContentDetailRecommend> recommends;

    public SubjectPicDetailAdapter(FragmentManager fm, List<SubjectContentBean> contents, List<ContentDetailRecommend> recommends) {
        super(fm);
        this.contents = contents;
        this.recommends = recommends;
    }

    @Override
    public Fragment getItem(int position) {
        // With 4 contents and recommendations present, the count is 5: positions 0 to 3 are
        // pictures and position 4 is the recommendation page.
        if (recommends != null && recommends.size() != 0) {
            if (position < contents.size()) {
                return PicItemFragment.newInstance(contents.get(position).getImgUrl());
            } else {
                // The cast only succeeds if the list passed in is an ArrayList.
                return SubjectDetailRecommendFragment.newInstance((ArrayList<ContentDetailRecommend>) recommends);
            }
        } else {
            return PicItemFragment.newInstance(contents.get(position).getImgUrl());
        }
    }

    @Override
    public int getCount() {
        if (recommends != null && recommends.size() != 0) {
            // Null contents give zero pages even when recommendations exist.
            return contents == null ? 0 : contents.size() + 1;
        } else {
            return contents == null ? 0 : contents.size();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
