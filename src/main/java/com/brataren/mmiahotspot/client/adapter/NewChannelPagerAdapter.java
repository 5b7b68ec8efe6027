/*
 * Builds one channel fragment per category for a pager over a local copy of the category list.
 * createFragment picks the fragment type from the position, the category name and a fixed set of
 * category ids. As a side effect it records the position of each special channel in public fields
 * that other code can read. The list-editing methods change the copy and call notifyDataSetChanged
 * so the base pager adapter can rebuild pages.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.BeautyListFragment;
import com.brataren.mmiahotspot.client.fragment.BrandRemittanceFragment;
import com.brataren.mmiahotspot.client.fragment.CoverListFragment;
import com.brataren.mmiahotspot.client.fragment.HotListFragment;
import com.brataren.mmiahotspot.client.fragment.HotspotListFragment;
import com.brataren.mmiahotspot.client.fragment.MusicRecommendListFragment;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;
import com.brataren.mmiahotspot.client.fragment.PublicListFragment;
import com.brataren.mmiahotspot.client.fragment.VideoListFragment;
import com.brataren.mmiahotspot.client.view.OpenPagerAdapter;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NewChannelPagerAdapter extends OpenPagerAdapter<MobileCategoryMini> {
    public List<MobileCategoryMini> categories = new ArrayList<>();
    /**
     * These position fields are written only when createFragment builds the matching channel;
     * until then they keep these defaults (-1, except hotPosition 1 and videoPosition 0). They are
     * not reset when categories change.
     */
    public int brandPosition=-1;
    public int hotPosition=1;
    public int videoPosition;
    public int coverPosition=-1;
    public int hotspotPosition=-1;
    public int publicPosition=-1;
    public int musicPosition=-1;
    public int beautyPosition=-1;//时尚美妆
    public NewChannelPagerAdapter(FragmentManager fm, List<MobileCategoryMini> mDatas) {
        super(fm);
        categories.clear();
        if (mDatas != null) {
            this.categories.addAll(mDatas);
        }
    }

    @Override
    public BaseFragment createFragment(int position) {
        BaseFragment fragment;
        // Checks run in order and the first match wins: position 0 is always the unfiltered news
        // list, whatever its category. After that come the hot-list name, the fixed ids, the last
        // slot, and then a news list for the category id.
        if (position == 0) {
            fragment = NewsListFragment.newInstance("");
        }else if("热榜".equals(categories.get(position).getName())){
            fragment = HotListFragment.newInstance();
            hotPosition=position;
        // 以下固定频道按分类ID区分
        }else if(StringUtil.isNotEmpty(categories.get(position).getCategoryId())&&"58ca3cede9acc71b34d532e3".equals(categories.get(position).getCategoryId())){
            // Each fixed id maps to one dedicated fragment and stores its position. Because these
            // checks come before the last-slot test, a fixed-id category placed last is not
            // treated as the brand channel.
            videoPosition=position;
            fragment = VideoListFragment.newInstance(categories.get(position).getCategoryId(),false);
        }else if(StringUtil.isNotEmpty(categories.get(position).getCategoryId())&&"5adf23ede0731f6eae1e1eb6".equals(categories.get(position).getCategoryId())){
            coverPosition=position;
            fragment = CoverListFragment.newInstance(categories.get(position).getCategoryId());
        }else if(StringUtil.isNotEmpty(categories.get(position).getCategoryId())&&"5ae136d0e0731f20c43b3a94".equals(categories.get(position).getCategoryId())){
            hotspotPosition=position;
            fragment = new HotspotListFragment();
        }else if(StringUtil.isNotEmpty(categories.get(position).getCategoryId())&&"5bc5a9166bab56c673ed880c".equals(categories.get(position).getCategoryId())){
            publicPosition=position;
            fragment = new PublicListFragment();
        }else if(StringUtil.isNotEmpty(categories.get(position).getCategoryId())&&"5c6cc9b2e0731f70d733738a".equals(categories.get(position).getCategoryId())){
            musicPosition=position;
            fragment = new MusicRecommendListFragment();
        }else if(StringUtil.isNotEmpty(categories.get(position).getCategoryId())&&"5c6cc9dee0731f70d733738b".equals(categories.get(position).getCategoryId())){
            beautyPosition=position;
            fragment = new BeautyListFragment();
        }else if (position == (categories.size()-1)) {//最后一个频道
            // Only a last category that matched nothing above becomes the brand page. For example,
            // with 5 categories, position 4 with an ordinary id gives the brand fragment, but
            // position 4 named "热榜" gives the hot list.
            brandPosition=position;
            fragment=BrandRemittanceFragment.newInstance();
        } else {
            // The default gets a news list filtered by the category's id.
            fragment = NewsListFragment.newInstance(categories.get(position).getCategoryId());
        }
        // Both log calls read categories.get(position), so the position must be within the list.
        Log.i("=======","===position=="+position);
        Log.i("=======","===getName=="+categories.get(position).getName());
        return fragment;
    }

    @Override
    protected MobileCategoryMini createItem(int position) {
        return categories.get(position);
    }

    @Override
    protected boolean isSameItem(MobileCategoryMini oldData, MobileCategoryMini newData) {
        // Returns true for every pair; the equals comparison is only logged and does not affect
        // the result.
        Log.i("=======","===oldData=="+oldData.equals(newData));
        return true;
    }

    @Override
    public int findPosition(MobileCategoryMini category) {
        // Uses MobileCategoryMini.equals and returns -1 when the category is not in the list.
        return categories.indexOf(category);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    /**
     * Copies into the adapter's own list. Unlike the constructor, it does not guard against a null
     * argument, and addAll throws on null.
     */
    public void setCategories(List<MobileCategoryMini> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public void addCategory(MobileCategoryMini category) {
        categories.add(category);
        notifyDataSetChanged();
    }

    /**
     * Index must be between 0 and size, or List.add throws. Inserting shifts later categories, so
     * stored channel positions may no longer match until fragments are rebuilt.
     */
    public void insertCategory(int index, MobileCategoryMini category) {
        categories.add(index, category);
        notifyDataSetChanged();
    }

    /**
     * Index must be below size, or List.remove throws.
     */
    public void removeCategory(int index) {
        categories.remove(index);
        notifyDataSetChanged();
    }

}
