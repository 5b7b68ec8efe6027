/*
 * Holds one theme entry: name, cover image, id, description, creation time and a CallBackBean. All
 * are plain state filled by a parser or caller through the setters.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;

public class MyThemes implements Serializable {
    private String themeName;
    private String themeFocusImg;
    private String themeId;
    private String themeDescribe;
    /**
     * Long timestamp; the class does no formatting or unit conversion on it.
     */
    private long createTime;
    /**
     * Same CallBackBean type that TopImage and MobileVideo carry. This class only stores it and
     * does not read it.
     */
    private CallBackBean callback;

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeFocusImg(String themeFocusImg) {
        this.themeFocusImg = themeFocusImg;
    }

    public String getThemeFocusImg() {
        return themeFocusImg;
    }

    public void setThemeDescribe(String themeDescribe) {
        this.themeDescribe = themeDescribe;
    }

    public String getThemeDescribe() {
        return themeDescribe;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }
}
