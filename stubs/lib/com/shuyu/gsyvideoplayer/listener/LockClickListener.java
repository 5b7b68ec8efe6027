package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * Stand-in for GSYVideoPlayer: told when the fullscreen lock button is clicked.
 */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
