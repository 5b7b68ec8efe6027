/*
 * Read-only holder of a gold count, an HTML URL and an int status; no method here changes them
 * after construction.
 */
package com.brataren.mmiahotspot.bean;

public class AdvancedBean {
    private int gold;
    private String htmlUrl;
    private int status;

    public int getGold() {
        return gold;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public int getStatus() {
        return status;
    }
}
