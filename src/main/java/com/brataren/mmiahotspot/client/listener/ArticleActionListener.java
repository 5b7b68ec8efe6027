package com.brataren.mmiahotspot.client.listener;

import com.brataren.mmiahotspot.bean.ArticleBean;

/**
 * 文章点赞按钮的回调：未点赞时点赞，已点赞时提示。
 */
public interface ArticleActionListener {

    void onSupportClick(ArticleBean article);

    void onAlreadySupported(ArticleBean article);
}
