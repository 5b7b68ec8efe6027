/*
 * Serializable record of one discover-page entry: article id, creation time, description, images,
 * author fields, picture count and video duration. Values are stored as given, with no checks.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;

public class DiscoverHome implements Serializable{

    private String articleId;
    private long createTime;
    private String describe;
    private String focusImg;
    private String headPicture;
    /**
     * The getter and setter keep this field's spelling, so any mapping by property name uses
     * nickNname.
     */
    private String nickNname;
    /**
     * A primitive int, so an absent count reads as 0.
     */
    private int picCount;
    private String userId;
    /**
     * Stored as a float, but setVideoDuration takes an int, so any value set through it is whole.
     * For example, 12 is stored as 12.0.
     */
    private float videoDuration;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getNickNname() {
        return nickNname;
    }

    public void setNickNname(String nickNname) {
        this.nickNname = nickNname;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }
}
