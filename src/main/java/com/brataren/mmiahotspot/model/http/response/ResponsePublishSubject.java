/*
 * Wraps one list of PublishSubjectBean entries; getList returns the stored reference, or null
 * before setList is called.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.PublishSubjectBean;

import java.util.List;

public class ResponsePublishSubject extends ResponseBase {

    private List<PublishSubjectBean> list;

    public List<PublishSubjectBean> getList() {
        return list;
    }

    public void setList(List<PublishSubjectBean> list) {
        this.list = list;
    }
}
