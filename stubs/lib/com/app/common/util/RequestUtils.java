package com.app.common.util;

import java.util.UUID;

/**
 * Stand-in for the Aliyun VOD upload SDK's request helper (moved to this package, not served).
 */
public class RequestUtils {

    /** A fresh SignatureNonce for each signed request. */
    public static String generateNonce() {
        return UUID.randomUUID().toString();
    }

    /** "vod.cn-beijing.aliyuncs.com" becomes "https://vod.cn-beijing.aliyuncs.com/"; a given scheme is kept. */
    public static String toRequestUrl(String endpoint) {
        String url = endpoint.contains("://") ? endpoint : "https://" + endpoint;
        return url.endsWith("/") ? url : url + "/";
    }
}
