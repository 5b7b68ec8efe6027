/*
 * Goods and order detail request. It mixes account, goods, order, express and trade identifiers
 * with a creation time, a size and a type, each filled by a setter.
 */
package com.brataren.mmiahotspot.model.http.request.store;

import com.brataren.mmiahotspot.model.http.request.RequestBase;

public class RequestGoodsDetail extends RequestBase {
    private String account;
    /**
     * long, so it can hold millisecond-scale timestamps beyond the int range. It is 0 when unset.
     */
    private long createTime;
    private String expressId;
    private String goodsId;
    private String name;
    private String orderId;
    private String outTradeNo;
    /**
     * size and type are ints that read 0 when their setters are skipped.
     */
    private int size;
    private int type;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }
}
