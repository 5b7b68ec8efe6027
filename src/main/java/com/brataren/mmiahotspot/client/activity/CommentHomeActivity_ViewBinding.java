/*
 * Connects CommentHomeActivity's rlCoin field and its OnClick method to views in the layout. It
 * finds the coin layout and both coin buttons under a root view and sends clicks through
 * DebouncingOnClickListener to target.OnClick. unbind clears the field and listeners and can run
 * only once.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;

public class CommentHomeActivity_ViewBinding implements Unbinder {
  private CommentHomeActivity target;

  private View viewCloseCoin;

  private View viewGetCoin;

  @UiThread
  public CommentHomeActivity_ViewBinding(CommentHomeActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentHomeActivity_ViewBinding(final CommentHomeActivity target, View source) {
    this.target = target;

    View view;
    target.rlCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'rlCoin'", MoveScaleRotateView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_coin, "method 'OnClick'");
    viewCloseCoin = view;
    // The debouncing listener drops repeated clicks that arrive too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_get_coin, "method 'OnClick'");
    viewGetCoin = view;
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
    CommentHomeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCoin = null;

    viewCloseCoin.setOnClickListener(null);
    viewCloseCoin = null;
    viewGetCoin.setOnClickListener(null);
    viewGetCoin = null;
  }
}
