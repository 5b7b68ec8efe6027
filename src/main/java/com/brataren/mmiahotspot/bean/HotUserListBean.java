/*
 * Read-only user entry with avatar, nickname, signature, ID and a long creation time.
 * attentionType alone has a setter, so a caller can change that state on an existing entry. It
 * holds the same user fields as HomeRecommendBean but is a separate class, not a subclass of it.
 */
package com.brataren.mmiahotspot.bean;

public class HotUserListBean {
    private int attentionType;
    private long createTime;
    private String headPicture;
    private String nickName;
    private String signature;
    private String userId;

    public int getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(int attentionType) {
        this.attentionType = attentionType;
    }

    public long getCreateTime() {
        return createTime;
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
}
