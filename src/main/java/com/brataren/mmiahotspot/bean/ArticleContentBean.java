/*
 * One block of an article body: optional text, an image URL with its integer width and height, and
 * an optional video URL, all read-only.
 */
package com.brataren.mmiahotspot.bean;

public class ArticleContentBean {
    private String content;
    private int imgHeight;
    private String imgUrl;
    private int imgWidth;
    private String videoUrl;

    public String getContent() {
        return content;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
