/*
 * Binds HotVideoDetailActivity's mViewPager field to its VerticalViewPager and routes taps on
 * btn_back through a debouncing listener to onBack, which stops the players and finishes the
 * screen. unbind clears the field, detaches the listener, and throws if it is called a second
 * time.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class HotVideoDetailActivity_ViewBinding implements Unbinder {
  private HotVideoDetailActivity target;

  /**
   * Held so unbind can remove the back button's listener.
   */
  private View backView;

  @UiThread
  public HotVideoDetailActivity_ViewBinding(HotVideoDetailActivity target) {
    // Lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotVideoDetailActivity_ViewBinding(final HotVideoDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", VerticalViewPager.class);
    // The back button calls onBack directly, so it is not routed through a shared onClick.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotVideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field releases the activity's reference to the pager view.
    target.mViewPager = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
