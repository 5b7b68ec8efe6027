/*
 * Adds the cover layer and the fullscreen lock on top of GSYVideoPlayer's controls. Locking only
 * hides the controls through showControls, so swipes on the picture still seek. GSYVideoPlayer
 * ignores touch gestures while its fullscreen lock is on.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer (the app's fork): adds the cover (thumb) shown before and after
 * playing, and the fullscreen lock button that keeps the controls hidden.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    protected FrameLayout mThumbImageViewLayout;
    protected ImageView mLockScreen;
    protected boolean mThumbPlay;
    protected boolean mLockCurScreen;
    protected LockClickListener mLockClickListener;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbImageViewLayout = new FrameLayout(context);
        mThumbImageViewLayout.setOnClickListener(this);
        // 封面在画面之上、控件之下
        addView(mThumbImageViewLayout, 1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLockScreen = newButton(android.R.drawable.ic_lock_lock);
        mLockScreen.setVisibility(GONE);
        mLockScreen.setAlpha(0.5f);
        addView(mLockScreen, new LayoutParams(dp(40), dp(40), Gravity.START | Gravity.CENTER_VERTICAL));
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        mThumbImageViewLayout.setVisibility(state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE
                || state == CURRENT_STATE_ERROR ? VISIBLE : GONE);
    }

    @Override
    protected void showControls(boolean show) {
        // 锁定时只显示锁按钮
        super.showControls(show && !mLockCurScreen);
        mControlsShown = show;
        mLockScreen.setVisibility(show && mIfCurrentIsFullscreen ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mThumbImageViewLayout) {
            if (mThumbPlay) {
                clickStartIcon();
            }
        } else if (v == mLockScreen) {
            mLockCurScreen = !mLockCurScreen;
            mLockScreen.setAlpha(mLockCurScreen ? 1f : 0.5f);
            showControls(true);
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLockCurScreen);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void quitWindowFullscreen() {
        mLockCurScreen = false;
        mLockScreen.setAlpha(0.5f);
        super.quitWindowFullscreen();
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void clearThumbImageView() {
        mThumbImageViewLayout.removeAllViews();
    }

    /** 点击封面是否开始播放 */
    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }
}
