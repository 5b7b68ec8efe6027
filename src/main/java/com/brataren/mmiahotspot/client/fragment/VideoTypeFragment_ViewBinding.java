/*
 * Connects VideoTypeFragment's annotated fields to views in its layout and routes clicks on
 * iv_publish and iv_search to its OnClick. unbind clears the fields and click listeners, and a
 * second call throws IllegalStateException.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.BulletinView;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;

public class VideoTypeFragment_ViewBinding implements Unbinder {
    private VideoTypeFragment target;

    /**
     * Kept so unbind can remove the click listeners it set.
     */
    private View viewIvPublish;
    private View viewIvSearch;

    /**
     * Each lookup fails with an exception if the id is missing from the layout or the view has
     * another type, so the layout must hold all seven ids.
     */
    @UiThread
    public VideoTypeFragment_ViewBinding(final VideoTypeFragment target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.home_tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.bulletinView = Utils.findRequiredViewAsType(source, R.id.bulletin_view, "field 'bulletinView'", BulletinView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_publish, "method 'OnClick'");
        viewIvPublish = view;
        // ButterKnife's debouncing listener ignores rapid repeated clicks before forwarding to the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'OnClick'");
        viewIvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    /**
     * Nulls target first, so any later call finds it null and throws instead of clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        VideoTypeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.tabLayout = null;
        target.rlTop = null;
        target.bulletinView = null;
        target.llContent = null;

        viewIvPublish.setOnClickListener(null);
        viewIvPublish = null;
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
    }
}
