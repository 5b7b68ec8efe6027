/*
 * Response that wraps one list of MobileArticleResponse items. The getter hands back the stored
 * list, not a copy.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MobileArticleResponse;

import java.util.List;

public class ResponseCommonwealData extends ResponseBase{

    private List<MobileArticleResponse> list;

    public void setList(List<MobileArticleResponse> list) {
        this.list = list;
    }

    public List<MobileArticleResponse> getList() {
        return list;
    }

}
