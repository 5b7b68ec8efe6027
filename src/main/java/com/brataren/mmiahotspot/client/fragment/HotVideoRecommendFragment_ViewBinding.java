/*
 * Binds the fragment's swipe refresh layout and vertical pager from an inflated view, requiring
 * each id to exist with the right view type. unbind nulls both fields, and a second unbind throws
 * because the target has already been cleared.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class HotVideoRecommendFragment_ViewBinding implements Unbinder {
    private HotVideoRecommendFragment target;

    @UiThread
    public HotVideoRecommendFragment_ViewBinding(HotVideoRecommendFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name when the id is missing or the
        // view is of the wrong type.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", VerticalViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotVideoRecommendFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.mViewPager = null;
    }
}
