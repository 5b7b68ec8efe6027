/*
 * Binds GoldCoinMallActivity's annotated view fields to the views in its layout and forwards
 * clicks on btn_back to the activity's onClick. The one-argument constructor binds against the
 * window's decor view. unbind reverses the binding once and clears each field it set.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class GoldCoinMallActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private GoldCoinMallActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View viewBtnBack;

  @UiThread
  public GoldCoinMallActivity_ViewBinding(GoldCoinMallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldCoinMallActivity_ViewBinding(final GoldCoinMallActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception ButterKnife throws when the layout lacks this
    // view.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.activity_content_line, "field 'ivLine'", ImageView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.top, "field 'rlTop'", RelativeLayout.class);
    target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tvGoldNum'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldCoinMallActivity target = this.target;
    // A second unbind call fails at once rather than working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.ivLine = null;
    target.rlTop = null;
    target.tvGoldNum = null;
    target.recyclerView = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
