/*
 * Each method receives the comment and the tapped view; which one is called depends on whether the
 * comment is already liked.
 */
package com.brataren.mmiahotspot.client.listener;

import android.view.View;

import com.brataren.mmiahotspot.bean.CommentListBean;

/**
 * 评论的点赞回调：未点赞时 onZan，已点赞时 onAlreadyZan。
 */
public interface OnZanListener {

    void onZan(CommentListBean commentListBean, View view);

    void onAlreadyZan(CommentListBean commentListBean, View view);
}
