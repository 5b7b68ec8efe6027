/*
 * Bundles what one article view receives: an ArticleBean, the gold coins earned, a comment list
 * with a more flag, and a list of recommended MobileArticleResponse items. Each field is read and
 * written on its own.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.ArticleBean;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;

import java.util.List;

public class ResponseArticleDetail extends ResponseBase {

    private ArticleBean article;
    // 获得的金币数
    private int goldCoin;
    private List<CommentListBean> commentList;
    /**
     * Defaults to false when never set, so an absent value reads the same as an explicit false.
     */
    private boolean more;
    // 推荐列表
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

    /**
     * The count is a primitive int, so an unset coin count reads as 0 rather than null.
     */
    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
