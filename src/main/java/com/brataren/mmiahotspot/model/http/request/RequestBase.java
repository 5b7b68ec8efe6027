/*
 * Base for every request body. Each subclass inherits a user id, which can be read and set, and a
 * network flag, which can only be set.
 */
package com.brataren.mmiahotspot.model.http.request;

/**
 * 请求体基类：所有请求都带上用户Id和当前是否有网络。
 */
public class RequestBase {

    /**
     * Protected, so subclasses can assign it directly as well as through setUserId.
     */
    protected String userId;
    /**
     * Stays false until setInternet is called.
     */
    private boolean internet;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setInternet(boolean internet) {
        this.internet = internet;
    }
}
