/*
 * Read-only ranking folder with a folderId, a title, a focus image and a nested CallBackBean.
 * getCallback returns the held reference, not a copy.
 */
package com.brataren.mmiahotspot.bean;

public class PublicRankingBean {
    private CallBackBean callback;
    private String focusImg;
    private String folderId;
    private String title;

    public CallBackBean getCallback() {
        return callback;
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
