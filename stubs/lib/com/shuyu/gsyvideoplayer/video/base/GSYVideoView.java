/*
 * Each startPlayLogic makes a new android.media.MediaPlayer owned by this view, and completion,
 * error or release frees it again. So pause, resume, seek and position work only between prepare
 * and the end, and a finished or failed video must be started again from the beginning.
 * GSYVideoManager here only records which view is playing and holds the mute flag.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

import java.io.File;

/**
 * Stand-in for GSYVideoPlayer (the app's fork): the playing core of the player view.
 * Plays through android.media.MediaPlayer onto a SurfaceView; one player plays at a time
 * (GSYVideoManager keeps it). The cache arguments of setUp are taken and not used: it streams.
 */
public abstract class GSYVideoView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        SurfaceHolder.Callback {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** 移动网络下点击播放时回调，由使用者决定是否弹窗 */
    public interface OnVideo4GListener {
        void onVideo4G();
    }

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl = "";
    protected String mTitle;
    protected boolean mLooping;
    protected long mSeekOnStart;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    protected MediaPlayer mMediaPlayer;
    protected FrameLayout mTextureViewContainer;
    protected SurfaceView mSurfaceView;
    protected StandardVideoAllCallBack mVideoAllCallBack;
    protected OnVideo4GListener mOnVideo4GListener;

    public GSYVideoView(Context context) {
        this(context, null);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureViewContainer = new FrameLayout(context);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        mTextureViewContainer.addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        addView(mTextureViewContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        setUp(url, cacheWithPlay, null, title);
    }

    public void setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        url = url == null ? "" : url;
        // 同一视频正在播放时保持；否则（如复用的列表项换了视频）停掉旧的，回到初始状态
        if (mMediaPlayer == null || !url.equals(mUrl)) {
            release();
        }
        mUrl = url;
        mTitle = title;
    }

    /** 开始播放（从头准备） */
    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() != null) {
            manager.listener().release();
        }
        manager.setListener(this);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setLooping(mLooping);
        SurfaceHolder holder = mSurfaceView.getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            mMediaPlayer.setDisplay(holder);
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        try {
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        applyMute();
        if (mSeekOnStart > 0) {
            mp.seekTo((int) mSeekOnStart);
            mSeekOnStart = 0;
        }
        mp.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onInfo(mUrl, mTitle, this);
        }
        return false;
    }

    /** 清除当前视频的缓存：本替身不缓存，无事可做 */
    public void clearCurrentCache() {
    }

    /** 停止并回到初始状态 */
    public void release() {
        releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(null);
        }
    }

    public void applyMute() {
        if (mMediaPlayer != null) {
            float volume = GSYVideoManager.instance().isNeedMute() ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && mMediaPlayer != null) {
            mMediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && mMediaPlayer != null) {
            mMediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void seekTo(int position) {
        if (isInPlayback()) {
            mMediaPlayer.seekTo(position);
        }
    }

    protected boolean isInPlayback() {
        return mMediaPlayer != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE);
    }

    /**
     * In this stub this only records the state. In the library, the player views override it to
     * change their controls for each state.
     */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public int getDuration() {
        return isInPlayback() ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPositionWhenPlaying() {
        return isInPlayback() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /** 开始播放时跳到的位置（毫秒） */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    /** 在列表中的位置 */
    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setOnVideo4GListener(OnVideo4GListener listener) {
        mOnVideo4GListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
