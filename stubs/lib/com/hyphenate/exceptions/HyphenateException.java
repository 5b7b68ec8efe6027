package com.hyphenate.exceptions;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: the failure of a synchronous call.
 */
public class HyphenateException extends Exception {

    /**
     * No error code, unlike the SDK's getErrorCode().
     */
    public HyphenateException(String message) {
        super(message);
    }
}
