/*
 * Carries no arguments, so the implementer must know which comment the dialog was opened for.
 */
package com.brataren.mmiahotspot.client.listener;

/**
 * 评论操作弹窗中选择删除（且有网络）时的回调。
 */
public interface CommentDeleteListener {

    void onDeleteComment();
}
