/*
 * Holds one "replies to me" message: the reply and the comment it answers, the commenter's name
 * and avatar, and the article it belongs to. The article part has a type, cover, picture count and
 * video length. articleType decides which of picCount (gallery, type 4) and videoDuration (video,
 * type 5) means anything. support and supportNumber carry the like state for the comment.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;

/**
 * 消息界面 回复我的 bean
 */
public class MsgComment implements Serializable {
    /**
     * Paired with parentId. The class keeps both sides of a reply exchange, and the texts
     * (parentComment, childComment), side by side without linking them.
     */
    private String childId;
    private String articleId;
    private String parentId;
    /**
     * A third text field beside parentComment and childComment. The class does not relate the
     * three, so each screen decides which one it shows.
     */
    private String comment;
    private String headPicture;
    private String nickName;
    private String parentComment;
    private String title;
    private String childComment;
    /**
     * Long timestamp; no unit or time zone is fixed by this class.
     */
    private long time;
    private String htmlUrl;
    private int articleType;//文章类型 1.普通文本、2单图、3多图、4图集、5视频、6.段子、7.链接
    private String articleFocusImage;
    /**
     * Meaningful only when articleType is 4. Otherwise it stays at the int default 0 unless set.
     */
    private int picCount;//图集部分内的图片张数
    /**
     * A float, so fractional lengths survive. It matters when articleType is 5, and its unit is
     * not fixed here.
     */
    private float videoDuration;//视频时长
    private String parentNickName;
    private String themeName;
    /**
     * Independent of support: setSupport does not change this count, so a like toggle must update
     * both fields.
     */
    private int supportNumber;
    private boolean support;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentComment(String parentComment) {
        this.parentComment = parentComment;
    }

    public String getParentComment() {
        return parentComment;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setChildComment(String childComment) {
        this.childComment = childComment;
    }

    public String getChildComment() {
        return childComment;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getChildId() {
        return childId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getParentNickName() {
        return parentNickName;
    }

    public void setParentNickName(String parentNickName) {
        this.parentNickName = parentNickName;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getArticleFocusImage() {
        return articleFocusImage;
    }

    public void setArticleFocusImage(String articleFocusImage) {
        this.articleFocusImage = articleFocusImage;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public float getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(float videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(int supportNumber) {
        this.supportNumber = supportNumber;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
