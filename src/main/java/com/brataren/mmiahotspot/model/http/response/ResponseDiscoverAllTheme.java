/*
 * Response with a list of AllThemeBean entries and a CallBackBean, each held as a plain reference
 * on the shared response base.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.AllThemeBean;
import com.brataren.mmiahotspot.bean.CallBackBean;

import java.util.List;

public class ResponseDiscoverAllTheme extends ResponseBase {
    private List<AllThemeBean> list;
    /**
     * Set and read apart from list, so one may be present without the other.
     */
    private CallBackBean callback;

    public List<AllThemeBean> getList() {
        return list;
    }

    public void setList(List<AllThemeBean> list) {
        this.list = list;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }
}
