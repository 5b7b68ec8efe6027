/*
 * Called with the player and its new fullscreen flag, plus its orientation helper and a related
 * view, so the implementer can adjust orientation and layout for either state.
 */
package com.brataren.mmiahotspot.client.listener;

import android.view.View;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

/**
 * 列表中的视频播放器切换全屏/小屏时的回调。
 */
public interface FullscreenListener {

    void onFullscreenChanged(NormalGSYVideoPlayer player, boolean isFullscreen, OrientationUtils orientationUtils, View view);
}
