/*
 * Wraps one row of a brand detail list for a multi-type adapter. itemType selects the layout, and
 * the row's data sits in a single BrandExchange, in a list of them, or in two strings. Nothing
 * ties a type to the fields it uses.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌详情MultiEntity
 */

public class BrandMultiItem implements MultiItemEntity,Serializable {
    public static final int TYPE_AD = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_BACK_AD = 2;
    public static final int TYPE_HEADER = 3;
    /**
     * The values jump from 3 to 13. The value 13 equals HomeMultiItem.TYPE_VIDEO_AD, so both lists
     * use the same number for video ads.
     */
    public static final int TYPE_VIDEO_AD = 13;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    @Override
    public int getItemType() {
        return itemType;
    }


    /**
     * Defaults to 0, so an item with no type set is treated as TYPE_AD.
     */
    private int itemType;

    public BrandExchange getBrandExchange() {
        return brandExchange;
    }

    public void setBrandExchange(BrandExchange brandExchange) {
        this.brandExchange = brandExchange;
    }

    private BrandExchange brandExchange;

    public List<BrandExchange> getList() {
        return list;
    }

    public void setList(List<BrandExchange> list) {
        this.list = list;
    }

    private List<BrandExchange> list;



    public String getProductString() {
        return productString;
    }

    public void setProductString(String productString) {
        this.productString = productString;
    }

    private String productString;

    public String getLifeString() {
        return lifeString;
    }

    public void setLifeString(String lifeString) {
        this.lifeString = lifeString;
    }

    private String lifeString;


}
