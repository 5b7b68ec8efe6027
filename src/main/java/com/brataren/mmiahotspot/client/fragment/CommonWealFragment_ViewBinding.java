/*
 * Binds CommonWealFragment's tab strip and pager. The constructor finds each view by id in the
 * source view, casts it to its type and stores it in the fragment's field, and unbind sets those
 * fields back to null.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;

public class CommonWealFragment_ViewBinding implements Unbinder {
    private CommonWealFragment target;

    @UiThread
    public CommonWealFragment_ViewBinding(CommonWealFragment target, View source) {
        this.target = target;

        // A missing view makes findRequiredViewAsType throw, with the field named in the message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonWealFragment target = this.target;
        // Because target is cleared first, a second unbind throws instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.mViewPager = null;
    }
}
