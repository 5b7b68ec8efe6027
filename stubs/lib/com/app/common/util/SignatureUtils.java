package com.app.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Aliyun VOD upload SDK's signing helper (moved to this package, not served): the
 * Aliyun RPC signature, HMAC-SHA1 over "GET&%2F&" + the encoded canonical query.
 */
public class SignatureUtils {

    /** Both maps in one, sorted by key; the second wins on equal keys. */
    public static Map<String, String> mergeParameters(Map<String, String> first, Map<String, String> second) {
        Map<String, String> merged = new TreeMap<>(first);
        merged.putAll(second);
        return merged;
    }

    /** key=value pairs sorted by key, both percent-encoded, joined by "&". */
    public static String buildCanonicalizedQuery(Map<String, String> parameters) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(parameters).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(percentEncode(entry.getKey())).append('=').append(percentEncode(entry.getValue()));
        }
        return query.toString();
    }

    /** URL encoding as RFC 3986 wants it: space as %20, '*' as %2A, '~' kept. */
    public static String percentEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 of HMAC-SHA1 of the text, keyed with the secret followed by "&". */
    public static String computeSignature(String accessKeySecret, String stringToSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((accessKeySecret + "&").getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(stringToSign.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
