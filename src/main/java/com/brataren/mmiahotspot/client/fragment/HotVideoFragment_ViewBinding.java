/*
 * Connects a HotVideoFragment to its inflated layout by assigning the tab strip and pager fields
 * and routing taps on the search icon to the fragment's onClick. unbind reverses this by clearing
 * those fields and the click listener. A second unbind throws.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.ZTabLayout;

public class HotVideoFragment_ViewBinding implements Unbinder {
  private HotVideoFragment target;

  private View videoSearchView;

  @UiThread
  public HotVideoFragment_ViewBinding(final HotVideoFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has a different type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", ZTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_video_search, "method 'onClick'");
    videoSearchView = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotVideoFragment target = this.target;
    // Nulling target below turns any later call into this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mViewPager = null;

    videoSearchView.setOnClickListener(null);
    videoSearchView = null;
  }
}
