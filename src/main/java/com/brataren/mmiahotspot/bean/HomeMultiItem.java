/*
 * Wraps one row of the home feed for a multi-type adapter. itemType, set through setItemType,
 * decides the row layout. The payload lives in whichever bean and list fields the producer filled
 * in, such as an article response, a banner list, a creative or a demand list. No setter changes
 * itemType or clears other fields, so the caller must pair each type with the fields its row
 * reads.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brataren.mmiahotspot.bean.ad.ADNeedsBean;
import com.brataren.mmiahotspot.bean.ad.CreativeBean;
import com.brataren.mmiahotspot.bean.home.BannerHomeBean;
import com.brataren.mmiahotspot.bean.recommend.RecommendHotUserArticle;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

import java.io.Serializable;
import java.util.List;

/**
 * 首页MultiEntity
 */

public class HomeMultiItem implements MultiItemEntity,Serializable {

    /**
     * The type values are not ordered by name. They are distinct and span 0 to 32, with gaps at 12
     * and at 16 to 20, so a new type needs a value none of these use.
     */
    public static final int TYPE_AD = 6;
    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_ARTICLE_NOIMG = 29;
    public static final int TYPE_ARTICLE_THREEIMG = 28;
    public static final int TYPE_BACK_AD = 9;
    public static final int TYPE_BANNER = 22;
    public static final int TYPE_BRAND = 8;
    public static final int TYPE_COVER = 5;
    public static final int TYPE_CREATIVE_IMG = 24;
    public static final int TYPE_CREATIVE_VIDEO = 25;
    public static final int TYPE_FOOTPRINT_HEADER = 27;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_HOT_ACCOUNT = 21;
    public static final int TYPE_NEED = 32;
    public static final int TYPE_NEED_SUPPLY = 26;
    public static final int TYPE_NEED_SUPPLY_HOME = 30;
    public static final int TYPE_OTHER = 4;
    public static final int TYPE_PIC = 2;
    public static final int TYPE_PUBLIC_HEADER = 14;

    public static final int TYPE_RANKING = 10;
    public static final int TYPE_SPECIAL_NEWS = 11;
    public static final int TYPE_SPECIAL_NEWS_DIVDER = 15;
    public static final int TYPE_SUBJECT = 7;
    public static final int TYPE_TOOLS = 23;
    public static final int TYPE_VIDEO = 3;
    /**
     * Same value, 13, as BrandMultiItem.TYPE_VIDEO_AD.
     */
    public static final int TYPE_VIDEO_AD = 13;
    public static final int TYPE_VIDEO_HOME = 31;
    /**
     * A single demand entry. demandList holds several of the same type, and the two are set
     * independently.
     */
    private ADNeedsBean adNeedsBean;


    private HomePageListBean homePageListBean;
    private CreativeBean creativeBean;
    public HomeRecommendBean getRecommendBean() {
        return recommendBean;
    }

    public void setRecommendBean(HomeRecommendBean recommendBean) {
        this.recommendBean = recommendBean;
    }

    /**
     * A single recommendation. recommendList holds a list of the same bean type.
     */
    private HomeRecommendBean recommendBean;

    private List<ADNeedsBean> demandList;
    /**
     * A list of article responses, separate from the single mobileArticleResponse field.
     */
    private List<MobileArticleResponse> listVideo;
    public NormalGSYVideoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(NormalGSYVideoPlayer player) {
        this.player = player;
    }

    /**
     * Holds a player instance next to the row data. This bean never creates, starts or releases
     * it, so whoever calls setPlayer owns its lifecycle.
     */
    private NormalGSYVideoPlayer player;

    public List<RecommendHotUserArticle> getRecommendHotUserArticles() {
        return recommendHotUserArticles;
    }

    public void setRecommendHotUserArticles(List<RecommendHotUserArticle> recommendHotUserArticles) {
        this.recommendHotUserArticles = recommendHotUserArticles;
    }

    private List<RecommendHotUserArticle> recommendHotUserArticles;

    public List<BannerHomeBean> getListBanner() {
        return listBanner;
    }

    public void setListBanner(List<BannerHomeBean> listBanner) {
        this.listBanner = listBanner;
    }

    private List<BannerHomeBean> listBanner;
    private List<HomeRecommendBean> recommendList;






    public List<MobileArticleResponse> getListVideo() {
        return listVideo;
    }

    public void setListVideo(List<MobileArticleResponse> listVideo) {
        this.listVideo = listVideo;
    }



    public CreativeBean getCreativeBean() {
        return creativeBean;
    }

    public void setCreativeBean(CreativeBean creativeBean) {
        this.creativeBean = creativeBean;
    }



    public List<ADNeedsBean> getDemandList() {
        return demandList;
    }

    public void setDemandList(List<ADNeedsBean> demandList) {
        this.demandList = demandList;
    }

    public ADNeedsBean getAdNeedsBean() {
        return adNeedsBean;
    }

    public void setAdNeedsBean(ADNeedsBean adNeedsBean) {
        this.adNeedsBean = adNeedsBean;
    }

    public HomePageListBean getHomePageListBean() {
        return homePageListBean;
    }

    public void setHomePageListBean(HomePageListBean homePageListBean) {
        this.homePageListBean = homePageListBean;
    }




    /**
     * Returns the stored itemType, which starts at 0, so an item never given a type reports
     * TYPE_HEADER.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Stores the reference as given. Like the other setters, it neither copies the bean nor
     * updates itemType.
     */
    public void setMobileArticleResponse(MobileArticleResponse mobileArticleResponse) {
        this.mobileArticleResponse = mobileArticleResponse;
    }

    public MobileArticleResponse getMobileArticleResponse() {
        return mobileArticleResponse;
    }

    public void setList(List<MobileRecommendation> list) {
        this.list = list;
    }

    public List<MobileRecommendation> getList() {
        return list;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private MobileArticleResponse mobileArticleResponse;

    public void setTopImage(TopImage topImage) {
        this.topImage = topImage;
    }

    public TopImage getTopImage() {
        return topImage;
    }

    private TopImage topImage;
    private int itemType;
    /**
     * A list of MobileRecommendation, a different element type from recommendList and listVideo.
     */
    private List<MobileRecommendation> list;

    public List<HomeRecommendBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<HomeRecommendBean> recommendList) {
        this.recommendList = recommendList;
    }
}
