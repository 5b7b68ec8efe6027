/*
 * Response wrapping a single list of MobileArticleResponse items. The setter stores the given
 * reference and the getter returns it unchanged.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MobileArticleResponse;

import java.util.List;

public class ResponseFootPrint extends ResponseBase {

    private List<MobileArticleResponse> list;


    public List<MobileArticleResponse> getList() {
        return list;
    }

    public void setList(List<MobileArticleResponse> list) {
        this.list = list;
    }
}
