package com.lzy.okgo.model;

/**
 * Stand-in for OkGo 3's Response (com.lzy.okgo, not served): the HTTP code (-1 when no reply came)
 * and the body.
 */
public class Response<T> {
    /**
     * No exception field, unlike OkGo's getException().
     */
    private final int code;
    private final T body;

    public Response(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }
}
