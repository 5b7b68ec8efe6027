/*
 * True for null, for the empty string, or for text that trims to nothing, such as "  ".
 */
package com.alibaba.sdk.android.upload.util;

public class StringUtils {
    public static boolean isBlank(String str) {
        return (str == null || str.trim().length() == 0);
    }
}
