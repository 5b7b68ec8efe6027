/*
 * Mutable event with two booleans set through setters. Both stay false until assigned.
 */
package com.brataren.mmiahotspot.event;

/**
 * EventBus 事件：退出登录时通知界面的选中/可见状态。
 */
public class ToggleState {

    private boolean selected;
    private boolean visible;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
