/*
 * Connects AddressManageActivity's annotated fields and click handler to its layout. The
 * constructor finds each view by id under the given root and assigns rv_address and
 * tv_create_address to their fields. It also gives tv_create_address and btn_back debouncing click
 * listeners that both call OnClick, which tells them apart by view id. unbind clears the fields
 * and listeners and may run only once.
 */
package com.brataren.mmiahotspot.client.activity.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class AddressManageActivity_ViewBinding implements Unbinder {
  private AddressManageActivity target;

  private View viewTvCreateAddress;

  /**
   * btn_back has no field on the activity, so this reference is the only one unbind can use to
   * remove its listener.
   */
  private View viewBtnBack;

  @UiThread
  public AddressManageActivity_ViewBinding(AddressManageActivity target) {
    // Looks views up in the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressManageActivity_ViewBinding(final AddressManageActivity target, View source) {
    this.target = target;

    View view;
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
    // The description string names the field and method in the error raised if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.tv_create_address, "field 'tvCreateAddress' and method 'OnClick'");
    target.tvCreateAddress = Utils.castView(view, R.id.tv_create_address, "field 'tvCreateAddress'", TextView.class);
    viewTvCreateAddress = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressManageActivity target = this.target;
    // A second call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAddress = null;
    target.tvCreateAddress = null;

    viewTvCreateAddress.setOnClickListener(null);
    viewTvCreateAddress = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
