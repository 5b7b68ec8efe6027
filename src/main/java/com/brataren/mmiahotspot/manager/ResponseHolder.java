package com.brataren.mmiahotspot.manager;

/**
 * 旧版请求接口（ApiClient）的回复，ApiMessage 放在 msg.obj 中交给 Handler。
 */
public class ResponseHolder {

    /**
     * Plain holder with public fields and no checks; until set, what is 0 and responseString is
     * null.
     */
    public static class ApiMessage {
        // 请求码
        public int what;
        // 服务器返回的 JSON 原文
        public String responseString;
    }
}
