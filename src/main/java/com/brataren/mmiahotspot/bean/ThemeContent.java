package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A post on a topic's page: the same post as in the discover lists, with the row type its adapter shows. */
public class ThemeContent extends HotDiscoveryList implements MultiItemEntity {
    /**
     * Reads 0 until set. Every field and accessor of HotDiscoveryList is inherited unchanged.
     */
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
