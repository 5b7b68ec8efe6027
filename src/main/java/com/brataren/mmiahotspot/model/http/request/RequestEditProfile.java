/*
 * Profile edit request with setters for head picture, nickname, sex and signature.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestEditProfile extends RequestBase {
    private String headPicture;
    private String nickName;
    /**
     * Declared as Integer rather than int, so it stays null until setSex is called and an unset
     * value can be told apart from 0. The int setter autoboxes.
     */
    private Integer sex;
    private String signature;

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
