/*
 * Read-only reported comment: a commentId and its text, both null when unset.
 */
package com.brataren.mmiahotspot.bean;

public class WebReportBean {
    private String commentContent;
    private String commentId;

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentId() {
        return commentId;
    }
}
