/*
 * Order submission request. It holds an address id together with explicit receiver address, name
 * and phone, plus the goods id and a quantity, all set through setters.
 */
package com.brataren.mmiahotspot.model.http.request.store;

import com.brataren.mmiahotspot.model.http.request.RequestBase;

public class RequestSubmitOrder extends RequestBase {
    private String addressId;
    private String goodsId;
    private String receiverAddress;
    private String receiverName;
    private String receiverPhone;
    /**
     * Primitive int, so it reads 0 if setSum is never called.
     */
    private int sum;

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
