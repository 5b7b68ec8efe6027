/*
 * Adds a single home image URL string to ResponseBase; it remains null unless setHomeImageUrl is
 * called.
 */
package com.brataren.mmiahotspot.model.http.response;

/**
 * 用户登出响应数据
 */
public class ResponseLogout extends ResponseBase {

    private String homeImageUrl;


    public String getHomeImageUrl() {
        return homeImageUrl;
    }

    public void setHomeImageUrl(String homeImageUrl) {
        this.homeImageUrl = homeImageUrl;
    }
}
