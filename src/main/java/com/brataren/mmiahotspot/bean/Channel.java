/*
 * Channel row with a name and category ID fixed at construction. Its item type, which a multi-type
 * adapter reads to pick a layout, can be changed later, so one object can switch row style.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Channel implements MultiItemEntity {
    private String categoryId;
    private int itemType;
    private String name;

    public Channel(int itemType, String name, String categoryId) {
        this.itemType = itemType;
        this.name = name;
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }
}
