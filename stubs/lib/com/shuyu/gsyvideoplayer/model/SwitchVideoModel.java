package com.shuyu.gsyvideoplayer.model;

/**
 * Stand-in for GSYVideoPlayer: one quality (clarity) of a video, its name and url.
 */
public class SwitchVideoModel {
    private String name;
    private String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
