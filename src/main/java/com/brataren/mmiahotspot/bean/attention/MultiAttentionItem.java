/*
 * Describes one row of a multi-type feed: itemType selects the layout through getItemType, and the
 * other fields hold whichever payload that row needs, such as a MobileArticleResponse,
 * recommendation lists, a TopImage, a FollowActionListBean or hot-user articles. Each payload is
 * set separately after construction and stays null until then, so a reader must check the type
 * before expecting a given field.
 */
package com.brataren.mmiahotspot.bean.attention;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.MobileRecommendation;
import com.brataren.mmiahotspot.bean.TopImage;
import com.brataren.mmiahotspot.bean.home.FollowActionListBean;
import com.brataren.mmiahotspot.bean.recommend.RecommendHotUserArticle;

import java.util.List;

public class MultiAttentionItem implements MultiItemEntity {
    /**
     * Type codes are not contiguous: 12 and 16 to 20 have no constant here, so a switch over them
     * needs a default branch, and an array indexed by them would need 27 slots.
     */
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_ARTICLE = 1;
    public final static int TYPE_PIC = 2;
    public final static int TYPE_VIDEO = 3;
    public final static int TYPE_OTHER = 4;
    public final static int TYPE_COVER = 5;
    public final static int TYPE_AD = 6;
    public final static int TYPE_SUBJECT = 7;
    public final static int TYPE_BRAND = 8;
    public final static int TYPE_BACK_AD = 9;
    public final static int TYPE_RANKING = 10;
    public final static int TYPE_SPECIAL_NEWS = 11;
    public final static int TYPE_VIDEO_AD = 13;
    public final static int TYPE_PUBLIC_HEADER = 14;
    public final static int TYPE_SPECIAL_NEWS_DIVDER = 15;
    public final static int TYPE_HOT_ACCOUNT = 21;
    public final static int TYPE_GOODS = 22;
    public final static int TYPE_N0_ATTENTION = 23;
    public final static int TYPE_CREATIVE_IMG = 24;
    public final static int TYPE_CREATIVE_VIDEO = 25;
    public final static int TYPE_NEED_SUPPLY = 26;
    /**
     * Defaults to 0, which equals TYPE_HEADER, when the no-argument constructor is used.
     */
    private int itemType;
    private MobileArticleResponse mobileArticleResponse;
    /**
     * Kept apart from recommendList: getList returns MobileRecommendation items, while
     * getRecommendList returns HomeRecommendBean items.
     */
    private List<MobileRecommendation> list;
    private TopImage topImage;
    private List<HomeRecommendBean> recommendList;

    public FollowActionListBean getFollowActionListBean() {
        return followActionListBean;
    }

    public void setFollowActionListBean(FollowActionListBean followActionListBean) {
        this.followActionListBean = followActionListBean;
    }

    private FollowActionListBean followActionListBean;

    public List<RecommendHotUserArticle> getRecommendHotUserArticles() {
        return recommendHotUserArticles;
    }

    public void setRecommendHotUserArticles(List<RecommendHotUserArticle> recommendHotUserArticles) {
        this.recommendHotUserArticles = recommendHotUserArticles;
    }

    private List<RecommendHotUserArticle> recommendHotUserArticles;


    /**
     * Leaves every field at its default, so the row reports TYPE_HEADER until setItemType is
     * called.
     */
    public MultiAttentionItem() {
    }

    public MultiAttentionItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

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

    /**
     * Lets a row be retyped after construction; the next call to getItemType returns the new code.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTopImage(TopImage topImage) {
        this.topImage = topImage;
    }

    public TopImage getTopImage() {
        return topImage;
    }

    public List<HomeRecommendBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<HomeRecommendBean> recommendList) {
        this.recommendList = recommendList;
    }
}
