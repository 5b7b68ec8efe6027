/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.footer.LoadingView), which no
 * registry serves: a footer with a spinner that shows while loading more.
 */
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class LoadingView extends FrameLayout implements IBottomView {

    private final ProgressBar progress;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        int size = DensityUtil.dp2px(context, 32);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
        progress.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        progress.setVisibility(fraction > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        progress.setVisibility(fraction > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onFinish() {
        progress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void reset() {
        progress.setVisibility(View.INVISIBLE);
    }
}
