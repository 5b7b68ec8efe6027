/*
 * Read-only theme choice for publishing: a themeId paired with its themeName.
 */
package com.brataren.mmiahotspot.bean;

public class PublishSubjectBean {
    private String themeId;
    private String themeName;

    public String getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }
}
