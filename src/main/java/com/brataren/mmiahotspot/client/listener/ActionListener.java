/*
 * A single callback with no arguments, so the implementer must already hold any state the action
 * needs.
 */
package com.brataren.mmiahotspot.client.listener;

/**
 * 分享面板中“额外操作”一项被点击时的回调。
 */
public interface ActionListener {

    void onAction();
}
