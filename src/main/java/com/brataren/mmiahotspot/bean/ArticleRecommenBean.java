/*
 * Plain holder for one recommended article: its id, url, callback data and an integer type, with
 * no checks on any value.
 */
package com.brataren.mmiahotspot.bean;

public class ArticleRecommenBean {

    private String articleId;
    private String url;
    private CallBackBean callback;
    /**
     * Exposed as getType/setType rather than under its own name, and an unset type reads as 0.
     */
    private int itype;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public int getType() {
        return itype;
    }

    public void setType(int type) {
        this.itype = type;
    }

}
