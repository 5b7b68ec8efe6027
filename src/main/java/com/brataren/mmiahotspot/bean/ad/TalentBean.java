/*
 * Read-only holder for one image url, null until filled.
 */
package com.brataren.mmiahotspot.bean.ad;

public class TalentBean {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
