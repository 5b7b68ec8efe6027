/*
 * Callback contract through which search keyword lists pass picks, deletions and clearing to their
 * host screen.
 */
package com.brataren.mmiahotspot.client.listener;

/**
 * 搜索历史、热词与搜索建议列表把点击（点选、删除、清空）交给所在界面的回调。
 */
public interface StateListener {

    void onSuggestionClick(String keyword);

    void onHistoryDelete(String keyword);

    void onHistoryClick(String keyword);

    void onHotWordClick(String keyword);

    void onHistoryClear();
}
