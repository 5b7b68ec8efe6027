/*
 * Retry decisions after a failure: stop, retry, or get STS first.
 */
package com.alibaba.sdk.android.upload.listener;

public enum RetryType {
    ShouldNotRetry,
    ShouldRetry,
    ShouldGetSTS
}
