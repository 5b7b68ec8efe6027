/*
 * Immutable event holding a single int, set once in the constructor.
 */
package com.brataren.mmiahotspot.event;

/**
 * EventBus 事件：首页要执行的动作（1 刷新，2 发布）。
 */
public class IntPairState {

    private final int state;

    public IntPairState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
