/*
 * Wraps one MobileVideo as a ranking-list row; the adapter reads getItemType to pick the item or
 * bottom layout.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/***
 * 视频排行榜
 */

public class VideoRankingMultiItem implements MultiItemEntity, Serializable {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_BOTTOM = 2;
    /**
     * Defaults to 0, which matches neither TYPE_ITEM nor TYPE_BOTTOM, so setItemType is needed
     * before the row reaches the adapter.
     */
    private int itemType;
    private MobileVideo mobileVideo;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMobileVideo(MobileVideo mobileVideo) {
        this.mobileVideo = mobileVideo;
    }

    public MobileVideo getMobileVideo() {
        return mobileVideo;
    }
}
