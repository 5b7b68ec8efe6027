/*
 * Holds a single CommentListBean, the first comment, in a public field that also has a getter and
 * setter.
 */
package com.brataren.mmiahotspot.bean;

public class WebCommentListBean {

    public CommentListBean firstComment;

    public CommentListBean getFirstComment() {
        return firstComment;
    }

    public void setFirstComment(CommentListBean firstComment) {
        this.firstComment = firstComment;
    }
}
