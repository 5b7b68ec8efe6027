/*
 * Read-only recommendation that links a subject (subjectId, subjectTitle) to one article. For the
 * article it holds an id, a title, a focus image, an origin, an html url, an int type, a long
 * create time, a picture count, a video duration and a support number.
 */
package com.brataren.mmiahotspot.bean.sepcial;

public class RecommendSubject {
    private long articleCreateTime;
    private String articleFocusImg;
    private String articleId;
    private String articleOrigin;
    /**
     * articlePicCount is a String while articleVideoDuration and supportNumber are ints, so the
     * picture count must be parsed before any arithmetic.
     */
    private String articlePicCount;
    private String articleTitle;
    private int articleType;
    private int articleVideoDuration;
    private String htmlUrl;
    private String subjectId;
    private String subjectTitle;
    private int supportNumber;

    public long getArticleCreateTime() {
        return articleCreateTime;
    }

    public String getArticleFocusImg() {
        return articleFocusImg;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleOrigin() {
        return articleOrigin;
    }

    public String getArticlePicCount() {
        return articlePicCount;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public int getArticleType() {
        return articleType;
    }

    public int getArticleVideoDuration() {
        return articleVideoDuration;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public int getSupportNumber() {
        return supportNumber;
    }
}
