/*
 * Publish option whose values are fixed at construction, with no setters. Note that the
 * constructor argument order is imgUrl, title, describe.
 */
package com.brataren.mmiahotspot.bean.ad;

public class PublishItemBean {
    private String describe;
    private String imgUrl;
    private String title;

    public PublishItemBean(String imgUrl, String title, String describe) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }
}
