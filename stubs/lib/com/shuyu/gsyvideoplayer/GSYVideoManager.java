package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

/**
 * Stand-in for GSYVideoPlayer (the app's fork): keeps the one player that is playing now, so that
 * starting another one releases it, and holds the mute setting.
 * The stand-in streams through android.media.MediaPlayer and keeps no disk cache, so the cache
 * clearing has nothing to remove.
 */
public class GSYVideoManager {
    private static GSYVideoManager videoManager;

    private GSYVideoView listener;
    private boolean needMute;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** 正在播放的播放器，无则为 null */
    public GSYVideoView listener() {
        return listener;
    }

    public void setListener(GSYVideoView listener) {
        this.listener = listener;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (listener != null) {
            listener.applyMute();
        }
    }

    /** 正在播放的视频在列表中的位置，无则 -1 */
    public int getPlayPosition() {
        return listener == null ? -1 : listener.getPlayPosition();
    }

    public String getPlayTag() {
        return listener == null ? "" : listener.getPlayTag();
    }

    public static void onPause() {
        GSYVideoView current = instance().listener;
        if (current != null) {
            current.onVideoPause();
        }
    }

    public static void onResume() {
        GSYVideoView current = instance().listener;
        if (current != null) {
            current.onVideoResume();
        }
    }

    /** 清除默认缓存：本替身不缓存，无事可做 */
    public static void clearAllDefaultCache(Context context) {
    }
}
