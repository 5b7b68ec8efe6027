/*
 * Request that identifies an article by id and carries a boolean type flag, with the inherited
 * userId reached through super.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestDeletePub extends RequestBase{

    // 文章ID
    private String articleId;
    // 类型
    private boolean type;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleId() {
        return articleId;
    }

    @Override
    public void setUserId(String userId) {
        super.userId = userId;
    }

    @Override
    public String getUserId() {
        return super.userId;
    }

    /**
     * The flag is a primitive boolean and stays false unless set, so a caller that omits it sends
     * the false case.
     */
    public void setType(boolean type) {
        this.type = type;
    }

    public boolean isType() {
        return type;
    }
}
