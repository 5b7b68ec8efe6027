/*
 * Passes the tapped item's position and whether that item is a video.
 */
package com.brataren.mmiahotspot.client.listener;

/**
 * 图片/视频网格中点击某一项的回调。
 */
public interface ToggleListener {

    void onToggle(int position, boolean isVideo);
}
