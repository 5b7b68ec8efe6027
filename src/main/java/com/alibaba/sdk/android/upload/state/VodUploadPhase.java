package com.alibaba.sdk.android.upload.state;

/**
 * Progress of the whole upload run; note STOPED and FAIlURE spellings.
 */
public enum VodUploadPhase {
    /**
     * initialization
     */
    INIT,
    /**
     * start upload
     */
    STARTED,
    /**
     * getting VOD upload auth
     */
    GETVODAUTH,
    /**
     * stopped
     */
    STOPED,
    /**
     * paused
     */
    PAUSED,
    /**
     * upload finished
     */
    FINISHED,
    /**
     * upload failure
     */
    FAIlURE
}
