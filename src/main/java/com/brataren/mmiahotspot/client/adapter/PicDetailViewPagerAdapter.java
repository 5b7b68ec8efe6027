/*
 * Shows one image page per article content entry, followed by a single recommendation page as the
 * last page. It always has one page more than the articles list.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brataren.mmiahotspot.bean.ArticleContentBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.fragment.PicItemFragment;
import com.brataren.mmiahotspot.client.fragment.RecommendFragment;

import java.util.ArrayList;
import java.util.List;

public class PicDetailViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<ArticleContentBean> articles;
    private List<MobileArticleResponse> recommends;

    public PicDetailViewPagerAdapter(FragmentManager fm, List<ArticleContentBean> articles, List<MobileArticleResponse> recommends) {
        super(fm);
        this.articles = articles;
        this.recommends = recommends;
    }

    @Override
    public Fragment getItem(int position) {
        // With 3 articles, positions 0–2 show images and position 3 shows recommendations. The
        // cast needs recommends to be an ArrayList at runtime.
        return position < articles.size() ? PicItemFragment.newInstance(articles.get(position).getImgUrl()) : RecommendFragment.newInstance((ArrayList<MobileArticleResponse>) recommends);
    }

    @Override
    public int getCount() {
        return articles.size() + 1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
        // recreates all pages.
        return POSITION_NONE;
    }
}
