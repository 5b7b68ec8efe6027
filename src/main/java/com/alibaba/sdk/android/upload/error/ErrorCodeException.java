/*
 * Unchecked exception that carries a string error code and message; both are folded into the
 * standard message text, and any cause's message is put in front of that text.
 */
package com.alibaba.sdk.android.upload.error;

public class ErrorCodeException extends RuntimeException {

    private String errorCode;
    private String errorMessage;

    public ErrorCodeException() {
        super();
    }

    public ErrorCodeException(String errorCode, String errorMessage) {
        super("[ErrorCod]: " + errorCode + ",[ErrorMessage]: " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String getMessage() {
        // With no cause this is the constructor's text, which is null for the no-argument
        // constructor; with a cause, the cause's message comes first, then a newline, then this
        // text.
        String msg = super.getMessage();
        if (getCause() != null) {
            msg = getCause().getMessage() + "\n" + msg;
        }
        return msg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
