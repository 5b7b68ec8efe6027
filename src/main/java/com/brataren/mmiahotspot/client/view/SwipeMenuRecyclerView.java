/*
 * A RecyclerView that only stores two interpolators behind getters and setters. It does not read
 * them itself or change scrolling or layout, so they take effect only when passed to each row's
 * SwipeMenuLayout setters. Both are null until set.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * 放 SwipeMenuLayout 列表项的 RecyclerView，统一保存菜单展开/收起的动画插值器，由 adapter 交给每一项
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    public void setOpenInterpolator(Interpolator openInterpolator) {
        this.openInterpolator = openInterpolator;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public void setCloseInterpolator(Interpolator closeInterpolator) {
        this.closeInterpolator = closeInterpolator;
    }
}
