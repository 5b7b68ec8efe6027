package com.brataren.mmiahotspot.model.http.response;

/**
 * Response adding two read-only Strings, a token and a video url.
 */
public class ResponseQiniuImage extends ResponseBase {
    private String token;
    private String videoUrl;

    public String getToken() {
        return token;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
