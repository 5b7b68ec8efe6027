/*
 * Immutable pair of an int index and a String label, fixed at construction. A null label is stored
 * unchanged.
 */
package com.brataren.mmiahotspot.event;

/**
 * EventBus 事件：对某个用户的关注状态（index 为关注类型，label 为用户Id）。
 */
public class IndexedLabel {

    private final int index;
    private final String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }
}
