/*
 * Gives both the list position and the id of the comment to remove.
 */
package com.brataren.mmiahotspot.client.listener;

/**
 * 删除评论的回调。
 */
public interface OnRemoveCommentListener {

    void onRemoveComment(int position, String commentId);
}
