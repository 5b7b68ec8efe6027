/*
 * Response base with private fields and getters only. This class never changes status or message.
 */
package com.brataren.mmiahotspot.model.http.response;

/**
 * 响应基类：status 为 0 表示成功，message 为服务器给出的提示。
 */
public class ResponseBase {

    /**
     * Reads 0 when never assigned, which is the value the class comment treats as success.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
