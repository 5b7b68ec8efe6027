/*
 * Connects the activity's bound view fields and click handlers to views in its layout by id, and
 * takes them apart again in unbind. The two-argument constructor looks up each required view in
 * source, casts it to the field's type and assigns it. It then gives the five clickable views
 * DebouncingOnClickListener wrappers that forward to the activity's single onClick. The
 * one-argument constructor uses the window's decor view as source. The clickable views are kept in
 * fields so unbind can clear their listeners; unbind works once and a second call throws
 * IllegalStateException.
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

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;

public class PublicRankingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null and uses that null to detect a repeated call.
   */
  private PublicRankingDetailActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View viewBtnBack;

  private View viewIvShare;

  private View viewLlTip;

  private View viewIvCloseCoin;

  private View viewIvGetCoin;

  @UiThread
  public PublicRankingDetailActivity_ViewBinding(PublicRankingDetailActivity target) {
    // Searches the whole window, since the decor view holds the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicRankingDetailActivity_ViewBinding(final PublicRankingDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is not found; the quoted text names the field in that
    // error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.ivNone = Utils.findRequiredViewAsType(source, R.id.iv_none, "field 'ivNone'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'rlCoin'", MoveScaleRotateView.class);
    // Click views are looked up as plain View, because only setOnClickListener is needed on them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    // Each click goes to the activity's shared onClick, which picks the action from the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tip, "method 'onClick'");
    viewLlTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_coin, "method 'onClick'");
    viewIvCloseCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_get_coin, "method 'onClick'");
    viewIvGetCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicRankingDetailActivity target = this.target;
    // Clearing target before the work means a second unbind call fails on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor set on the activity.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.rootLayout = null;
    target.ivNone = null;
    target.ivArrow = null;
    target.tvDescribe = null;
    target.tvTitle = null;
    target.rlCoin = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewLlTip.setOnClickListener(null);
    viewLlTip = null;
    viewIvCloseCoin.setOnClickListener(null);
    viewIvCloseCoin = null;
    viewIvGetCoin.setOnClickListener(null);
    viewIvGetCoin = null;
  }
}
