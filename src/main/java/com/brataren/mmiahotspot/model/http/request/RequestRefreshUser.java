/*
 * Request carrying a single access token, null until set.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestRefreshUser extends RequestBase {
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
