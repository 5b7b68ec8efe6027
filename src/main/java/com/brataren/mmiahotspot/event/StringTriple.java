/*
 * Immutable holder of three Strings in a fixed order, read back through getFirst, getSecond and
 * getThird. Nothing in the type names the slots, so senders and receivers must agree on which
 * value goes where.
 */
package com.brataren.mmiahotspot.event;

/**
 * EventBus 事件：三个字符串（用户Id、头像、昵称），打开聊天前发出。
 */
public class StringTriple {

    private final String first;
    private final String second;
    private final String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }
}
