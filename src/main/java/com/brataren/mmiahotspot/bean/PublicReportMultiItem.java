/*
 * Wraps one MobileArticleResponse as a row of the official-account content list. The adapter reads
 * getItemType, one of the four TYPE constants, to pick the layout for that article style.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 公众号主体内容 bean
 */

public class PublicReportMultiItem implements MultiItemEntity, Serializable {
    public static final int TYPE_ARTICLE = 0;//文章
    public static final int TYPE_ONE = 1;//单图、标题分开(类型1)
    public static final int TYPE_TWO = 2;//单图、标题合在一起（类型2）连接、长文本
    public static final int TYPE_THREE = 3;//多图
    /**
     * Defaults to 0, TYPE_ARTICLE, when setItemType is never called.
     */
    private int itemType;
    private MobileArticleResponse mobileArticleResponse;


    @Override
    public int getItemType() {
        return itemType;
    }

    public void setMobileArticleResponse(MobileArticleResponse mobileArticleResponse) {
        this.mobileArticleResponse = mobileArticleResponse;
    }

    public MobileArticleResponse getMobileArticleResponse() {
        return mobileArticleResponse;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
