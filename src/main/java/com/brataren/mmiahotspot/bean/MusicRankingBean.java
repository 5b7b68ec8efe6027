/*
 * Read-only entry in a music ranking, holding an articleId, a song name, a singer, a songUrl, a
 * source, a description and a focus image. All seven fields are Strings with no setters, so each
 * reads null until it is filled from outside the class.
 */
package com.brataren.mmiahotspot.bean;

public class MusicRankingBean {
    private String articleId;
    private String describe;
    private String focusImg;
    private String name;
    private String singer;
    private String songUrl;
    private String source;

    public String getArticleId() {
        return articleId;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public String getSource() {
        return source;
    }
}
