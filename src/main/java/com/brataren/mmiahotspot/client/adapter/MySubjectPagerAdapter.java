/*
 * Supplies two kinds of subject pages in a pager whose tab count and titles come from the category
 * list. Position 0 gets a publish fragment, position 1 a subscribe fragment, and any other
 * position another publish fragment. Each fragment is created once and kept in a SparseArray keyed
 * by position. As a FragmentPagerAdapter it detaches fragments instead of removing them, so their
 * instances stay in the fragment manager.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.MySubjectPublishFragment;
import com.brataren.mmiahotspot.client.fragment.MySubjectSubscribeFragment;

import java.util.List;

public class MySubjectPagerAdapter extends FragmentPagerAdapter {
    private SparseArray<BaseFragment> fragments = new SparseArray();
    private List<MobileCategoryMini> categories;

    public MySubjectPagerAdapter(FragmentManager fm, List<MobileCategoryMini> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new MySubjectPublishFragment();
                    break;
                case 1:
                    fragment = new MySubjectSubscribeFragment();
                    break;
                default:
                    fragment = new MySubjectPublishFragment();
                    break;
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null category list yields zero pages, so getItem and getPageTitle are not asked for
        // any position.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each title is the name of the category at the same position, so the list order decides
        // the tab order.
        return categories == null ? "" : categories.get(position).getName();

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
