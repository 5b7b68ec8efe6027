/*
 * Binds NewHomePageFragment's views by id into its fields and attaches debounced click listeners
 * that all forward to target.onClick. unbind reverses this once: it nulls the fields, removes the
 * listeners and drops the target.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;

public class NewHomePageFragment_ViewBinding implements Unbinder {
  private NewHomePageFragment target;

  private View ivHeadView;

  private View iconCategoryView;

  private View rlSearchView;

  private View ivPublishView;

  @UiThread
  public NewHomePageFragment_ViewBinding(final NewHomePageFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.home_tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // iv_head is both a field and a click target, so it is found once and then cast into the
    // field.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.icon_category, "method 'onClick'");
    iconCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onClick'");
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish, "method 'onClick'");
    ivPublishView = view;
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
    NewHomePageFragment target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
    target.rlTop = null;
    target.ivHead = null;
    target.llContent = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    iconCategoryView.setOnClickListener(null);
    iconCategoryView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    ivPublishView.setOnClickListener(null);
    ivPublishView = null;
  }
}
