/*
 * Pairs an image's remote URL with a local path and its caption text, all settable. It also holds
 * a width and height that can be set but not read back through this class.
 */
package com.brataren.mmiahotspot.bean;

public class ArticleImage {
    private String content;
    private String imgUrl;
    private String localUrl;
    /**
     * Both sizes default to 0 when never set.
     */
    private int imgHeight;
    private int imgWidth;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }
}
