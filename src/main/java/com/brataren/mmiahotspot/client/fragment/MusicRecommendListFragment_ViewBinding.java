/*
 * Binds the recommend fragment's refresh layout, banner text and grid into its fields, throwing if
 * any id is missing or of the wrong type, and nulls them again on unbind. unbind clears target
 * first, so a second call throws instead of running again. The fragment relies on refreshLayout
 * becoming null to ignore late replies.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.client.R;

public class MusicRecommendListFragment_ViewBinding implements Unbinder {
  private MusicRecommendListFragment target;

  @UiThread
  public MusicRecommendListFragment_ViewBinding(MusicRecommendListFragment target,
      View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicRecommendListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.refreshLayout = null;
    target.tvRecommend = null;
    target.recyclerView = null;
  }
}
