/*
 * Binds the store fragment's recycler list, root layout and empty-state image from the inflated
 * view onto the fragment's fields, and clears them again on unbind. Each lookup throws if its
 * required view is absent, so the layout must contain all three ids.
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

public class HomePageStoreFragment_ViewBinding implements Unbinder {
  private HomePageStoreFragment target;

  @UiThread
  public HomePageStoreFragment_ViewBinding(HomePageStoreFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.ivNone = Utils.findRequiredViewAsType(source, R.id.iv_none, "field 'ivNone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageStoreFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rootLayout = null;
    target.ivNone = null;
  }
}
