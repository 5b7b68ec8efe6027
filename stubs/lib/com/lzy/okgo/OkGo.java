package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

/**
 * Stand-in for OkGo 3 (com.lzy.okgo, not served by any registry): the entry points the app calls,
 * running over OkHttp 3.12.
 */
public class OkGo {

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
