/*
 * Carries one content detail reply on top of ResponseBase: a SubjectDetailBean, a list of
 * ContentDetailRecommend items, a list of CommentListBean items, a gold coin count and two flags.
 * Each field is set and read separately, with no logic linking them.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.ContentDetailRecommend;
import com.brataren.mmiahotspot.bean.SubjectDetailBean;

import java.util.List;

public class ResponseSubjectDetail extends ResponseBase {
    /**
     * The field is named isSubscribe, but its accessors isSubscribe and setSubscribe form the
     * JavaBeans property subscribe. Binding by field name and binding by accessors therefore use
     * different names, so keep both in step when renaming.
     */
    private boolean isSubscribe;
    private SubjectDetailBean contentDetail;
    private List<ContentDetailRecommend> list;
    private List<CommentListBean> commentList;
    private int goldCoin;
    private boolean more;

    public SubjectDetailBean getContentDetail() {
        return contentDetail;
    }

    public void setContentDetail(SubjectDetailBean contentDetail) {
        this.contentDetail = contentDetail;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public List<ContentDetailRecommend> getList() {
        return list;
    }

    public void setList(List<ContentDetailRecommend> list) {
        this.list = list;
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
