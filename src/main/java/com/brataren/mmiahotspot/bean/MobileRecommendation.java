/*
 * Read-only recommendation item with an id, a title, a focus image, an html url and an int
 * appShowStyle. Nothing in the class assigns these fields, so a default-constructed instance reads
 * null and 0.
 */
package com.brataren.mmiahotspot.bean;

public class MobileRecommendation {
    private int appShowStyle;
    private String focusImg;
    private String htmlUrl;
    private String recommendationId;
    private String title;

    public int getAppShowStyle() {
        return appShowStyle;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getRecommendationId() {
        return recommendationId;
    }

    public String getTitle() {
        return title;
    }
}
