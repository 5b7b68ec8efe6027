/*
 * Wraps a list of StoreBean entries under the name shops; getShops returns the stored reference,
 * or null before it is set.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.store.StoreBean;

import java.util.List;

public class ResponseStoreList extends ResponseBase {
    private List<StoreBean> shops;

    public List<StoreBean> getShops() {
        return shops;
    }

    public void setShops(List<StoreBean> shops) {
        this.shops = shops;
    }
}
