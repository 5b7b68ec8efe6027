/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.IHeaderView), which no registry
 * serves: the pull-down header a TwinklingRefreshLayout shows above its content.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** While pulled down: fraction = pulled height / headHeight. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** Released short of the refresh height, going back up. */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** Refreshing started. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** Refreshing finished; call animEndListener.onAnimEnd() when the header may close. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
