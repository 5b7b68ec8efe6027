/*
 * Binds SubjectInfoActivity's annotated fields to views found by id in a source view and routes
 * clicks on the subscribe, back, get-coin and close-coin views to the activity's onClick. The
 * constructor does every lookup and listener setup at once; unbind reverses it by clearing the
 * fields and listeners, and may run only once.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;

public class SubjectInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared.
   */
  private SubjectInfoActivity target;

  /**
   * The four click views are kept so unbind can remove their listeners.
   */
  private View viewBack;
  private View viewCloseCoin;
  private View viewGetCoin;
  private View viewSubscribe;

  @UiThread
  public SubjectInfoActivity_ViewBinding(SubjectInfoActivity target) {
    // Without an explicit source, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectInfoActivity_ViewBinding(final SubjectInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if an id is missing or of another type, so the layout must
    // contain each of these views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.rlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'rlRecommend'", RelativeLayout.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.rlCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'rlCoin'", MoveScaleRotateView.class);
    // The subscribe button is both a field and a click target, so it is found once, cast for the
    // field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.btn_subscribe, "field 'btnSubscribe' and method 'onClick'");
    target.btnSubscribe = Utils.castView(view, R.id.btn_subscribe, "field 'btnSubscribe'", Button.class);
    viewSubscribe = view;
    // DebouncingOnClickListener drops a quick second click; the activity also checks
    // ClickUtil.isClickAllowed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_get_coin, "method 'onClick'");
    viewGetCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_coin, "method 'onClick'");
    viewCloseCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectInfoActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rootLayout = null;
    target.refreshLayout = null;
    target.rlRecommend = null;
    target.tvRecommend = null;
    target.rlCoin = null;
    target.btnSubscribe = null;

    // Listeners are removed so the views no longer call into the activity.
    viewSubscribe.setOnClickListener(null);
    viewSubscribe = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGetCoin.setOnClickListener(null);
    viewGetCoin = null;
    viewCloseCoin.setOnClickListener(null);
    viewCloseCoin = null;
  }
}
