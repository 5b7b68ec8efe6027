/*
 * Holds one image URL that can be set but has no getter.
 */
package com.brataren.mmiahotspot.bean;

public class HomeImage {
    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
