/*
 * Summary of a user: avatar, nickname, signature, ID and two boolean badges. Only attentionType
 * can change after construction, so the attention state can be updated in place. FansBean extends
 * this class and adds a creation time.
 */
package com.brataren.mmiahotspot.bean;

public class HomeRecommendBean {
    private int attentionType;
    private String headPicture;
    private String nickName;
    private String signature;
    private String userId;
    private boolean authenticationStatus;
    private boolean hotUser;

    public int getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(int attentionType) {
        this.attentionType = attentionType;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAuthenticationStatus() {
        return authenticationStatus;
    }

    public boolean isHotUser() {
        return hotUser;
    }
}
