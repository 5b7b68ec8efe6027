/*
 * Drives an endlessly looping home banner carousel. The constructor builds one page view per
 * banner, twice over when there are exactly two. getCount returns Integer.MAX_VALUE for two or
 * more banners, and instantiateItem and destroyItem map each pager position onto the built views
 * by modulo. Tapping a banner opens a detail screen chosen by its appShowStyle.
 */
package com.brataren.mmiahotspot.client.adapter;


import com.brataren.mmiahotspot.manager.VolleyImageManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.brataren.mmiahotspot.bean.MobileRecommendation;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.CommentDiscoverActivity;
import com.brataren.mmiahotspot.client.activity.DiscoverDetailVideoActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.VedioDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播adapter
 */
public class BannerPageAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Built once in the constructor and reused for every pager position through position %
     * views.size().
     */
    private List<View> views;
    private List<MobileRecommendation> banners;

    public BannerPageAdapter(Context activity, List<MobileRecommendation> banners) {
        this.inflater = LayoutInflater.from(activity);
        this.banners = banners;
        // The context is cast to Activity, so callers must pass an Activity or the constructor
        // throws.
        this.activity = (Activity) activity;
        // One page view is built per banner up front, twice over when there are exactly two banners
        // so neighbouring pages never share a view. Positions beyond the list reuse these views
        // through the modulo.
        views = new ArrayList<>(banners.size());

        initPages();
        // With banners A and B the list becomes A, B, A, B, so position 5 maps to 5 % 4 = 1, which
        // is view B.
        if (banners.size() == 2) {
            initPages();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //container管理器，position位置
        if (getCount() > 0) {
            // Uses the same modulo as instantiateItem, so the view removed is the one that was
            // added for this position.
            container.removeView(views.get(position % views.size()));
            //View是ViewPager中的元素 views实际上是viewpager中的元素集合
        }

    }


    private void initPages() {
        for (final MobileRecommendation banner : banners) {
            // 获得Page View
            View view = inflater.inflate(R.layout.view_homepage_banner_list_item, null, false);
            NetworkImageView adView = (NetworkImageView) view.findViewById(R.id.home_banner_pic);
            TextView title = (TextView) view.findViewById(R.id.item_banner_title);
            // A null banner still gets a page, but it shows no image or title and its clicks
            // return early.
            if (banner != null) {
                // 网络图片加载
                adView.setDefaultImageResId(R.color.bgcolor_grey_dark);
                // The grey default shows until Volley's shared ImageLoader delivers the image.
                adView.setImageUrl(banner.getFocusImg(), VolleyImageManager.getInstance(activity).getImageLoader());
                title.setText(banner.getTitle());
            }
            adView.setTag(banner);
            views.add(view);

            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (banner == null) {
                        return;
                    }
                    // Styles 1 and 2 both open the web article page, and any style not listed
                    // ignores the tap.
                    switch (banner.getAppShowStyle()) {
                        case 1:// 文章
                            openWebArticle(banner.getRecommendationId(), banner.getHtmlUrl());
                            break;
                        case 2:// 广告
                            openWebArticle(banner.getRecommendationId(), banner.getHtmlUrl());
                            break;
                        case 3: // 视频
                            openVideoDetail(banner.getRecommendationId());
                            break;
                        case 4: // 图集
                            openPicDetail(banner.getRecommendationId());
                            break;
                        case 5: // 纯文
                            openComments(banner.getRecommendationId());
                            break;
                        case 6://短视频
                            openDiscoverVideo(banner.getRecommendationId());
                            break;
                    }


                }
            });
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For three banners, position 7 maps to 7 % 3 = 1, the second banner's view.
        View view = views.get(position % views.size());
        // view 是viewPager当前显示的元素
        container.addView(view);
        //container是 视图管理器
        return view;
    }


    /**
     * 打开web文章详情页
     */
    public void openWebArticle(String articleId, String htmlUrl) {
        Intent intent = new Intent(activity, WebArticleDetailActivity.class);
        intent.putExtra("url", htmlUrl);
        intent.putExtra("data", articleId);
        activity.startActivity(intent);
    }

    /**
     * 打开图集
     */
    public void openPicDetail(String mobileArticleResponse) {
        Intent intent = new Intent(activity, PicDetailActivity.class);
        intent.putExtra("data", mobileArticleResponse);
        activity.startActivity(intent);
    }

    /**
     * 打开视频详情
     */
    public void openVideoDetail(String recommendtionId) {
        Intent intent = new Intent(activity, VedioDetailActivity.class);//跳转到视频详情页
        // The video page is opened with "current" set to 0 and the banner id as "articleId".
        intent.putExtra("current", 0);
        intent.putExtra("articleId", recommendtionId);
        activity.startActivity(intent);
    }

    public void openComments(String articleId) {
        // 跳转到回复详情界面
        Intent intent = new Intent(activity, CommentDiscoverActivity.class);
        intent.putExtra("articleId", articleId);
        activity.startActivity(intent);
    }

    public void openDiscoverVideo(String articleId) {
        // 跳转到发现视频详情页
        Intent intent = new Intent(activity, DiscoverDetailVideoActivity.class);
                            intent.putExtra("articleId", articleId);
                            activity.startActivity(intent);
    }

    @Override
    public int getCount() {
        // No banners gives 0 and one banner gives 1, so looping only starts with two or more.
        if (banners == null || banners.size() == 0) {//如果为空
            return 0;
        } else if (banners.size() == 1) {//如果只有一个，就是一张图片
            return 1;
        } else {
            return Integer.MAX_VALUE;//採用int最大的值，达到了可以无限循环点击的效果
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so a plain identity check matches the page
        // to its view.
        return view == object;
    }
}
