/*
 * Holds one brand ranking block: identifiers, title, image and share link, plus the ranked
 * articles in list. Every setter stores the value directly, so the list is shared with whoever
 * passed it in.
 */
package com.brataren.mmiahotspot.bean;

import java.util.List;

/**品牌频道新闻排行实体类*/

public class BrandRankingBean {

    private String brandRankingId;
    private String title;
    private String focusImg;
    private String shareUrl;
    /**
     * A primitive int, so a missing weight reads as 0.
     */
    private int weight;
    /**
     * Defaults to false when never set.
     */
    private boolean haveMore;
    /**
     * Stays null until setList is called, so callers iterating getList() need a null check.
     */
    private List<BrandRankingArticle> list;
    public String getBrandRankingId() {
        return brandRankingId;
    }

    public void setBrandRankingId(String brandRankingId) {
        this.brandRankingId = brandRankingId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public List<BrandRankingArticle> getList() {
        return list;
    }

    public void setList(List<BrandRankingArticle> list) {
        this.list = list;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isHaveMore() {
        return haveMore;
    }

    public void setHaveMore(boolean haveMore) {
        this.haveMore = haveMore;
    }

}
