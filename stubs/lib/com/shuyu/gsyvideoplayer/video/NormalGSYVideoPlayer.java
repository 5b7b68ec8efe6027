package com.shuyu.gsyvideoplayer.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.model.SwitchVideoModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.RatioAdapter;

import java.io.File;
import java.util.List;

/**
 * Stand-in for GSYVideoPlayer (the app's fork): the player the app's layouts use. Adds the fork's
 * parts: the no-network layout (getLayout), remaining time (getTvTime), play count, the "more"
 * button, hiding the bottom bar (setShowBottomShare) and switching between qualities.
 */
public class NormalGSYVideoPlayer extends StandardGSYVideoPlayer {

    protected FrameLayout mNoNetLayout;
    protected TextView mTvTime;
    protected TextView mPlayCountTextView;
    protected ImageView mMoreInfoImageView;
    protected TextView mSwitchTextView;
    protected boolean mShowBottomShare = true;
    protected List<SwitchVideoModel> mSwitchUrls;

    public NormalGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public NormalGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayCountTextView = newText();
        mPlayCountTextView.setVisibility(GONE);
        mTopContainer.addView(mPlayCountTextView);
        mMoreInfoImageView = newButton(android.R.drawable.ic_menu_more);
        mTopContainer.addView(mMoreInfoImageView, dp(40), dp(40));

        mSwitchTextView = newText();
        mSwitchTextView.setVisibility(GONE);
        mSwitchTextView.setOnClickListener(this);
        mBottomContainer.addView(mSwitchTextView, mBottomContainer.getChildCount() - 1);

        mTvTime = newText();
        addView(mTvTime, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        mNoNetLayout = new FrameLayout(context);
        mNoNetLayout.setBackgroundColor(Color.BLACK);
        TextView noNet = newText();
        noNet.setText("网络不给力，点击重试");
        mNoNetLayout.addView(noNet, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mNoNetLayout.setVisibility(GONE);
        addView(mNoNetLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 多个清晰度：先播第一个 */
    public void setUp(List<SwitchVideoModel> urls, boolean cacheWithPlay, File cachePath, String title) {
        mSwitchUrls = urls;
        setUp(urls.get(0).getUrl(), cacheWithPlay, cachePath, title);
        mSwitchTextView.setText(urls.get(0).getName());
    }

    public void setShowSwitchRatio(boolean show) {
        mSwitchTextView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mSwitchTextView) {
            showSwitchDialog();
        } else {
            super.onClick(v);
        }
    }

    /** 选择清晰度，换源后从原位置继续 */
    private void showSwitchDialog() {
        final RatioAdapter adapter = new RatioAdapter(mSwitchUrls, getContext());
        adapter.setCurrentRatio(mSwitchTextView.getText().toString());
        new AlertDialog.Builder(getContext()).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SwitchVideoModel model = mSwitchUrls.get(which);
                if (!model.getUrl().equals(mUrl)) {
                    boolean playing = isInPlayback();
                    int position = getCurrentPositionWhenPlaying();
                    setUp(model.getUrl(), true, null, mTitle);
                    mSwitchTextView.setText(model.getName());
                    if (playing) {
                        setSeekOnStart(position);
                        startPlayLogic();
                    }
                }
            }
        }).show();
    }

    @Override
    protected void showControls(boolean show) {
        super.showControls(show);
        if (!mShowBottomShare) {
            mBottomContainer.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void updateProgress() {
        super.updateProgress();
        mTvTime.setText(CommonUtil.stringForTime(getDuration() - getCurrentPositionWhenPlaying()));
    }

    /** 是否显示底部进度条 */
    public void setShowBottomShare(boolean showBottomShare) {
        mShowBottomShare = showBottomShare;
        showControls(mControlsShown);
    }

    /** 无网络时显示的重试布局 */
    public View getLayout() {
        return mNoNetLayout;
    }

    /** 剩余时长 */
    public TextView getTvTime() {
        return mTvTime;
    }

    public TextView getPlayCountTextView() {
        return mPlayCountTextView;
    }

    public void setPlayCount(String playCount) {
        mPlayCountTextView.setText(playCount);
    }

    public ImageView getmMoreInfoImageView() {
        return mMoreInfoImageView;
    }
}
