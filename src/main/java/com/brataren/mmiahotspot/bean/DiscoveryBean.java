/*
 * Carries one discovery-feed post for a multi-type adapter: author, text, media counts, timing,
 * support and comment counts, a comment list and a head list. getItemType ignores every field and
 * returns 0, so all instances fall into the same adapter view type. Neither articleType nor type
 * affects it.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class DiscoveryBean implements MultiItemEntity {

    private String describe;
    private String headPicture;
    private String position;
    private String shareUrl;
    private String userId;
    private String userName;
    private int commentNumber;
    private int supportNumber;
    private int picCount;
    /**
     * A float field with an int setter, so any duration set here is whole. For example, 7 is
     * stored as 7.0.
     */
    private float videoDuration;
    /**
     * A boolean read through isType(). It is unrelated to getItemType and to articleType.
     */
    private boolean type;
    private long time;
    /**
     * Separate from supportNumber. Setting one never updates the other, so callers toggling
     * support must adjust the count themselves.
     */
    private boolean support;
    /**
     * Both lists stay null until set and are stored by reference, so changes the caller makes
     * afterwards show through here.
     */
    private List<CommentListBean> commentList;
    private List<DiscoverHeadBean> list;

    public void setArticleType(Integer articleType) {
        this.articleType = articleType;
    }

    public Integer getArticleType() {
        return articleType;
    }

    /**
     * Boxed, so it stays null until set. Unboxing getArticleType() into an int then throws
     * NullPointerException, unlike the int fields, which read as 0.
     */
    private Integer articleType;

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(int supportNumber) {
        this.supportNumber = supportNumber;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public float getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public List<DiscoverHeadBean> getList() {
        return list;
    }

    public void setList(List<DiscoverHeadBean> list) {
        this.list = list;
    }

    /**
     * Returns the constant 0 whatever the fields hold.
     */
    @Override
    public int getItemType() {
        return 0;
    }

}
