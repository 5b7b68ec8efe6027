/*
 * Stack that keeps at most maxSize elements: push drops the bottom element when full, and runDemo
 * traces that.
 */
package com.brataren.mmiahotspot.util;

import java.util.Stack;

/**
 * 限制长度的stack
 */
public class BoundedStack<E> extends Stack<E> {

    /**
     * With capacity 3, pushing 1 to 5 leaves [3, 4, 5]; removing "4" and pushing it again gives
     * [3, 5, 4], so the loop prints 4, 5, 3.
     */
    public static void runDemo(String[] args) {
        BoundedStack<String> stack = new BoundedStack<>(3);
        stack.push("1");
        stack.push("2");
        stack.push("3");
        stack.push("4");
        stack.push("5");
        System.out.println("----------------");
        stack.remove("4");
        stack.push("4");
        int size = stack.size();
        for (int i = 0; i < size; i++)
            System.out.println(stack.pop());
        System.out.println("----------------");
    }

    private int maxSize;

    public BoundedStack(int size) {
        super();
        this.maxSize = size;
    }

    @Override
    public E push(E element) {
        if (this.size() >= maxSize) {
            this.remove(0);
        }

        return super.push(element);
    }
}
