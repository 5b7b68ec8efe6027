/*
 * Read-only link entry of an article ID, an HTML URL and a title, with no setters.
 */
package com.brataren.mmiahotspot.bean;

public class BrandRankingArticle {
    private String articleId;
    private String htmlUrl;
    private String title;

    public String getArticleId() {
        return articleId;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getTitle() {
        return title;
    }
}
