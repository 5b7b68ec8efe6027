/*
 * Binds NoStoreActivity's open button into tvOpenHotspot and sends clicks of that button and of
 * the back button to its OnClick method through debouncing listeners. unbind clears the field and
 * both listeners, and it may run only once.
 */
package com.brataren.mmiahotspot.client.activity.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class NoStoreActivity_ViewBinding implements Unbinder {
  private NoStoreActivity target;

  private View viewOpenHotspot;

  private View viewBack;

  @UiThread
  public NoStoreActivity_ViewBinding(NoStoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoStoreActivity_ViewBinding(final NoStoreActivity target, View source) {
    this.target = target;

    View view;
    // The open button is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_open_hotspot, "field 'tvOpenHotspot' and method 'OnClick'");
    target.tvOpenHotspot = Utils.castView(view, R.id.tv_open_hotspot, "field 'tvOpenHotspot'", TextView.class);
    viewOpenHotspot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
    viewBack = view;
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
    NoStoreActivity target = this.target;
    // Throws if the bindings were already released by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOpenHotspot = null;

    // Detaching the listeners drops their reference to the activity.
    viewOpenHotspot.setOnClickListener(null);
    viewOpenHotspot = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
