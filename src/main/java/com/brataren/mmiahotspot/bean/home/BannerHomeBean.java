/*
 * Read-only home banner with an image url, a title and an int bannerType. It also holds an
 * articleId, an htmlUrl and a nested CallBackBean side by side, and the class itself never chooses
 * between them.
 */
package com.brataren.mmiahotspot.bean.home;

import com.brataren.mmiahotspot.bean.CallBackBean;

public class BannerHomeBean {
    private String articleId;
    private int bannerType;
    private CallBackBean callback;
    private String htmlUrl;
    private String imageUrl;
    private String title;

    public String getArticleId() {
        return articleId;
    }

    public int getBannerType() {
        return bannerType;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
