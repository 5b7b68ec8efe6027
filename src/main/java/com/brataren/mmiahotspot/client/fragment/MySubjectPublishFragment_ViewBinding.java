/*
 * Connects MySubjectPublishFragment to its layout: it looks up the four required views, assigns
 * them to the fragment's fields, and routes clicks on tv_delete and btn_empty to the fragment's
 * onClick through debouncing listeners. unbind undoes all of this and can run only once.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class MySubjectPublishFragment_ViewBinding implements Unbinder {
  private MySubjectPublishFragment target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View tvDeleteView;
  private View btnEmptyView;

  @UiThread
  public MySubjectPublishFragment_ViewBinding(final MySubjectPublishFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_empty, "method 'onClick'");
    btnEmptyView = view;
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
    MySubjectPublishFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views after its view is destroyed.
    target.tvDelete = null;
    target.recyclerView = null;
    target.llEmpty = null;
    target.rlDelete = null;

    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    btnEmptyView.setOnClickListener(null);
    btnEmptyView = null;
  }
}
