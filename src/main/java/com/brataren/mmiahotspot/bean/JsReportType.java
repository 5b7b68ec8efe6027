/*
 * Article description with IDs, type codes, title, description, image and share URLs, author
 * details and an rdTitleHeight value. Every field is read-only except categoryId and origin, whose
 * setters let a caller fill or override them after the object exists.
 */
package com.brataren.mmiahotspot.bean;

public class JsReportType {
    private String articleId;
    /**
     * articleType and attentionType are int codes that default to 0 when not set.
     */
    private int articleType;
    private int attentionType;
    private String categoryId;
    private String describe;
    private String headPicture;
    private String imgUrl;
    private String nickName;
    private String origin;
    /**
     * An int that reads 0 when not set.
     */
    private int rdTitleHeight;
    private String shareUrl;
    private String title;
    private String userId;

    public String getArticleId() {
        return articleId;
    }

    public int getArticleType() {
        return articleType;
    }

    public int getAttentionType() {
        return attentionType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDescribe() {
        return describe;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public int getRdTitleHeight() {
        return rdTitleHeight;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }
}
