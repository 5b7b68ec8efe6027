/*
 * Fixed string error codes gathered in one place so callers can report and compare failures by a
 * shared value.
 */
package com.alibaba.sdk.android.upload.error;

public class ErrorCode {
    public static final String INVALID_ARGUMENT = "InvalidArgument";
    public static final String MISSING_ARGUMENT = "MissingArgument";
    public static final String FILE_ALREADY_EXIST = "FileAlreadyExist";
    public static final String FILE_NOT_EXIST = "FileNotExist";
    public static final String FILE_ALREADY_CANCEL = "FileAlreadyCancel";
    public static final String UPLOAD_NOT_EXPIRE = "UploadNotExpire";
    public static final String UPLOAD_NOT_START = "UploadNotStart";
    /**
     * Unlike most codes here, these two values contain spaces, so any comparison must use the
     * exact string, spacing included.
     */
    public static final String STEP_NOT_IDLE = "Step Not Idle";
    public static final String UPLOAD_STATUS_ERROR = "Upload Status  Error";
    public static final String UPLOAD_TOKEN_EXPIRED = "UploadTokenExpired";
    public static final String SECURITY_TOKEN_EXPIRED = "SecurityTokenExpired";
    public static final String PERMISSION_DENIED = "PermissionDenied";
}
