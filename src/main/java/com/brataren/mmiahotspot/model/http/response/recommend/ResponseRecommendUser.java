/*
 * Holds the parsed reply for the more-recommended-users list on the reading recommendation page.
 * It carries the common ResponseBase fields plus respData, a list of RecommendHotUserArticle items
 * that is filled through its setter.
 */
package com.brataren.mmiahotspot.model.http.response.recommend;

import com.brataren.mmiahotspot.bean.recommend.RecommendHotUserArticle;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;

import java.util.List;

/**
 * 说明： 阅读推荐页-更多推荐用户-解析
 */
public class ResponseRecommendUser extends ResponseBase {

    private List<RecommendHotUserArticle> respData;

    public List<RecommendHotUserArticle> getRespData() {
        return respData;
    }

    public void setRespData(List<RecommendHotUserArticle> respData) {
        this.respData = respData;
    }
}
