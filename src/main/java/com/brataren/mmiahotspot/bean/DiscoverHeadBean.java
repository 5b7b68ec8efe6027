/*
 * Serializable pair of an image URL and a video URL. The image URL can be replaced; the video URL
 * can only be read.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;

public class DiscoverHeadBean implements Serializable {
    private String imgUrl;
    private String videoUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
