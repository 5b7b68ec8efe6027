/*
 * Connects CommodityActivity's annotated views and click handler to its layout. The constructor
 * finds views by id under the given root and assigns the banner and the five text fields. It gives
 * tv_buy, tv_store and btn_back debouncing listeners that all call onClick, which branches on the
 * view id. unbind clears the six fields and the three listeners and may run only once; the
 * activity's views are null after it.
 */
package com.brataren.mmiahotspot.client.activity.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.youth.banner.Banner;

public class CommodityActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind nulls it to mark the bindings cleared.
   */
  private CommodityActivity target;

  private View viewTvBuy;

  /**
   * tv_store and btn_back have no fields on the activity, so these references are what unbind uses
   * to remove their listeners.
   */
  private View viewTvStore;

  private View viewBtnBack;

  @UiThread
  public CommodityActivity_ViewBinding(CommodityActivity target) {
    // Looks views up in the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityActivity_ViewBinding(final CommodityActivity target, View source) {
    this.target = target;

    View view;
    target.bannerCommodity = Utils.findRequiredViewAsType(source, R.id.banner_commodity, "field 'bannerCommodity'", Banner.class);
    // tv_buy is found once and used both as the tvBuy field and as a click source; the description
    // string names both in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    viewTvBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views get no listener and are only stored on the activity.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvInventory = Utils.findRequiredViewAsType(source, R.id.tv_inventory, "field 'tvInventory'", TextView.class);
    // The tv_name view is stored in the field named tvTitle.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_commodity_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_store, "method 'onClick'");
    viewTvStore = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityActivity target = this.target;
    // Fails on a second call because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerCommodity = null;
    target.tvBuy = null;
    target.tvPrice = null;
    target.tvInventory = null;
    target.tvTitle = null;
    target.tvDesc = null;

    // Listeners are removed so the views no longer hold the debouncing listeners, and through them
    // the activity.
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewTvStore.setOnClickListener(null);
    viewTvStore = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
