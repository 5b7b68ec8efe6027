/*
 * Creative publishing request. It combines a category, title, content and an image list with video
 * details, each set by its own setter. Every field keeps its Java default if its setter is
 * skipped: null for objects and 0 for numbers.
 */
package com.brataren.mmiahotspot.model.http.request.ad;

import com.brataren.mmiahotspot.model.http.request.RequestBase;
import java.util.ArrayList;

public class RequestPublishCreative extends RequestBase {
    private String categoryId;
    private String content;
    /**
     * setFocusImg stores the caller's ArrayList itself, so later changes to that list are visible
     * through this request.
     */
    private ArrayList<String> focusImg;
    private String title;
    private String videoDescribe;
    /**
     * The only long field. Height, width and size are ints, so each of those must fit within
     * 2147483647.
     */
    private long videoDuration;
    private int videoHeight;
    private int videoSize;
    private String videoUrl;
    private int videoWidth;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFocusImg(ArrayList<String> focusImg) {
        this.focusImg = focusImg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoDescribe(String videoDescribe) {
        this.videoDescribe = videoDescribe;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
