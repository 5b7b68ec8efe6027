package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer (the app's fork): the player's event callback.
 * Each event passes the url, then the title and the player itself (objects[0], objects[1]).
 */
public interface StandardVideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    /** 点击了播放画面空白处 */
    void onClickBlank(String url, Object... objects);

    /** 在错误状态下点击了开始 */
    void onClickStartError(String url, Object... objects);

    /** 播放器的信息（MediaPlayer.OnInfoListener） */
    void onInfo(String url, Object... objects);
}
