/*
 * Immutable event wrapping a single String, set in the constructor.
 */
package com.brataren.mmiahotspot.event;

/**
 * EventBus 事件：携带一段文字（如长按的图片地址）。
 */
public class TextHolder {

    private final String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
