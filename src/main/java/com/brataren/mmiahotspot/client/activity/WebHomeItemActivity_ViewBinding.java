/*
 * Connects a WebHomeItemActivity to its layout. The constructor stores three views in the
 * activity's fields and gives the back, get-coin and close-coin views click listeners that all
 * forward to onViewClicked. unbind undoes both steps and can succeed only once per binding.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;

public class WebHomeItemActivity_ViewBinding implements Unbinder {
  private WebHomeItemActivity target;

  private View view2131296343;
  private View view2131296708;
  private View view2131296670;

  @UiThread
  public WebHomeItemActivity_ViewBinding(WebHomeItemActivity target) {
    // The window's decor view is the root for every lookup, so each id must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebHomeItemActivity_ViewBinding(final WebHomeItemActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given class; the quoted text names the
    // field in that error.
    target.rlCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'rlCoin'", MoveScaleRotateView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'rootLayout'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    // Kept so unbind can later remove this listener.
    view2131296343 = view;
    // One handler serves all three views and tells them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_get_coin, "method 'onViewClicked'");
    view2131296708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_coin, "method 'onViewClicked'");
    view2131296670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebHomeItemActivity target = this.target;
    // A second call fails here with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so this binding stops pointing at the activity.
    this.target = null;

    target.rlCoin = null;
    target.rootLayout = null;
    target.mainLayout = null;

    // Each anonymous listener captures the activity, so removing it releases that reference.
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296708.setOnClickListener(null);
    view2131296708 = null;
    view2131296670.setOnClickListener(null);
    view2131296670 = null;
  }
}
