/*
 * Reply to submitting an order: the order number and an orderString, both text held as received
 * and read-only.
 */
package com.brataren.mmiahotspot.model.http.response.store;

import com.brataren.mmiahotspot.model.http.response.ResponseBase;

public class ResponseSubmitOrder extends ResponseBase {
    private String orderNo;
    private String orderString;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderString() {
        return orderString;
    }
}
