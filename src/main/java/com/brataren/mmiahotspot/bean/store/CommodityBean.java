/*
 * Read-only goods entry with image, id, title and creation time; the price is kept as a String, so
 * any arithmetic must parse it first.
 */
package com.brataren.mmiahotspot.bean.store;

public class CommodityBean {
    private String focusImg;
    private String goodsId;
    private String price;
    private String title;
    private long createTime;

    public String getFocusImg() {
        return focusImg;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }
}
