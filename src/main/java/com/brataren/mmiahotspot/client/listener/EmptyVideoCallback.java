/*
 * Implements each of these player callbacks as a no-op, so a subclass overrides only the events it
 * cares about. Every other event is ignored silently.
 */
package com.brataren.mmiahotspot.client.listener;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * 播放器回调的空实现，使用处只覆写需要的方法。
 */
public class EmptyVideoCallback implements StandardVideoAllCallBack {

    /**
     * The varargs holds player-specific extras, which these defaults ignore.
     */
    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }

    public void onClickStartError(String url, Object... objects) {
    }

    public void onClickBlank(String url, Object... objects) {
    }

    public void onInfo(String url, Object... objects) {
    }
}
