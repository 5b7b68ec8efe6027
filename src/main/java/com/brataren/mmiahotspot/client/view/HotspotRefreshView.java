/*
 * Pull-to-refresh header implementing IHeaderView: a hidden spinner followed by a status line.
 * While pulling, the text switches between the pull prompt and the release prompt at fraction 1.
 * startAnim shows the spinner with the refreshing text, and reset returns to the pull prompt. The
 * three texts have defaults, and a setter's new text appears at the next state change.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/**
 * 下拉刷新的头部：下拉中、可释放、刷新中三种文字（可由页面改写），刷新中显示转圈
 */
public class HotspotRefreshView extends LinearLayout implements IHeaderView {

    private ProgressBar progressBar;
    private TextView stateText;
    private String pullDownStr = "下拉刷新";
    private String releaseRefreshStr = "释放立即刷新";
    private String refreshingStr = "正在刷新...";

    public HotspotRefreshView(Context context) {
        this(context, null);
    }

    public HotspotRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 20dp in pixels: the spinner's width and height, and twice the text's left padding.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(size, size));
        stateText = new TextView(context);
        stateText.setTextSize(13);
        stateText.setPadding(size / 2, 0, 0, 0);
        addView(stateText);
    }

    public void setPullDownStr(String pullDownStr) {
        this.pullDownStr = pullDownStr;
    }

    public void setReleaseRefreshStr(String releaseRefreshStr) {
        this.releaseRefreshStr = releaseRefreshStr;
    }

    public void setRefreshingStr(String refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        progressBar.setVisibility(GONE);
        // Below 1 shows the pull prompt and 1 or more shows the release prompt, so the text flips
        // when the pull crosses that threshold.
        stateText.setText(fraction < 1f ? pullDownStr : releaseRefreshStr);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // Only springing back below 1 restores the pull text. At 1 or more the release text stays
        // until startAnim replaces it.
        if (fraction < 1f) {
            stateText.setText(pullDownStr);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        progressBar.setVisibility(VISIBLE);
        stateText.setText(refreshingStr);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // There is no closing animation; the end callback runs at once so the layout can close the
        // header.
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        // Hides the spinner and restores the pull prompt for the next pull.
        progressBar.setVisibility(GONE);
        stateText.setText(pullDownStr);
    }
}
