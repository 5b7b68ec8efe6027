/*
 * Comment list response. It adds comment data and like and collect state on top of the status and
 * message.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.CommentListBean;
import java.util.List;

public class ResponseCommentList extends ResponseBase {
    /**
     * Null when never filled. The getter returns the list itself, not a copy.
     */
    private List<CommentListBean> commentList;
    private CommentListBean commentListBean;
    /**
     * A String, unlike supportNum, so the count is returned exactly as stored.
     */
    private String commentNum;
    private CommentListBean commentResponse;
    /**
     * Has a setter, as do collect and support, so the held response can be updated in place.
     */
    private int supportNum;
    private boolean collect;
    /**
     * Read-only here.
     */
    private boolean more;
    private boolean support;

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public CommentListBean getCommentListBean() {
        return commentListBean;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public CommentListBean getCommentResponse() {
        return commentResponse;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public boolean isMore() {
        return more;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
