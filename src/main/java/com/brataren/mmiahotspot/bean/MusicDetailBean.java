/*
 * Read-only music folder detail with a title, a description, a focus image and a folderId. It has
 * no constructor or setters, so its values come from outside the class.
 */
package com.brataren.mmiahotspot.bean;

public class MusicDetailBean {
    private String description;
    private String focusImg;
    private String folderId;
    private String title;

    public String getDescription() {
        return description;
    }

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
