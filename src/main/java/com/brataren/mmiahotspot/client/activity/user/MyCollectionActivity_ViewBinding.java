/*
 * Assigns MyCollectionActivity's tbCollect and mViewPager through ButterKnife. The one-argument
 * constructor uses the window's decor view as the lookup root; the two-argument one finds each
 * view by id and checks its type. unbind clears both fields and drops its reference to the
 * activity.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;

public class MyCollectionActivity_ViewBinding implements Unbinder {
    private MyCollectionActivity target;

    @UiThread
    public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCollectionActivity_ViewBinding(MyCollectionActivity target, View source) {
        this.target = target;

        target.tbCollect = Utils.findRequiredViewAsType(source, R.id.tablayout_collect, "field 'tbCollect'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCollectionActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbCollect = null;
        target.mViewPager = null;
    }
}
