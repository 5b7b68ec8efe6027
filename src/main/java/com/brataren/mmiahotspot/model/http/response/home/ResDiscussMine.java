/*
 * Wraps a list of DiscussBean items in respData. The list is null until setRespData runs, and
 * getRespData returns that same reference.
 */
package com.brataren.mmiahotspot.model.http.response.home;

import com.brataren.mmiahotspot.bean.discover.DiscussBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;

import java.util.List;

public class ResDiscussMine extends ResponseBase {


    private List<DiscussBean> respData;

    public List<DiscussBean> getRespData() {
        return respData;
    }

    public void setRespData(List<DiscussBean> respData) {
        this.respData = respData;
    }
}
