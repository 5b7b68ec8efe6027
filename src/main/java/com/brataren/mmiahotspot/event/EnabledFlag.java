/*
 * Immutable event holding one boolean, fixed at construction and read through isEnabled.
 */
package com.brataren.mmiahotspot.event;

/**
 * EventBus 事件：金币入口是否可用（网络就绪）。
 */
public class EnabledFlag {

    private final boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
