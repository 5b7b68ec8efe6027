/*
 * Wraps a list of BuriedBean records so that several can go out in one request alongside the base
 * fields.
 */
package com.brataren.mmiahotspot.model.http.request;

import com.brataren.mmiahotspot.bean.BuriedBean;

import java.util.List;

public class RequestBuried extends RequestBase {

    private List<BuriedBean> list;

    public void setList(List<BuriedBean> list) {
        this.list = list;
    }

    public List<BuriedBean> getList() {
        return list;
    }

}
