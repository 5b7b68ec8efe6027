package com.brataren.mmiahotspot.manager.message;

/**
 * 旧版请求接口（RequestManager）交给 Handler 的消息体，放在 msg.obj 中。
 */
public class ResponseMessage {

    // 请求时传入的请求码，用来区分是哪个请求的回复
    public int requestCode;
    /**
     * Address of the request; it is the other half of the cache key described on params.
     */
    public String url;
    // 请求参数，与 url 一起作为缓存的键
    public String params;
    // 服务器返回的 JSON 原文
    public String responseString;
}
