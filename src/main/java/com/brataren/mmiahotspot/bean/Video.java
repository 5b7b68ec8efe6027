/*
 * Holds one video's link, description, dimensions, frame rate, size and like count. An empty
 * constructor serves callers that fill it through the setters. A protected constructor rebuilds it
 * from an Android Parcel, and that works only if the writer used exactly the field order and null
 * markers it reads.
 */
package com.brataren.mmiahotspot.bean;

import android.os.Parcel;

import java.io.Serializable;

public class Video implements Serializable {
    private String videoUrl;
    private String videoDescribe;
    /**
     * Integer rather than int so a missing value stays null; the Parcel constructor relies on this
     * for all four dimension fields.
     */
    private Integer videoHeight;
    private Integer videoWidth;
    private Integer videoRate;//每秒传送数据的帧数
    private Integer videoSize;
    /**
     * A long here, while MobileVideo keeps its like count as an int.
     */
    private long supportNumber;

    public long getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(long supportNumber) {
        this.supportNumber = supportNumber;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoDescribe(String videoDescribe) {
        this.videoDescribe = videoDescribe;
    }

    public String getVideoDescribe() {
        return videoDescribe;
    }

    public void setVideoHeight(Integer videoHeight) {
        this.videoHeight = videoHeight;
    }

    public Integer getVideoHeight() {
        return videoHeight;
    }

    public void setVideoWidth(Integer videoWidth) {
        this.videoWidth = videoWidth;
    }

    public Integer getVideoWidth() {
        return videoWidth;
    }

    public void setVideoRate(Integer videoRate) {
        this.videoRate = videoRate;
    }

    public Integer getVideoRate() {
        return videoRate;
    }

    public void setVideoSize(Integer videoSize) {
        this.videoSize = videoSize;
    }

    public Integer getVideoSize() {
        return videoSize;
    }

    protected Video(Parcel in) {
        videoUrl = in.readString();
        videoDescribe = in.readString();
        // Each optional Integer is preceded by a marker byte: 0 means null with no int following,
        // and any other value means an int follows. The read order is url, description, width,
        // height, rate, size, then the like count, so width comes before height although the
        // fields are declared the other way round.
        if (in.readByte() == 0) {
            videoWidth = null;
        } else {
            videoWidth = in.readInt();
        }
        if (in.readByte() == 0) {
            videoHeight = null;
        } else {
            videoHeight = in.readInt();
        }
        if (in.readByte() == 0) {
            videoRate = null;
        } else {
            videoRate = in.readInt();
        }
        if (in.readByte() == 0) {
            videoSize = null;
        } else {
            videoSize = in.readInt();
        }
        // Read last and with no marker, so the writer must always append this long after the four
        // optional fields.
        supportNumber = in.readLong();
    }

    public Video() {

    }

}
