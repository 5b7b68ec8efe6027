/*
 * Describes one local media file chosen by the user: path, name, time, duration, media type and a
 * selection flag. Equality is decided by path alone, so the same file picked twice counts as one
 * item.
 */
package com.brataren.mmiahotspot.bean;

import android.text.TextUtils;

public class Image {
    public String path;
    public String name;
    public long time;
    private boolean isShow;//是否选中
    private String duration;//时长
    /**
     * Kept as a string, so callers compare against "1", "2" or "3" rather than ints.
     */
    private String mmType;//1图片，2gif，3视频

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public Image(String path, String name, long time, String duration, String mmType) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.duration = duration;
        this.mmType = mmType;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setMmType(String mmType) {
        this.mmType = mmType;
    }

    public String getMmType() {
        return mmType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    //当两次选择的图片路径相同则判定为同一个图片
    @Override
    public boolean equals(Object o) {
        // A non-Image argument throws ClassCastException here, which is logged before falling back
        // to Object identity comparison.
        try {
            Image other = (Image) o;
            // TextUtils.equals counts two null paths as equal, so two Images without a path match
            // each other.
            return TextUtils.equals(this.path, other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
