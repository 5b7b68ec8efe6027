/*
 * Serializable profile summary for a user home page: gender and authentication codes, counters for
 * support, creativity, attention, fans and articles, a hot-user flag, avatar, nickname and
 * signature. Setters store values unchecked.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;

public class HomePageUserInfo implements Serializable {

    /**
     * Kept as a raw int code; the meaning of each value is not defined in this class.
     */
    private int sex;
    private int support;
    private int creativityNumber;
    /**
     * Also a raw int code, read and written without validation.
     */
    private int authenticationStatus;
    private String headPicture;
    private String nickName;
    /**
     * Defaults to false when never set.
     */
    private boolean hotUser;
    /**
     * The counters are primitive ints, so a profile missing them reads 0, and nothing stops
     * negative values.
     */
    private int attention;
    private int fan;
    private int articleNumber;
    /**
     * Null until set, and it may hold any string.
     */
    private String signature;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getCreativityNumber() {
        return creativityNumber;
    }

    public void setCreativityNumber(int creativityNumber) {
        this.creativityNumber = creativityNumber;
    }

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isHotUser() {
        return hotUser;
    }

    public void setHotUser(boolean hotUser) {
        this.hotUser = hotUser;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getFan() {
        return fan;
    }

    public void setFan(int fan) {
        this.fan = fan;
    }

    public int getArticleNumber() {
        return articleNumber;
    }

    public void setArticleNumber(int articleNumber) {
        this.articleNumber = articleNumber;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
