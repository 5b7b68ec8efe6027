/*
 * Describes one theme by ID, name and focus image. Only the subscribe flag is writable, so a
 * caller can flip the subscription state locally without rebuilding the object.
 */
package com.brataren.mmiahotspot.bean;

public class AllThemeBean {
    private String themeFocusImg;
    private String themeId;
    private String themeName;
    private boolean subscribe;

    public String getThemeFocusImg() {
        return themeFocusImg;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
