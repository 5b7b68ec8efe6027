/*
 * Binds the three views of ArticleLibraryFragment by id and clears them on unbind; initViews gets
 * this binding through ButterKnife.bind, and onDestroyView calls unbind.
 */
package com.brataren.mmiahotspot.client.fragment.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;

public class ArticleLibraryFragment_ViewBinding implements Unbinder {
    private ArticleLibraryFragment target;

    @UiThread
    public ArticleLibraryFragment_ViewBinding(ArticleLibraryFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all three.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.home_tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleLibraryFragment target = this.target;
        // A second unbind throws, because target is cleared before the fields are nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mViewPager = null;
        target.tabLayout = null;
        target.llContent = null;
    }
}
