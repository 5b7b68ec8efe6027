package com.common.support.core.util;

import java.util.UUID;

/**
 * Stand-in for the Aliyun VOD upload SDK's id helper (moved to this package, not served): a new
 * random id on every call.
 */
public class IdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
