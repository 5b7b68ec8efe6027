/*
 * Pairs one MobileArticleResponse with one HomeRecommendBean user. Both getters return the held
 * references, which are null when unset.
 */
package com.brataren.mmiahotspot.bean.recommend;

import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;

public class RecommendHotUserArticle {
    private MobileArticleResponse article;
    private HomeRecommendBean user;

    public MobileArticleResponse getArticle() {
        return article;
    }

    public HomeRecommendBean getUser() {
        return user;
    }
}
