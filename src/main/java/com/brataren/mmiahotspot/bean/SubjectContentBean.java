/*
 * One block of a topic's body: text content and an image url, with its width and height stored as
 * ints that read 0 when unset.
 */
package com.brataren.mmiahotspot.bean;

public class SubjectContentBean {
    private String imgUrl;
    private String content;
    private int imgWidth;
    private int imgHeight;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }
}
