package com.brataren.mmiahotspot.model.http.response;

/**
 * Response adding one read-only token String.
 */
public class ResponseToken extends ResponseBase {
    private String token;

    public String getToken() {
        return token;
    }
}
