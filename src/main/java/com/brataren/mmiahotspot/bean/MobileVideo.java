/*
 * Describes one entry of the video ranking list, as held by VideoRankingMultiItem. It stores the
 * video link and cover, title, comment and like counts, a liked flag, a share link and a
 * CallBackBean. The class only holds this state and does no conversion.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;

/**
 * 视频排行榜
 */
public class MobileVideo implements Serializable {
    /**
     * Stored as long, while supportNumber is an int, so the two counts have different widths.
     */
    private long commentNumber;
    private String videoUrl;
    private boolean isSupport;
    private String title;
    private String videoId;
    private String focusImg;
    private int supportNumber;
    /**
     * Same CallBackBean type that TopImage and MyThemes carry; this class only stores it.
     */
    private CallBackBean callback;
    private String articleShareUrl;//资讯文章url


    public void setSupportNumber(int supportNumber) {
        this.supportNumber = supportNumber;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public void setCommentNumber(long commentNumber) {
        this.commentNumber = commentNumber;
    }

    public long getCommentNumber() {
        return commentNumber;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Only flips the flag; supportNumber is a separate field and is not adjusted here, so callers
     * update both when the like state changes.
     */
    public void setIsSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getArticleShareUrl() {
        return articleShareUrl;
    }

    public void setArticleShareUrl(String articleShareUrl) {
        this.articleShareUrl = articleShareUrl;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }
}
