/*
 * Fills HomePageAllFragment's recyclerView, rootLayout and ivNone fields with views found by id
 * under the given root, and sets them back to null on unbind.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class HomePageAllFragment_ViewBinding implements Unbinder {
  private HomePageAllFragment target;

  @UiThread
  public HomePageAllFragment_ViewBinding(HomePageAllFragment target, View source) {
    this.target = target;

    // The required lookups throw if a view with the id is missing or has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.ivNone = Utils.findRequiredViewAsType(source, R.id.iv_none, "field 'ivNone'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomePageAllFragment target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rootLayout = null;
    target.ivNone = null;
  }
}
