/*
 * Connects NeedsDetailActivity's fields to views in its layout and sends clicks on the back,
 * share, collect, report and connect views to the activity's single OnClick method. The
 * constructor finds each view under the given root, casts it and stores it on the target. For the
 * five clickable views it also keeps the view here and attaches a debounced listener. unbind must
 * follow a binding and may run only once: it nulls the target's fields, detaches the listeners and
 * drops the kept views.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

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

public class NeedsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind, so a null value marks the binding as
   * already released.
   */
  private NeedsDetailActivity target;

  /**
   * The five kept views exist only so unbind can detach their click listeners after the target's
   * fields are cleared.
   */
  private View viewBtnBack;

  private View viewIvShareWhite;

  private View viewIvCollect;

  private View viewIvReport;

  private View viewTvConnect;

  @UiThread
  public NeedsDetailActivity_ViewBinding(NeedsDetailActivity target) {
    // With no explicit root, lookups search the whole window through the decor view, so each id
    // below must exist somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NeedsDetailActivity_ViewBinding(final NeedsDetailActivity target, View source) {
    this.target = target;

    View view;
    // When the id is missing or the view has another type, a required lookup throws an exception
    // naming the quoted field instead of leaving the field null.
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_need_detail, "field 'rvDetail'", RecyclerView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'OnClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // Each of the five listeners passes the clicked view on, so OnClick can tell the sources apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_white, "field 'ivShare' and method 'OnClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share_white, "field 'ivShare'", ImageView.class);
    viewIvShareWhite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvTitleTop = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitleTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'OnClick'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    viewIvCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_report, "field 'ivReport' and method 'OnClick'");
    target.ivReport = Utils.castView(view, R.id.iv_report, "field 'ivReport'", ImageView.class);
    viewIvReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // viewBottomLien is bound as a plain View, so no cast step is needed.
    target.viewBottomLien = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottomLien'");
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'tvConnect' and method 'OnClick'");
    target.tvConnect = Utils.castView(view, R.id.tv_connect, "field 'tvConnect'", TextView.class);
    viewTvConnect = view;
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
    NeedsDetailActivity target = this.target;
    // A second unbind call reaches this throw because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDetail = null;
    target.rlTitle = null;
    target.btnBack = null;
    target.ivShare = null;
    target.tvTitleTop = null;
    target.ivCollect = null;
    target.mainLayout = null;
    target.ivReport = null;
    target.viewBottomLien = null;
    target.tvConnect = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer point back to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewIvShareWhite.setOnClickListener(null);
    viewIvShareWhite = null;
    viewIvCollect.setOnClickListener(null);
    viewIvCollect = null;
    viewIvReport.setOnClickListener(null);
    viewIvReport = null;
    viewTvConnect.setOnClickListener(null);
    viewTvConnect = null;
  }
}
