/*
 * Wraps a HomePageListBean with the item type a multi-type adapter reads to choose its row layout;
 * both are read-only.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomePageMultiItem implements MultiItemEntity {
    private HomePageListBean homePageListBean;
    private int itemType;

    public HomePageListBean getHomePageListBean() {
        return homePageListBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
