/*
 * Response model adding one article and a list of article entries to the base response fields,
 * held through plain getters and setters for mapping from JSON.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.ArticleBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;

import java.util.List;

public class ResponseTextDetaiDisc extends ResponseBase {
    private ArticleBean article;
    private List<MobileArticleResponse> list;

    public ArticleBean getArticle() {
        return article;
    }

    public void setArticle(ArticleBean article) {
        this.article = article;
    }

    public void setList(List<MobileArticleResponse> list) {
        this.list = list;
    }

    public List<MobileArticleResponse> getList() {
        return list;
    }
}
