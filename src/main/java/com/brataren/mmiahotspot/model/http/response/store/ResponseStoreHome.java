/*
 * Reply for a shop's home screen: its CommodityBean list plus name, description and background
 * strings. Only the description has a setter, so a caller can replace it after parsing; the rest
 * are read-only.
 */
package com.brataren.mmiahotspot.model.http.response.store;

import com.brataren.mmiahotspot.bean.store.CommodityBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;
import java.util.List;

public class ResponseStoreHome extends ResponseBase {
    private List<CommodityBean> list;
    private String shopBackground;
    private String shopDescription;
    private String shopName;

    public List<CommodityBean> getList() {
        return list;
    }

    public String getShopBackground() {
        return shopBackground;
    }

    public String getShopDescription() {
        return shopDescription;
    }

    public void setShopDescription(String shopDescription) {
        this.shopDescription = shopDescription;
    }

    public String getShopName() {
        return shopName;
    }
}
