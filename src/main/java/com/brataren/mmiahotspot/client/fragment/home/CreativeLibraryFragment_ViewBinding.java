/*
 * Connects CreativeLibraryFragment's bound fields and click handler to views found in a layout,
 * and later clears them. The constructor finds each required view, assigns it to the fragment's
 * field, and routes clicks on the avatar and search views to OnClick. unbind reverses all of this
 * and can run only once per instance.
 */
package com.brataren.mmiahotspot.client.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;

public class CreativeLibraryFragment_ViewBinding implements Unbinder {
  private CreativeLibraryFragment target;

  private View ivHeadView;
  private View rlSearchView;

  @UiThread
  public CreativeLibraryFragment_ViewBinding(final CreativeLibraryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the
    // description string goes into that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.home_tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    // The avatar view is both a field and a click source, so it is found once and cast separately.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'OnClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The search row has no field. Only its listener is set, and the view is kept so unbind can
    // remove that listener.
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'OnClick'");
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreativeLibraryFragment target = this.target;
    // A second call throws, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
    target.llContent = null;
    target.ivHead = null;

    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
  }
}
