/*
 * Read-only feed entry with article identity, category, focus images, HTML URL, support count,
 * type, video URL and duration, and a callback object. No field has a setter.
 */
package com.brataren.mmiahotspot.bean;

import java.util.List;

public class BrandExchange {
    private String articleId;
    private CallBackBean callback;
    private String categoryId;
    private String categoryName;
    /**
     * createTime is a boxed Long that may be null, so unbox it only after a null check.
     */
    private Long createTime;
    private List<String> focusImg;
    private String htmlUrl;
    private String origin;
    private long supportNumber;
    private String title;
    private int type;
    private int videoDuration;
    private String videoUrl;
    /**
     * Public and without an accessor, so callers read and write it directly; it is false until
     * assigned.
     */
    public boolean visilbeScreen;

    public String getArticleId() {
        return articleId;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public List<String> getFocusImg() {
        return focusImg;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getOrigin() {
        return origin;
    }

    public long getSupportNumber() {
        return supportNumber;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
