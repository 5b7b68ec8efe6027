/*
 * Reports selection, reselection and chosen tag text, each with the current index.
 */
package com.brataren.mmiahotspot.client.listener;

/**
 * 发布图片列表中标签选择的回调。
 */
public interface TabListener {

    void onTabSelected(int currentIndex);

    void onTabReselected(int currentIndex);

    void onTabTextSelected(String content, int currentIndex);
}
