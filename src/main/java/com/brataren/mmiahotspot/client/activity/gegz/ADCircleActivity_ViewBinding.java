/*
 * Connects ADCircleActivity's annotated view fields and its OnClick method to the layout. The
 * constructor looks up each required view, stores it in the activity, and sets click listeners on
 * six views, all forwarding to target.OnClick. unbind reverses this: it clears the activity's
 * fields, removes every listener and drops its own references. Each listener is ButterKnife's
 * DebouncingOnClickListener, which ignores a click that follows another before the next frame.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;

public class ADCircleActivity_ViewBinding implements Unbinder {
  private ADCircleActivity target;

  /**
   * Views that received listeners, kept so unbind can remove them.
   */
  private View viewRlSearch;

  private View viewIvPublish;

  private View viewBtnBack;

  private View viewIvImagePublish;

  private View viewTvFilter;

  private View viewIvCooperation;

  @UiThread
  public ADCircleActivity_ViewBinding(ADCircleActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ADCircleActivity_ViewBinding(final ADCircleActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has a different type; the quoted
    // text names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.coordinatorLayoutAd = Utils.findRequiredViewAsType(source, R.id.coordinator_ad, "field 'coordinatorLayoutAd'", CoordinatorLayout.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category_need, "field 'rvCategory'", RecyclerView.class);
    target.rvNeedRecommend = Utils.findRequiredViewAsType(source, R.id.rv_need_recommend, "field 'rvNeedRecommend'", RecyclerView.class);
    // tv_filter is both a bound field and a click target, so it is looked up once, cast for the
    // field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'OnClick'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    viewTvFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish, "method 'OnClick'");
    viewIvPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'OnClick'");
    viewRlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image_publish, "method 'OnClick'");
    viewIvImagePublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cooperation, "method 'OnClick'");
    viewIvCooperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ADCircleActivity target = this.target;
    // A second unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer holds the views after unbinding.
    target.tabLayout = null;
    target.mViewPager = null;
    target.appBar = null;
    target.coordinatorLayoutAd = null;
    target.rvCategory = null;
    target.rvNeedRecommend = null;
    target.tvFilter = null;

    // Removes each listener so the views no longer reach the activity.
    viewTvFilter.setOnClickListener(null);
    viewTvFilter = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewIvPublish.setOnClickListener(null);
    viewIvPublish = null;
    viewRlSearch.setOnClickListener(null);
    viewRlSearch = null;
    viewIvImagePublish.setOnClickListener(null);
    viewIvImagePublish = null;
    viewIvCooperation.setOnClickListener(null);
    viewIvCooperation = null;
  }
}
