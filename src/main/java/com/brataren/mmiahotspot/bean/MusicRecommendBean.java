/*
 * Read-only recommended music folder: a folderId with its title and focus image.
 */
package com.brataren.mmiahotspot.bean;

public class MusicRecommendBean {
    private String focusImg;
    private String folderId;
    private String title;

    public String getFocusImg() {
        return focusImg;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getTitle() {
        return title;
    }
}
