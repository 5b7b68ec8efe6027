/*
 * Read-only item inside a ranking: an articleId, a title, an htmlUrl and an int style that reads 0
 * when unset.
 */
package com.brataren.mmiahotspot.bean;

public class PublicRankingDetailBean {
    private String articleId;
    private String htmlUrl;
    private int style;
    private String title;

    public String getArticleId() {
        return articleId;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public int getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }
}
