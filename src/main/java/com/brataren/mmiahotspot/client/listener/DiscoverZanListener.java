/*
 * Both methods receive the discovery item and the tapped view; which one is called depends on the
 * item's current like state.
 */
package com.brataren.mmiahotspot.client.listener;

import android.view.View;

import com.brataren.mmiahotspot.bean.DiscoveryBean;

/**
 * 发现内容的点赞回调：未点赞时 onDiscoverZan，已点赞时 onDiscoverAlreadyZan。
 */
public interface DiscoverZanListener {

    void onDiscoverZan(DiscoveryBean discoveryBean, View view);

    void onDiscoverAlreadyZan(DiscoveryBean discoveryBean, View view);
}
