/*
 * Holds the parsed reply for the address setting in the personal centre. It carries the
 * ResponseBase fields, plus the address id string and an AddressBean with the address content,
 * each read and written through plain accessors.
 */
package com.brataren.mmiahotspot.model.http.response.store;

import com.brataren.mmiahotspot.bean.store.AddressBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;

/**
 * 说明：个人中心-设置地址-解析
 */
public class ResponseGetAddress extends ResponseBase {


    private String addressId;

    private AddressBean content;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public AddressBean getContent() {
        return content;
    }

    public void setContent(AddressBean content) {
        this.content = content;
    }
}
