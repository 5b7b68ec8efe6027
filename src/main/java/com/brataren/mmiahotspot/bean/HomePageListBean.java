/*
 * Serializable feed entry combining an article's identity, type, category, city, focus images,
 * labels, price, counts and videos with comment data. The comment data can include a parent
 * comment and its author. Almost all fields are read-only. Only parentComment, supportNumber and
 * support have setters, so a caller can record a like or rewrite the quoted parent comment in
 * place without rebuilding the entry.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageListBean implements Serializable {
    /**
     * actionType, articleType and type are three separate int codes, and each reads 0 when not
     * set.
     */
    private int actionType;
    private String articleId;
    private int articleType;
    private String categoryName;
    private String cityName;
    private String comment;
    private String commentId;
    /**
     * commentNumber is a primitive long, so a missing count reads as 0, not null.
     */
    private long commentNumber;
    private long createTime;
    private List<String> demandLabel;
    private List<String> focusImg;
    private String htmlUrl;
    private String parentComment;
    private String parentCommentId;
    /**
     * An int status for the parent comment, kept apart from the parent comment text; replacing the
     * text through setParentComment leaves this code unchanged.
     */
    private int parentCommentStatus;
    private String parentUserId;
    private String parentUserNickName;
    private int picCount;
    private String price;
    /**
     * pv is held as a String here, whereas ArticleBean stores it as a long, so values do not pass
     * between the two without conversion.
     */
    private String pv;
    private int supportNumber;
    private String themeName;
    private String title;
    private int type;
    private int videoDuration;
    private List<Video> videos;
    private boolean support;

    public int getActionType() {
        return actionType;
    }

    public String getArticleId() {
        return articleId;
    }

    public int getArticleType() {
        return articleType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentId() {
        return commentId;
    }

    public long getCommentNumber() {
        return commentNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<String> getDemandLabel() {
        return demandLabel;
    }

    public List<String> getFocusImg() {
        return focusImg;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getParentComment() {
        return parentComment;
    }

    public void setParentComment(String parentComment) {
        this.parentComment = parentComment;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public int getParentCommentStatus() {
        return parentCommentStatus;
    }

    public String getParentUserId() {
        return parentUserId;
    }

    public String getParentUserNickName() {
        return parentUserNickName;
    }

    public int getPicCount() {
        return picCount;
    }

    public String getPrice() {
        return price;
    }

    public String getPv() {
        return pv;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(int supportNumber) {
        this.supportNumber = supportNumber;
    }

    public String getThemeName() {
        return themeName;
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

    public List<Video> getVideos() {
        return videos;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
