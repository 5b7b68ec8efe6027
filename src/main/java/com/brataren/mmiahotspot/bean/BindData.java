/*
 * Read-only set of five bindings, email, phone, qq, weibo and weixin. Each is a String that stays
 * null when not set.
 */
package com.brataren.mmiahotspot.bean;

public class BindData {
    private String email;
    private String phone;
    private String qq;
    private String weibo;
    private String weixin;

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getWeixin() {
        return weixin;
    }
}
