/*
 * Feeds a ViewPager whose tab titles come from a category list and whose pages are ADNeedsFragment
 * instances. Page 0 is created with argument 1, page 1 with argument 2, and any later page again
 * with 1; all are created with false. Fragments are cached by position both when getItem creates
 * them and when instantiateItem returns one that the FragmentManager already held. This lets
 * updateFragments reach the live pages 0 and 1 and apply the same city and category filter to
 * both.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.ad.ADNeedsFragment;

import java.util.List;

/**
 * ViewPager的适配器 显示 和TabLayout 对应 每页对应碎片 的 Fragment
 */
public class ADCirclePagerAdapter extends FragmentPagerAdapter {
    private List<MobileCategoryMini> categories;//标签页的类别
    /**
     * Entries are added by getItem and overwritten by instantiateItem, and destroyItem never
     * removes them.
     */
    private SparseArray<BaseFragment> fragments = new SparseArray<>();//已创建的页面Fragment


    public ADCirclePagerAdapter(FragmentManager fm, List<MobileCategoryMini> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // The cache is checked first, so each position builds its fragment at most once per
        // adapter.
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = ADNeedsFragment.newInstance(1, false);
                    break;
                case 1:
                    fragment = ADNeedsFragment.newInstance(2, false);
                    break;
                default:
                    fragment = ADNeedsFragment.newInstance(1, false);
                    break;
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null category list gives an empty pager.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {//设置TableLayout的标题
        return categories == null ? "" : categories.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super can return a fragment the FragmentManager already holds without calling getItem,
        // so the cache is overwritten with the instance actually shown.
        Object item = super.instantiateItem(container, position);
        fragments.put(position, (BaseFragment) item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * 筛选
     */
    public void updateFragments(int select, String cityCode, String categoryId) {
        // This assumes pages 0 and 1 were already instantiated by the pager; if either has not been
        // created yet, the lookup returns null and applyFilter throws.
        ADNeedsFragment needFragment = (ADNeedsFragment) fragments.get(0);
        ADNeedsFragment supplyFragment = (ADNeedsFragment) fragments.get(1);
        needFragment.applyFilter(cityCode, categoryId);
        supplyFragment.applyFilter(cityCode, categoryId);//按城市类别过滤
    }
}
