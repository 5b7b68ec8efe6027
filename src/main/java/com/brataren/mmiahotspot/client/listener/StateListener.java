package com.brataren.mmiahotspot.client.listener;

/**
 * 搜索历史与搜索建议列表通知所在界面切换状态的回调。
 */
public interface StateListener {

    /**
     * Each state call carries its keyword, so the screen can tell which query a result belongs to.
     */
    void onShowLoading(String keyword);

    void onShowContent(String keyword);

    void onShowError(String keyword);

    void onShowEmpty(String keyword);

    void registerNetworkReceiver();
}
