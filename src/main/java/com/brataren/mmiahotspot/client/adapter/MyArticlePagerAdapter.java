/*
 * Supplies the pages of a tabbed pager with one category per tab; the category list gives the tab
 * count and titles. Pages are created lazily and cached in the public fragments map by position.
 * Position 0 gets a creative fragment with argument 1, position 1 with 2, and every later position
 * with 3. Because the map keeps each instance, a page the state pager destroys and rebuilds gets
 * the same fragment object back from getItem.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.ad.MyCreativeFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyArticlePagerAdapter extends FragmentStatePagerAdapter {
    private List<MobileCategoryMini> categories;
    public Map<Integer, BaseFragment> fragments = new HashMap<>();
    private FragmentManager fragmentManager;

    public MyArticlePagerAdapter(FragmentManager fm, List<MobileCategoryMini> categories) {
        super(fm);
        fragmentManager = fm;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            if (position == 0){
                fragment = MyCreativeFragment.newInstance(1);
            }else if (position == 1){
                fragment = MyCreativeFragment.newInstance(2);
            }else{
                fragment = MyCreativeFragment.newInstance(3);
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The category list must be non-null here; its size sets the number of tabs.
        return categories.size();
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
