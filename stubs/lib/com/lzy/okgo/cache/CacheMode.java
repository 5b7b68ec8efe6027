package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo 3's cache modes (com.lzy.okgo, not served): the two the app uses.
 * DEFAULT requests the network only; FIRST_CACHE_THEN_REQUEST first answers from the cache entry
 * of the request's cache key (if any), then requests and stores the reply under that key.
 */
public enum CacheMode {
    DEFAULT,
    FIRST_CACHE_THEN_REQUEST
}
