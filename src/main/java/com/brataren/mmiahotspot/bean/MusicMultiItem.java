/*
 * Wraps one MusicRecommendBean as a row of a multi-type recommendation list. The adapter reads
 * getItemType to choose between the header and normal layouts.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/***
 * 获取推荐列表 实体
 */
public class MusicMultiItem implements MultiItemEntity, Serializable {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * Defaults to 0, TYPE_HEADER, so an item never given a type is laid out as a header.
     */
    private int itemType;
    private MusicRecommendBean musicRecommendBean;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public MusicRecommendBean getMusicRecommendBean() {
        return musicRecommendBean;
    }

    public void setMusicRecommendBean(MusicRecommendBean musicRecommendBean) {
        this.musicRecommendBean = musicRecommendBean;
    }
}
