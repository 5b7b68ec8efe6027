/*
 * Reply carrying a list of OrderBean; getList hands back the held list, null when never set.
 */
package com.brataren.mmiahotspot.model.http.response.store;

import com.brataren.mmiahotspot.bean.store.OrderBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;
import java.util.List;

public class ResponseOrderList extends ResponseBase {
    private List<OrderBean> list;

    public List<OrderBean> getList() {
        return list;
    }
}
