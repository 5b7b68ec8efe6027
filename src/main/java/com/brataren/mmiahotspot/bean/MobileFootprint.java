/*
 * Read-only footprint record holding a category name, a title and a long createTime, none of which
 * the class assigns itself.
 */
package com.brataren.mmiahotspot.bean;

public class MobileFootprint {
    private String categoryName;
    private long createTime;
    private String title;

    public String getCategoryName() {
        return categoryName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }
}
