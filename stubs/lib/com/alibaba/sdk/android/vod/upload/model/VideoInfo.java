package com.alibaba.sdk.android.vod.upload.model;

/**
 * Stand-in for a piece of the Aliyun VOD upload SDK (cvs_upload_android_sdk 1.6.1, not served): the
 * video metadata the in-repo VideoMetadataExtractor fills.
 */
public class VideoInfo {
    private String bitrate;
    private String duration;
    private String fps;
    private String width;
    private String height;
    private String source;

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
