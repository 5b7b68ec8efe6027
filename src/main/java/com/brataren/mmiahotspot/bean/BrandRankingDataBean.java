/*
 * Flat row that stores parent fields (ranking id, parent title, focus image) next to child fields
 * (article id, child title, html url), so each instance carries both levels. Two independent
 * booleans record expansion state, and nothing keeps them in step with each other.
 */
package com.brataren.mmiahotspot.bean;

/**品牌频道新闻排行实体类*/

public class BrandRankingDataBean {

    private String brandRankingId;
    private String parentTitle;
    private String focusImg;
    private String articleId;
    private String childTitle;
    private String htmlUrl;
    /**
     * Its accessors are isExpand and setExpand. The setter writes the field without this because
     * the parameter is named expand.
     */
    private boolean isExpand;
    /**
     * Separate from isExpand. Both flags start false and change only through their own setters.
     */
    private boolean parentIsExpand;

    public String getBrandRankingId() {
        return brandRankingId;
    }

    public void setBrandRankingId(String brandRankingId) {
        this.brandRankingId = brandRankingId;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getChildTitle() {
        return childTitle;
    }

    public void setChildTitle(String childTitle) {
        this.childTitle = childTitle;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isParentIsExpand() {
        return parentIsExpand;
    }

    public void setParentIsExpand(boolean parentIsExpand) {
        this.parentIsExpand = parentIsExpand;
    }
}
