/*
 * Binds StoreEditActivity's edit box, counter, title and right-hand title text from a root view,
 * and sends clicks on that text and on the back button to the activity's OnClick. The one-argument
 * constructor uses the window's decor view as that root. Each required lookup throws when its id
 * is absent, and the message names the field. unbind reverses the work and may run only once.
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

public class StoreEditActivity_ViewBinding implements Unbinder {
  private StoreEditActivity target;

  /**
   * Holds the clicked view so unbind can remove the listener from that same view.
   */
  private View viewTvRight;

  private View viewBtnBack;

  @UiThread
  public StoreEditActivity_ViewBinding(StoreEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreEditActivity_ViewBinding(final StoreEditActivity target, View source) {
    this.target = target;

    View view;
    target.etStore = Utils.findRequiredViewAsType(source, R.id.et_store_desc, "field 'etStore'", EditText.class);
    target.tvStroeDescCount = Utils.findRequiredViewAsType(source, R.id.tv_store_desc_count, "field 'tvStroeDescCount'", TextView.class);
    target.tvTItle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTItle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'OnClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick, so one burst
    // of taps reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
    viewBtnBack = view;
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
    StoreEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so a second unbind fails at the check above
    // and does not act on stale fields.
    this.target = null;

    target.etStore = null;
    target.tvStroeDescCount = null;
    target.tvTItle = null;
    target.tvRight = null;

    // Removing the listener drops the anonymous class, which holds target, so the view no longer
    // keeps the activity reachable.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
