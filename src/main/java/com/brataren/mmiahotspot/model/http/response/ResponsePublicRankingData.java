/*
 * Wraps one list of PublicRankingBean entries; setList keeps the given reference and getList
 * returns it unchanged.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.PublicRankingBean;

import java.util.List;

public class ResponsePublicRankingData extends ResponseBase {
    private List<PublicRankingBean> list;

    public void setList(List<PublicRankingBean> list) {
        this.list = list;
    }

    public List<PublicRankingBean> getList() {
        return list;
    }
}
