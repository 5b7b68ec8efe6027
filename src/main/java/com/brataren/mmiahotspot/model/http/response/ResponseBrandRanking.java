/*
 * Response that gives a list of BrandRankingBean entries together with a CallBackBean. Both are
 * held as plain references next to the base response fields.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.BrandRankingBean;
import com.brataren.mmiahotspot.bean.CallBackBean;

import java.util.List;

public class ResponseBrandRanking extends ResponseBase {
    /**
     * Kept separate from the ranking list, so either one can be null on its own.
     */
    private CallBackBean callback ;

    private List<BrandRankingBean> brandRankingList ;

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public List<BrandRankingBean> getBrandRankingList() {
        return brandRankingList;
    }

    public void setBrandRankingList(List<BrandRankingBean> brandRankingList) {
        this.brandRankingList = brandRankingList;
    }
}
