/*
 * Methods for an upload client to configure itself, prepare upload info, start, upload items that
 * report to a listener, and pause or cancel.
 */
package com.alibaba.sdk.android.upload.listener;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.vod.upload.model.UploadInfo;
import com.alibaba.sdk.android.vod.upload.model.UploadItem;

import java.io.FileNotFoundException;

public interface UploadClient {

    void start();

    void upload(UploadItem uploadItem, MultipartUploadListener uploadListener);

    void prepare(UploadInfo uploadImageInfo) throws FileNotFoundException;

    void setConfiguration(ClientConfiguration clientConfiguration);

    /**
     * Takes a flag, unlike pause(), so it can both set and clear the paused state.
     */
    void setPaused(boolean paused);

    void pause();

    void cancel();
}
