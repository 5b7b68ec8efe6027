/*
 * Binds views from BrandDetailActivity's layout into the activity's fields and routes taps on
 * seven views to the activity's single onClick, which tells them apart by view id. Lookups go
 * through ButterKnife's Utils, which fails fast with the quoted field or method name when a
 * required view is missing or has the wrong type. Each clickable view is also kept in a field of
 * this binding so that unbind can detach its listener later. The binding is meant to be built once
 * while the layout is attached, then unbound a single time.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;

public class BrandDetailActivity_ViewBinding implements Unbinder {
  private BrandDetailActivity target;

  private View viewBtnBack;

  private View viewIconSc;

  private View viewIvCloseCoin;

  private View viewRlToComment;

  private View viewIconZf;

  private View viewIvGetCoin;

  private View viewIvRight;

  @UiThread
  public BrandDetailActivity_ViewBinding(BrandDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrandDetailActivity_ViewBinding(final BrandDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.top, "field 'rlTop'", RelativeLayout.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_pl_count, "field 'tvCommentCount'", TextView.class);
    // One lookup serves both the ivCollection field and the click listener, and the quoted text
    // names both uses so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.icon_sc, "field 'ivCollection' and method 'onClick'");
    target.ivCollection = Utils.castView(view, R.id.icon_sc, "field 'ivCollection'", ImageView.class);
    viewIconSc = view;
    // The debouncing listener filters out rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'rlCoin'", MoveScaleRotateView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'rightImage' and method 'onClick'");
    target.rightImage = Utils.castView(view, R.id.iv_right, "field 'rightImage'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_pl, "field 'etComment'", EditText.class);
    // iv_get_coin and the views after it are only click targets with no field on the activity, so
    // only this binding holds them.
    view = Utils.findRequiredView(source, R.id.iv_get_coin, "method 'onClick'");
    viewIvGetCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_coin, "method 'onClick'");
    viewIvCloseCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_zf, "method 'onClick'");
    viewIconZf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tocomment, "method 'onClick'");
    viewRlToComment = view;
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
    BrandDetailActivity target = this.target;
    // A second unbind throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references lets the view tree be released while the activity
    // object lives on.
    target.rlTop = null;
    target.tvCommentCount = null;
    target.ivCollection = null;
    target.rlCoin = null;
    target.rightImage = null;
    target.tvTitle = null;
    target.mainLayout = null;
    target.rvComment = null;
    target.etComment = null;

    // Each listener holds the activity through the captured target, so the listeners are cleared
    // along with the view references.
    viewIconSc.setOnClickListener(null);
    viewIconSc = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewIvGetCoin.setOnClickListener(null);
    viewIvGetCoin = null;
    viewIvCloseCoin.setOnClickListener(null);
    viewIvCloseCoin = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewIconZf.setOnClickListener(null);
    viewIconZf = null;
    viewRlToComment.setOnClickListener(null);
    viewRlToComment = null;
  }
}
