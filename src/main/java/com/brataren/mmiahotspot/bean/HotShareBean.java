/*
 * Read-only share payload of an article ID, title, description, one focus image URL and a target
 * URL; none can change after construction.
 */
package com.brataren.mmiahotspot.bean;

public class HotShareBean {
    private String articleId;
    private String describe;
    private String focusImg;
    private String title;
    private String url;

    public String getArticleId() {
        return articleId;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
