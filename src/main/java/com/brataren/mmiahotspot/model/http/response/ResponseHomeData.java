/*
 * Gathers everything the home screen receives in one response: recommended articles, videos,
 * demand entries, banners, hot-user and subject recommendations, recommendation items, top and
 * home images, a background advertisement image, an advertising URL and a hot-user list. The
 * fields are independent references, and none depends on another here. Lists are stored and
 * returned as the references given, not as copies, so a caller that edits a returned list edits
 * this object.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.HomeImage;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.MobileRecommendation;
import com.brataren.mmiahotspot.bean.TopImage;
import com.brataren.mmiahotspot.bean.ad.ADNeedsBean;
import com.brataren.mmiahotspot.bean.home.BannerHomeBean;
import com.brataren.mmiahotspot.bean.recommend.RecommendHotUserArticle;
import com.brataren.mmiahotspot.bean.sepcial.RecommendSubject;

import java.util.List;

public class ResponseHomeData extends ResponseBase {


    //首页广告跳转地址
    private String advertisingUrl;

    public String getAdvertisingUrl() {
        return advertisingUrl;
    }

    // 视频列表
    private List<MobileArticleResponse> videoList;

    public List<MobileArticleResponse> getVideoList() {
        return videoList;
    }

    /**
     * Stores the list reference as given, so later edits to that list show through getVideoList.
     */
    public void setVideoList(List<MobileArticleResponse> videoList) {
        this.videoList = videoList;
    }

    // 需求列表
    private List<ADNeedsBean> demandList;

    public List<ADNeedsBean> getDemandList() {
        return demandList;
    }

    public void setDemandList(List<ADNeedsBean> demandList) {
        this.demandList = demandList;
    }

    // 轮播广告
    private List<BannerHomeBean> banners;

    /**
     * Banner entries come back in the order they are stored in the list.
     */
    public List<BannerHomeBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerHomeBean> banners) {
        this.banners = banners;
    }

    // 达人推荐
    private List<RecommendHotUserArticle> hotUserRecommend;

    /**
     * Returns RecommendHotUserArticle entries, a different type from the HomeRecommendBean items
     * in hotUserList.
     */
    public List<RecommendHotUserArticle> getHotUserRecommend() {
        return hotUserRecommend;
    }

    public void setHotUserRecommend(List<RecommendHotUserArticle> hotUserRecommend) {
        this.hotUserRecommend = hotUserRecommend;
    }

    // 专题列表
    private List<RecommendSubject> subjectList;

    public List<RecommendSubject> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<RecommendSubject> subjectList) {
        this.subjectList = subjectList;
    }

    // 推荐文章
    private List<MobileArticleResponse> list;

    /**
     * Recommended articles share the MobileArticleResponse type with videoList but are kept in
     * their own field.
     */
    public void setList(List<MobileArticleResponse> list) {
        this.list = list;
    }

    public List<MobileArticleResponse> getList() {
        return list;
    }


    // 推荐
    private List<MobileRecommendation> mobileRecommendation;

    /**
     * Holds MobileRecommendation items, which are separate from the article list above, so either
     * one may be filled alone.
     */
    public void setMobileRecommendation(List<MobileRecommendation> mobileRecommendation) {
        this.mobileRecommendation = mobileRecommendation;
    }

    public List<MobileRecommendation> getMobileRecommendation() {
        return mobileRecommendation;
    }


    /**
     * A single TopImage object rather than a list, and null when the response carries none.
     */
    private TopImage topImage;

    public void setTopImage(TopImage topImage) {
        this.topImage = topImage;
    }

    public TopImage getTopImage() {
        return topImage;
    }

    /**
     * A single HomeImage object, separate from topImage and from the background advertisement
     * image string.
     */
    private HomeImage homeImage;

    public HomeImage getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(HomeImage homeImage) {
        this.homeImage = homeImage;
    }

    // 背景广告图
    private String backgroundAdvertisementImage;

    public String getBackgroundAdvertisementImage() {
        return backgroundAdvertisementImage;
    }

    public void setBackgroundAdvertisementImage(String backgroundAdvertisementImage) {
        this.backgroundAdvertisementImage = backgroundAdvertisementImage;
    }

    /**
     * Holds HomeRecommendBean users, a different element type from hotUserRecommend, so the two
     * lists are read separately.
     */
    private List<HomeRecommendBean> hotUserList;

    public List<HomeRecommendBean> getHotUserList() {
        return hotUserList;
    }

    public void setHotUserList(List<HomeRecommendBean> hotUserList) {
        this.hotUserList = hotUserList;
    }
}
