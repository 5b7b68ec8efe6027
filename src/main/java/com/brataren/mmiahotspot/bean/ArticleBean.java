/*
 * Holds one article's body, metadata, counters and the viewer's favorite and support flags. The
 * body is a list of ArticleContentBean blocks, each carrying text, an image with its size, or a
 * video URL. ID, title, description, focus images, share URL, videos, the comment, view and
 * support counts, and both flags have setters, so a caller can patch a loaded article in place,
 * for instance after a like. The content blocks, author fields, origin, type, activity and publish
 * time have no setters.
 */
package com.brataren.mmiahotspot.bean;

import java.util.List;

public class ArticleBean {
    private int activity;
    private List<ArticleContentBean> articleContent;
    private String articleId;
    private int attentionType;
    /**
     * Boxed Long, unlike the primitive counters beside it. It stays null when never set, and
     * unboxing it into a long then throws NullPointerException.
     */
    private Long commentNumber;
    private String describe;
    private List<String> focusImg;
    private String headPicture;
    private String origin;
    /**
     * Primitive long, so an unset time reads as 0 rather than null.
     */
    private long publishTime;
    private long pv;
    private String shareUrl;
    private int supportNumber;
    private String title;
    private int type;
    private String userId;
    private List<Video> videos;
    /**
     * Both flags default to false until set, so an object built without them reads as neither
     * favorited nor supported.
     */
    private boolean favorite;
    private boolean support;

    public int getActivity() {
        return activity;
    }

    public List<ArticleContentBean> getArticleContent() {
        return articleContent;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getAttentionType() {
        return attentionType;
    }

    public Long getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(Long commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<String> getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(List<String> focusImg) {
        this.focusImg = focusImg;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public String getOrigin() {
        return origin;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public long getPv() {
        return pv;
    }

    public void setPv(long pv) {
        this.pv = pv;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(int supportNumber) {
        this.supportNumber = supportNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
