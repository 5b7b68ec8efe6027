/*
 * Mutable share request in which each of its nine fields has a getter and a setter, so callers can
 * build an instance field by field or adjust one received from elsewhere. It carries an articleId,
 * a share title and text, an image url, a saveImgUrl, a target url, an at string, an int type and
 * a nested CallBackBean.
 */
package com.brataren.mmiahotspot.bean;

public class ShareContentBean {
    private String articleId;
    private String at;
    private CallBackBean callback;
    private String imgUrl;
    private String saveImgUrl;
    private String shareText;
    private String shareTitle;
    private int type;
    private String url;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    /**
     * Stores the given reference as is. Null is accepted, and getCallback then returns null.
     */
    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSaveImgUrl() {
        return saveImgUrl;
    }

    public void setSaveImgUrl(String saveImgUrl) {
        this.saveImgUrl = saveImgUrl;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public int getType() {
        return type;
    }

    /**
     * type is a plain int with no range check, and an unset type reads 0.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
