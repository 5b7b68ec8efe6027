/*
 * Process-wide holder for an upload ID that is created on first use and can be regenerated or
 * pinned to a value the caller supplies.
 */
package com.alibaba.sdk.android.upload.state;

import com.common.support.core.util.IdGenerator;

public class UploadIdCache {
    private static UploadIdCache instance = null;

    private String value;
    private boolean autoRefresh = true;

    public static UploadIdCache getInstance() {
        if (instance == null) {
            synchronized (UploadIdCache.class) {
                if (instance == null) {
                    instance = new UploadIdCache();
                }
            }
        }
        return instance;
    }

    public String getValue() {
        // A null value, whether at first or after setValue(null), is replaced by a newly generated
        // ID.
        if (value == null) {
            value = IdGenerator.generate();
        }
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Passing false pins the value: refreshValue leaves it unchanged until another call sets
     * autoRefresh back to true.
     */
    public void setValue(String value, boolean autoRefresh) {
        this.value = value;
        this.autoRefresh = autoRefresh;
    }

    public void refreshValue() {
        if (autoRefresh) {
            this.value = IdGenerator.generate();
        }
    }

}
