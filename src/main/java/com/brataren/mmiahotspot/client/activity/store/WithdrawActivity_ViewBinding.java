/*
 * Binds WithdrawActivity's balance text, name and account edit boxes and notice text from a root
 * view. Clicks on the back button and the confirm text go to the activity's OnClick. The
 * one-argument constructor uses the window's decor view as that root, and each required lookup
 * throws when its id is absent. unbind nulls the fields and detaches both listeners, and it may
 * run only once.
 */
package com.brataren.mmiahotspot.client.activity.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  /**
   * Both clickable views are kept because unbind must clear the listeners on the exact views they
   * were set on.
   */
  private View viewBtnBack;

  private View viewTvConfirm;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_balance_count, "field 'tvCount'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.tv_name_receiver, "field 'etName'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'etAccount'", EditText.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
    viewBtnBack = view;
    // The debouncing wrapper drops rapid repeat clicks. OnClick applies its own ClickUtil check on
    // top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Confirm is bound only for its click, so no field is set for it here.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'OnClick'");
    viewTvConfirm = view;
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
    WithdrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw at the check above.
    this.target = null;

    target.tvCount = null;
    target.etName = null;
    target.etAccount = null;
    target.tvNotice = null;

    // Detaching the listeners breaks their reference to target, so the views no longer hold the
    // activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
