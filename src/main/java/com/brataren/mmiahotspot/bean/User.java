/*
 * Account profile of a user. It holds identity values (userId, nickName, headPicture, signature,
 * int sex), contact and login values (phone, email, password), linked qq, sina and weixin values,
 * the int codes rdType, userType and auth, and counters for attention, fans, favorites, footprints
 * and messages. Every field is read-only and there is no constructor, so an instance carries only
 * data placed into it from outside the class. Unset counters read 0 and unset strings read null.
 */
package com.brataren.mmiahotspot.bean;

public class User {
    private String userId;
    private String nickName;
    private String headPicture;
    private int sex;
    private String signature;
    private String phone;
    private String email;
    private String password;
    private String qq;
    private String sina;
    private String weixin;
    private int rdType;
    private int userType;
    private int auth;
    private int attention;
    private int fan;
    private int favoriteNumber;
    private int footprintNumber;
    /**
     * These counters are ints with no bound checks here, so a missing value reads as 0 rather than
     * as unknown.
     */
    private int messageCount;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getQq() {
        return qq;
    }

    public String getSina() {
        return sina;
    }

    public String getWeixin() {
        return weixin;
    }

    public int getRdType() {
        return rdType;
    }

    public int getUserType() {
        return userType;
    }

    public int getAuth() {
        return auth;
    }

    public int getAttention() {
        return attention;
    }

    public int getFan() {
        return fan;
    }

    public int getFavoriteNumber() {
        return favoriteNumber;
    }

    public int getFootprintNumber() {
        return footprintNumber;
    }

    public int getMessageCount() {
        return messageCount;
    }
}
