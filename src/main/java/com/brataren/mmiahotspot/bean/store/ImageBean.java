/*
 * Mutable wrapper around a single image path string, with a getter and a setter.
 */
package com.brataren.mmiahotspot.bean.store;

public class ImageBean {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
