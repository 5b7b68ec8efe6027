/*
 * Read-only shop entry with id, name, image and a boxed Long creation time that can be null, so
 * unboxing it into a long can throw.
 */
package com.brataren.mmiahotspot.bean.store;

public class StoreBean {
    private Long createTime;
    private String focusImg;
    private String shopId;
    private String shopName;

    public Long getCreateTime() {
        return createTime;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
}
