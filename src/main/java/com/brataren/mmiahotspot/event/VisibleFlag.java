/*
 * Immutable event wrapping one boolean, fixed at construction.
 */
package com.brataren.mmiahotspot.event;

/**
 * EventBus 事件：列表滚动时底部栏应显示（true）或隐藏（false）。
 */
public class VisibleFlag {

    private final boolean visible;

    public VisibleFlag(boolean visible) {
        this.visible = visible;
    }
}
