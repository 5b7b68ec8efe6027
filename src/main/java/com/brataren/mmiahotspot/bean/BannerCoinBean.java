/*
 * Banner entry of a focus image and an HTML URL; only the URL can be replaced after construction.
 */
package com.brataren.mmiahotspot.bean;

public class BannerCoinBean {
    private String focusImg;
    private String htmlUrl;

    public String getFocusImg() {
        return focusImg;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }
}
