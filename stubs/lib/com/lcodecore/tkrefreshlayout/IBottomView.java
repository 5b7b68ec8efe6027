/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.IBottomView), which no registry
 * serves: the pull-up footer a TwinklingRefreshLayout shows below its content while loading more.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** While pulled up: fraction = pulled height / bottomHeight. */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    /** Loading more started. */
    void startAnim(float maxBottomHeight, float bottomHeight);

    /** Released short of the load height, going back down. */
    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    /** Loading more finished. */
    void onFinish();

    void reset();
}
