/*
 * Reads a local video's bitrate, duration, frame rate and size with MediaMetadataRetriever into a
 * VideoInfo and marks the source as short video. Any failure is printed and swallowed, so a
 * VideoInfo is always returned, possibly only partly filled.
 */
package com.alibaba.sdk.android.upload.util;

import android.media.MediaMetadataRetriever;

import com.alibaba.sdk.android.vod.upload.model.VideoInfo;

import java.io.File;
import java.io.IOException;

public class VideoMetadataExtractor {
    /**
     * 短视频源
     */
    private static final String SHORT_VIDEO_TYPE = "short_video";

    public static VideoInfo extractMetadata(String filePath) {
        MediaMetadataRetriever media = null;
        VideoInfo metadata = new VideoInfo();
        try {
            media = new MediaMetadataRetriever();
            File file = new File(filePath);
            media.setDataSource(file.getAbsolutePath());
            // bitrate divided by 1024
            metadata.setBitrate(String.valueOf(Integer.parseInt(media
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)) / 1024));
            // duration in seconds
            metadata.setDuration(String.valueOf(Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000));
            // Kept as the raw string, which is null when the file has no value for this key.
            metadata.setFps(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));
            metadata.setWidth(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            metadata.setHeight(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            metadata.setSource(SHORT_VIDEO_TYPE);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        } finally {
            // media is null only if the constructor itself failed; otherwise it is released
            // whether or not extraction succeeded.
            if (media != null) {
                try {
                    media.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return metadata;
    }

}
