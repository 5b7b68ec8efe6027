/*
 * Wraps one cover-list row for a multi-type adapter. itemType chooses between an empty row and a
 * content row, and an article response and a recommendation list carry the payload.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class CoverMultiItem implements MultiItemEntity ,Serializable{
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_CONTET = 1;
    /**
     * Defaults to 0, so an item whose type is never set shows as TYPE_EMPTY.
     */
    private int itemType;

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

    private MobileArticleResponse mobileArticleResponse;

    public void setList(List<MobileRecommendation> list) {
        this.list = list;
    }

    public List<MobileRecommendation> getList() {
        return list;
    }

    private List<MobileRecommendation> list;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
