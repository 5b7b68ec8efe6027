/*
 * Read-only recommended theme with a themeId, a themeName and a themeFocusImg, all null until
 * filled from outside the class.
 */
package com.brataren.mmiahotspot.bean;

public class ThemeRecommend {
    private String themeFocusImg;
    private String themeId;
    private String themeName;

    public String getThemeFocusImg() {
        return themeFocusImg;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }
}
