/*
 * Groups three independent URL strings (applet, mall and activity) on top of ResponseBase. Each
 * has its own getter and setter, none is validated, and any one left unset reads back as null.
 */
package com.brataren.mmiahotspot.model.http.response;

public class ResponseMallUrl extends ResponseBase {
    private String appletUrl;
    private String mallUrl;
    private String activityUrl;

    public String getAppletUrl() {
        return appletUrl;
    }

    public void setAppletUrl(String appletUrl) {
        this.appletUrl = appletUrl;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public void setMallUrl(String mallUrl) {
        this.mallUrl = mallUrl;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
