/*
 * Binds HotUserListActivity's recyclerView and ivNone fields to their layout views and routes taps
 * on btn_back through a debouncing listener to the activity's onClick. unbind clears those fields,
 * detaches the listener, and may run only once.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class HotUserListActivity_ViewBinding implements Unbinder {
  private HotUserListActivity target;

  /**
   * Kept only so unbind can detach the back button's listener.
   */
  private View backView;

  @UiThread
  public HotUserListActivity_ViewBinding(HotUserListActivity target) {
    // Lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotUserListActivity_ViewBinding(final HotUserListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNone = Utils.findRequiredViewAsType(source, R.id.iv_none, "field 'ivNone'", ImageView.class);
    // btn_back has no field, only a click handler, so just the view reference is kept.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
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
    HotUserListActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivNone = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
