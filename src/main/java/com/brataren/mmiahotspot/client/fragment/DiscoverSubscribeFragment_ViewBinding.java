/*
 * Connects DiscoverSubscribeFragment to its inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields and routes login-button clicks to
 * onViewClicked. unbind reverses this by nulling those fields and detaching the listener, and it
 * can run only once.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.client.R;

public class DiscoverSubscribeFragment_ViewBinding implements Unbinder {
  private DiscoverSubscribeFragment target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View loginButton;

  @UiThread
  public DiscoverSubscribeFragment_ViewBinding(DiscoverSubscribeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.rlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'rlRecommend'", RelativeLayout.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'btnEmpty'", Button.class);
    loginButton = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    // The debouncing listener ignores a click that follows too quickly after one already handled.
    loginButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverSubscribeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's null checks on its views see null and skip UI work.
    target.recyclerView = null;
    target.rootLayout = null;
    target.refreshLayout = null;
    target.rlRecommend = null;
    target.tvRecommend = null;
    target.llLogin = null;
    target.llEmpty = null;
    target.btnEmpty = null;

    loginButton.setOnClickListener(null);
    loginButton = null;
  }
}
