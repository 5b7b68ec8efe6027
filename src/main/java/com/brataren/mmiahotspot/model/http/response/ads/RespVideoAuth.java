/*
 * Holds three strings of a video-upload reply (upload address, upload auth, video id), each
 * exposed by a getter only; nothing here assigns them.
 */
package com.brataren.mmiahotspot.model.http.response.ads;

import com.brataren.mmiahotspot.model.http.response.ResponseBase;

public class RespVideoAuth extends ResponseBase {
    private String uploadAddress;
    private String uploadAuth;
    private String videoId;

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getVideoId() {
        return videoId;
    }
}
