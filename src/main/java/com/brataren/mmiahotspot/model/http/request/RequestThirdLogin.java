/*
 * Request combining an access token, an int type and a userInfo String, all filled by setters.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestThirdLogin extends RequestBase {
    private String accessToken;
    /**
     * Defaults to 0 when setType is never called.
     */
    private int type;
    private String userInfo;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
