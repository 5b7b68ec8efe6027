/*
 * Reply carrying an AddressBean list; getAddresses returns the held list, not a copy, so changes
 * reach it.
 */
package com.brataren.mmiahotspot.model.http.response.store;

import com.brataren.mmiahotspot.bean.store.AddressBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;
import java.util.List;

public class ResponseAddressList extends ResponseBase {
    private List<AddressBean> addresses;

    public List<AddressBean> getAddresses() {
        return addresses;
    }
}
