/*
 * Binds SingRuleActivity's back button to its onClick through a DebouncingOnClickListener,
 * searching the window's decor view by default. unbind removes that listener, and it may be called
 * only once.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class SingRuleActivity_ViewBinding implements Unbinder {
  private SingRuleActivity target;

  /**
   * Kept only so that unbind can remove the listener, because the activity has no field for this
   * view.
   */
  private View viewBack;

  @UiThread
  public SingRuleActivity_ViewBinding(SingRuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingRuleActivity_ViewBinding(final SingRuleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBack = view;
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
    // Throws on a second unbind, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
