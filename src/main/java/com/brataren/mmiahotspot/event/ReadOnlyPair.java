/*
 * Immutable event pairing a boolean flag with a String value. Both are fixed by the constructor.
 */
package com.brataren.mmiahotspot.event;

/**
 * EventBus 事件：专题订阅状态改变（active 为改变前是否已订阅，value 为专题Id）。
 */
public class ReadOnlyPair {

    private final boolean active;
    private final String value;

    public ReadOnlyPair(boolean active, String value) {
        this.active = active;
        this.value = value;
    }

    public boolean isActive() {
        return active;
    }
}
