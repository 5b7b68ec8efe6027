/*
 * Builds the player controls in code and shows or hides them on state changes, taps and swipes.
 * For fullscreen it moves this same view into the activity's content view, then puts it back at
 * its saved parent, index and layout params on exit.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.MateriaDialogUtils;

/**
 * Stand-in for GSYVideoPlayer (the app's fork): the player's controls, built in code over the
 * playing core: back button and title on top, start button in the middle, time, progress and
 * fullscreen button at the bottom. Fullscreen moves this view into the activity's content view.
 */
public abstract class GSYVideoPlayer extends GSYVideoView implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    protected ImageView mStartButton;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected LinearLayout mTopContainer;
    protected LinearLayout mBottomContainer;

    protected boolean mIfCurrentIsFullscreen;
    protected boolean mControlsShown = true;
    protected boolean mIsTouchWiget = true;
    protected boolean mLockLand;
    protected boolean mRotateViewAuto = true;
    protected boolean mShowFullAnimation = true;
    protected int mEnlargeImageRes = android.R.drawable.ic_menu_zoom;
    protected int mShrinkImageRes = android.R.drawable.ic_menu_close_clear_cancel;

    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalParams;
    private int mNormalOrientation;
    private boolean mHidStatusBar;
    private boolean mHidActionBar;
    private float mDownX;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                updateProgress();
                postDelayed(this, 1000);
            }
        }
    };

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mTextureViewContainer.setOnTouchListener(this);

        mTopContainer = new LinearLayout(context);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = newButton(android.R.drawable.ic_menu_revert);
        mTopContainer.addView(mBackButton, dp(40), dp(40));
        mTitleTextView = newText();
        mTopContainer.addView(mTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(mTopContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40), Gravity.TOP));

        mStartButton = newButton(android.R.drawable.ic_media_play);
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mCurrentTimeTextView = newText();
        mBottomContainer.addView(mCurrentTimeTextView);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(this);
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTotalTimeTextView = newText();
        mBottomContainer.addView(mTotalTimeTextView);
        mFullscreenButton = newButton(mEnlargeImageRes);
        mBottomContainer.addView(mFullscreenButton, dp(40), dp(40));
        mBottomContainer.setVisibility(INVISIBLE);
        addView(mBottomContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));
    }

    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    protected ImageView newButton(int imageRes) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(imageRes);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setOnClickListener(this);
        return button;
    }

    protected TextView newText() {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setSingleLine();
        text.setPadding(dp(8), 0, dp(8), 0);
        return text;
    }

    @Override
    public void setUp(String url, boolean cacheWithPlay, java.io.File cachePath, String title) {
        super.setUp(url, cacheWithPlay, cachePath, title);
        mTitleTextView.setText(title);
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        mStartButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        removeCallbacks(mProgressTask);
        // Entering the playing state hides the controls at once in this stub. GSYVideoPlayer shows
        // them on entering that state and hides them only after a delay.
        if (state == CURRENT_STATE_PLAYING) {
            post(mProgressTask);
        } else if (state != CURRENT_STATE_PAUSE) {
            mProgressBar.setProgress(0);
        }
        // 播放中收起控件，点击画面再显示
        showControls(state != CURRENT_STATE_PLAYING);
    }

    /** 显示或收起控件 */
    protected void showControls(boolean show) {
        mControlsShown = show;
        mTopContainer.setVisibility(show ? VISIBLE : INVISIBLE);
        mStartButton.setVisibility(show && mCurrentState != CURRENT_STATE_PREPAREING ? VISIBLE : INVISIBLE);
        mBottomContainer.setVisibility(show && isInPlayback() ? VISIBLE : INVISIBLE);
    }

    protected void updateProgress() {
        int duration = getDuration();
        int position = getCurrentPositionWhenPlaying();
        if (duration > 0) {
            mProgressBar.setProgress((int) (position * 100L / duration));
        }
        mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
        mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
    }

    /** 隐藏所有控件 */
    public void setHideUI() {
        showControls(false);
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) {
                quitWindowFullscreen();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (v == mBackButton && mIfCurrentIsFullscreen) {
            quitWindowFullscreen();
        }
    }

    /** 点击开始按钮：暂停、继续，或（移动网络下先询问）开始播放 */
    public void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            if (!getIsShowDialog()) {
                prepareVideoPlay();
            } else if (mOnVideo4GListener != null) {
                mOnVideo4GListener.onVideo4G();
            } else {
                showWifiDialog();
            }
        }
    }

    /** 开始按钮确认后的播放：出错状态下先告知回调 */
    public void prepareVideoPlay() {
        if (mCurrentState == CURRENT_STATE_ERROR && mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
        }
        startPlayLogic();
    }

    /** 是否需要提示移动网络（连着网且不是 wifi，播放的也不是本地文件） */
    public boolean getIsShowDialog() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return !mUrl.startsWith("file") && info != null && info.isConnected()
                && info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /** 移动网络提示：继续则播放，停止则保持暂停 */
    public void showWifiDialog() {
        if (!getIsShowDialog()) {
            return;
        }
        onVideoPause();
        MateriaDialogUtils dialog = new MateriaDialogUtils(getContext());
        dialog.showDialog("提示", "您当前正在使用移动网络，继续播放将消耗流量", "继续播放", "停止播放");
        dialog.setBtnListener(new MateriaDialogUtils.BtnListener() {
            @Override
            public void cancle() {
            }

            @Override
            public void canfirm() {
                if (mCurrentState == CURRENT_STATE_PAUSE) {
                    onVideoResume();
                } else {
                    prepareVideoPlay();
                }
            }
        });
        dialog.show();
    }

    /**
     * In this stub a touch only seeks, by the horizontal distance measured on release, or toggles
     * the controls. GSYVideoPlayer also changes volume and brightness with vertical drags and
     * shows progress dialogs while dragging.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - mDownX;
            if (mIsTouchWiget && isInPlayback() && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                // 横向滑动快进快退，滑过整个宽度为整段时长
                seekTo(Math.max(0, getCurrentPositionWhenPlaying() + (int) (dx / getWidth() * getDuration())));
            } else {
                onClickBlank();
            }
        }
        return true;
    }

    protected void onClickBlank() {
        showControls(!mControlsShown);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickBlank(mUrl, mTitle, this);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekTo((int) ((long) seekBar.getProgress() * getDuration() / 100));
    }

    /** 全屏：把播放器移到 Activity 的内容区上层 */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This stub moves this same view and returns nothing. GSYVideoPlayer instead creates a new
        // player of the same class for fullscreen and returns it, so here callers keep working
        // with the original object.
        Activity activity = getActivity(context);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mNormalParent = (ViewGroup) getParent();
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalParams = getLayoutParams();
        mNormalParent.removeView(this);
        content.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIfCurrentIsFullscreen = true;
        mFullscreenButton.setImageResource(mShrinkImageRes);
        mHidStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        mHidActionBar = actionBar && bar != null;
        if (mHidActionBar) {
            bar.hide();
        }
        mNormalOrientation = activity.getRequestedOrientation();
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (mRotateViewAuto) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        if (mShowFullAnimation) {
            startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        }
        showControls(mControlsShown);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
        }
    }

    /** 退出全屏：放回原来的位置 */
    protected void quitWindowFullscreen() {
        Activity activity = getActivity(getContext());
        ((ViewGroup) getParent()).removeView(this);
        mNormalParent.addView(this, mNormalIndex, mNormalParams);
        mIfCurrentIsFullscreen = false;
        mFullscreenButton.setImageResource(mEnlargeImageRes);
        if (mHidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mHidActionBar) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
        }
        if (mLockLand || mRotateViewAuto) {
            activity.setRequestedOrientation(mNormalOrientation);
        }
        showControls(mControlsShown);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /** 若该 Activity 有全屏的播放器，退出全屏并返回 true */
    public static boolean backFromWindowFull(Context context) {
        ViewGroup content = (ViewGroup) getActivity(context).findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof GSYVideoPlayer && ((GSYVideoPlayer) child).mIfCurrentIsFullscreen) {
                ((GSYVideoPlayer) child).quitWindowFullscreen();
                return true;
            }
        }
        return false;
    }

    /** 停止正在播放的视频 */
    public static void releaseAllVideos() {
        GSYVideoView current = GSYVideoManager.instance().listener();
        if (current != null) {
            current.release();
        }
    }

    protected static Activity getActivity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public ImageView getStartButton() {
        return mStartButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /** 是否可以滑动快进快退 */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /** 全屏时锁定横屏 */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    /** 全屏时跟随重力旋转 */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
        if (!mIfCurrentIsFullscreen) {
            mFullscreenButton.setImageResource(enlargeImageRes);
        }
    }

    public void setShrinkImageRes(int shrinkImageRes) {
        mShrinkImageRes = shrinkImageRes;
        if (mIfCurrentIsFullscreen) {
            mFullscreenButton.setImageResource(shrinkImageRes);
        }
    }
}
