/*
 * Read-only share payload with a title, a description, an image url and a share url, all Strings
 * that stay null unless filled from outside.
 */
package com.brataren.mmiahotspot.bean;

public class ShareBean {
    private String describe;
    private String imgUrl;
    private String shareUrl;
    private String title;

    public String getDescribe() {
        return describe;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }
}
