/*
 * Binds BrandRemittanceFragment's layout into its fields with Butter Knife, and routes clicks on
 * rl_brand, iv_brand_filter and tv_brand_sure to target.onViewClicked. unbind undoes every binding
 * and can run only once.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.client.R;

public class BrandRemittanceFragment_ViewBinding implements Unbinder {
  private BrandRemittanceFragment target;

  /**
   * Views carrying click listeners, kept so unbind can detach them.
   */
  private View rlBrandView;
  private View ivBrandFilterView;
  private View tvBrandSureView;

  @UiThread
  public BrandRemittanceFragment_ViewBinding(final BrandRemittanceFragment target, View source) {
    this.target = target;

    View view;
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    // The same View is cast into the field, remembered for unbind and given a debouncing listener
    // that suppresses rapid repeated clicks. All three clickable views share onViewClicked, which
    // must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.rl_brand, "field 'rlBrand' and method 'onViewClicked'");
    target.rlBrand = Utils.castView(view, R.id.rl_brand, "field 'rlBrand'", RelativeLayout.class);
    rlBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_brand_filter, "field 'ivBrandFilter' and method 'onViewClicked'");
    target.ivBrandFilter = Utils.castView(view, R.id.iv_brand_filter, "field 'ivBrandFilter'", ImageView.class);
    ivBrandFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBrandDes = Utils.findRequiredViewAsType(source, R.id.tv_brand_des, "field 'tvBrandDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_brand_sure, "field 'tvBrandSure' and method 'onViewClicked'");
    target.tvBrandSure = Utils.castView(view, R.id.tv_brand_sure, "field 'tvBrandSure'", TextView.class);
    tvBrandSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBrandDes = Utils.findRequiredViewAsType(source, R.id.rl_des, "field 'rlBrandDes'", RelativeLayout.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.rlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'rlRecommend'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException. Nulling the fields
    // drops the fragment's references to its old views, and removing the listeners drops the
    // views' references to the fragment.
    BrandRemittanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBrand = null;
    target.rlBrand = null;
    target.ivBrandFilter = null;
    target.tvBrandDes = null;
    target.tvBrandSure = null;
    target.rlBrandDes = null;
    target.tvRecommend = null;
    target.rlRecommend = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.rootLayout = null;

    rlBrandView.setOnClickListener(null);
    rlBrandView = null;
    ivBrandFilterView.setOnClickListener(null);
    ivBrandFilterView = null;
    tvBrandSureView.setOnClickListener(null);
    tvBrandSureView = null;
  }
}
