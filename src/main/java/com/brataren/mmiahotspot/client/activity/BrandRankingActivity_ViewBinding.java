/*
 * Binds seven views from BrandRankingActivity's layout into its fields and routes taps on the back
 * button to the activity's onClick. A missing or wrongly typed view makes the lookup fail with the
 * quoted field name. The back button is kept here only so that unbind can remove its listener.
 * unbind may run once, and it clears every field this binding set.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.client.R;

public class BrandRankingActivity_ViewBinding implements Unbinder {
  private BrandRankingActivity target;

  private View viewBtnBack;

  @UiThread
  public BrandRankingActivity_ViewBinding(BrandRankingActivity target) {
    // The decor view is the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrandRankingActivity_ViewBinding(final BrandRankingActivity target, View source) {
    this.target = target;

    View view;
    target.expandList = Utils.findRequiredViewAsType(source, R.id.expand_list, "field 'expandList'", ExpandableListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.rlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'rlRecommend'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivNone = Utils.findRequiredViewAsType(source, R.id.iv_none, "field 'ivNone'", ImageView.class);
    // The back button has no field on the activity; only this binding holds it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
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
    BrandRankingActivity target = this.target;
    // Throws on a second call, because target is nulled just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandList = null;
    target.refreshLayout = null;
    target.rlRecommend = null;
    target.rootLayout = null;
    target.tvRecommend = null;
    target.tvTitle = null;
    target.ivNone = null;

    // The listener holds the activity, so it is removed together with the view reference.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
