/*
 * Wraps one HomeRecommendBean as a row of a multi-type list. The adapter library calls getItemType
 * to choose the row layout, so callers set itemType to one of the three TYPE constants.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class HomeRecommendMultiItem implements MultiItemEntity, Serializable {
    public static final int TYPE_END = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_DIVIDER = 2;
    /**
     * Defaults to 0, which equals TYPE_END, if setItemType is never called.
     */
    private int itemType;
    private HomeRecommendBean homeRecommendBean;

    @Override
    public int getItemType() {
        return itemType;
    }

    public HomeRecommendBean getHomeRecommendBean() {
        return homeRecommendBean;
    }

    public void setHomeRecommendBean(HomeRecommendBean homeRecommendBean) {
        this.homeRecommendBean = homeRecommendBean;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
