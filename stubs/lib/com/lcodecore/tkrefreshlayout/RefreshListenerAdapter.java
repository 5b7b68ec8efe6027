/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.RefreshListenerAdapter), which no
 * registry serves: the callbacks of a TwinklingRefreshLayout, each empty; the app overrides what it needs.
 */
package com.lcodecore.tkrefreshlayout;

/**
 * Lacks the library's onPullingUp and onPullUpReleasing callbacks.
 */
public abstract class RefreshListenerAdapter {

    /** Pulled down far enough and released, or startRefresh() called. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** Pulled up far enough and released. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    /** fraction = pulled height / header height. */
    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    /** The pull-down was released; fraction as in onPullingDown. */
    public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
    }
}
