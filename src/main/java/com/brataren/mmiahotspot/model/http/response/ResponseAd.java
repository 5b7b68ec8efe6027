/*
 * Response with two strings, focusImg and htmlUrl, each null when absent, added to the shared
 * response base.
 */
package com.brataren.mmiahotspot.model.http.response;

public class ResponseAd extends ResponseBase {

    private String focusImg;

    private String htmlUrl;

    public String getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

}
