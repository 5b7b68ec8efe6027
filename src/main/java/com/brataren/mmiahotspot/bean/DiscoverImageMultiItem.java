/*
 * Adapter row for one picture: a URL, a picture count, a write-only width and height, and an item
 * type the multi-type adapter reads to choose the layout. Every field is settable, so callers fill
 * each row field by field.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DiscoverImageMultiItem implements MultiItemEntity {
    private int picCount;
    private String picUrl;
    private int imgHeight;
    private int imgWidth;
    private int itemType;

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
