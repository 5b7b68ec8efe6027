/*
 * Wraps a BrandRankingDataBean with an item type that a multi-type adapter reads through
 * getItemType to choose the row layout.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BrandRankingMultiItem implements MultiItemEntity {
    private BrandRankingDataBean brandRankingDataBean;
    private int itemType;

    public BrandRankingDataBean getBrandRankingDataBean() {
        return brandRankingDataBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
