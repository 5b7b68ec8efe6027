/*
 * Read-only record of a post published under a theme: the article's id, title and focus image, the
 * theme name, an int type and a createTime held as a boxed Long.
 */
package com.brataren.mmiahotspot.bean;

public class MyThemesPublish {
    private String articleFocusImg;
    private String articleId;
    private String articleTitle;
    private Long createTime;
    private String themeName;
    private int type;

    public String getArticleFocusImg() {
        return articleFocusImg;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    /**
     * This can return null, and unboxing it to long without a check throws NullPointerException.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public String getThemeName() {
        return themeName;
    }

    public int getType() {
        return type;
    }
}
