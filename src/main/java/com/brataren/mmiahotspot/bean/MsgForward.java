/*
 * Holds one forwarded-message entry: who forwarded it, plus the title, time, cover, link and id of
 * the forwarded article and a type code. Fields are package-private, so classes in the bean
 * package can read them directly as well as through the getters.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;

/**
 * 消息界面 转发消息 bean
 */
public class MsgForward implements Serializable {
    String headPicture;
    String nickName;
    String title;
    long time;
    String focusImg;
    String htmlUrl;
    String articleId;
    /**
     * This numbering differs from MsgComment.articleType. For example, 3 means video here but
     * multi-image there, so codes cannot be shared between the two beans.
     */
    int type;//数字类型1、文字2、图片3、视频4、音频
    int picCount;//图集部分内的图片张数
    /**
     * A float whose unit is not fixed by this class; it is stored next to type without any check
     * against it.
     */
    float videoDuration;//时长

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

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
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

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleId() {
        return articleId;
    }


    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setVideoDuration(float videoDuration) {
        this.videoDuration = videoDuration;
    }

    public float getVideoDuration() {
        return videoDuration;
    }


}
