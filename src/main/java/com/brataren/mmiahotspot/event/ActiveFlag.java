/*
 * Immutable event holding one boolean, fixed at construction and read through isActive.
 */
package com.brataren.mmiahotspot.event;

/**
 * EventBus 事件：旧版电影列表是否处于可用状态。
 */
public class ActiveFlag {

    private final boolean active;

    public ActiveFlag(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
