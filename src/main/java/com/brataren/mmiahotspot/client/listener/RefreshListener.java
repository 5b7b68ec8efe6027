/*
 * A single callback; the panel passes no data with it.
 */
package com.brataren.mmiahotspot.client.listener;

/**
 * 分享面板中点击“一键支持”时的回调。
 */
public interface RefreshListener {

    void onRefresh();
}
