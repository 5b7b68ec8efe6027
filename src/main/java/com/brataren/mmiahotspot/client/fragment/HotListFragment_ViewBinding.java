/*
 * Binds the hot-list fragment's list, coordinator, refresh layout, banner text and bottom bar from
 * the inflated view, and routes bottom-bar taps to the fragment's onClick. Every lookup throws if
 * the layout lacks the id. unbind nulls the fields and detaches the click listener, and it throws
 * if called twice.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.client.R;

public class HotListFragment_ViewBinding implements Unbinder {
  private HotListFragment target;

  private View clickView;

  @UiThread
  public HotListFragment_ViewBinding(final HotListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    // The bottom bar is looked up once and kept in clickView, both to cast it into the field and
    // to detach its listener on unbind.
    clickView = Utils.findRequiredView(source, R.id.bottom_navigation, "field 'llBottomView' and method 'onClick'");
    target.llBottomView = Utils.castView(clickView, R.id.bottom_navigation, "field 'llBottomView'", LinearLayout.class);
    // DebouncingOnClickListener drops rapid repeat taps before they reach the fragment's onClick.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.coordinatorLayout = null;
    target.refreshLayout = null;
    target.tvRecommend = null;
    target.llBottomView = null;

    // Removing the listener stops the view from holding a reference back to the fragment after
    // unbinding.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
