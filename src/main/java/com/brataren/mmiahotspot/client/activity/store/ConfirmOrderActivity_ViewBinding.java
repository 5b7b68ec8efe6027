/*
 * Wires ConfirmOrderActivity's views by id into its package-private fields and routes clicks of
 * the address, back, commit, minus and plus views to its onClick. The constructor looks up each
 * view in the given root and fails if a required id is missing from the layout. The clickable
 * views are kept in fields so unbind can detach their listeners and clear every reference it set.
 */
package com.brataren.mmiahotspot.client.activity.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private ConfirmOrderActivity target;

  private View viewAddress;

  private View viewBack;

  private View viewCommitOrder;

  private View viewMinus;

  private View viewPlus;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // Uses the activity's decor view as the root for all the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // The address text view is both a bound field and a click target, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_address_commodity, "field 'tvAddress' and method 'onClick'");
    target.tvAddress = Utils.castView(view, R.id.tv_address_commodity, "field 'tvAddress'", TextView.class);
    viewAddress = view;
    // A DebouncingOnClickListener drops repeat clicks, in addition to the activity's own
    // isClickAllowed check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivCommodity = Utils.findRequiredViewAsType(source, R.id.iv_commodity, "field 'ivCommodity'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name_commodity, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price_commodity, "field 'tvPrice'", TextView.class);
    target.tvTotoalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotoalPrice'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_inventory_max, "field 'tvNotice'", TextView.class);
    target.tvNameStore = Utils.findRequiredViewAsType(source, R.id.tv_name_store, "field 'tvNameStore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit_order, "method 'onClick'");
    viewCommitOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_minus, "method 'onClick'");
    viewMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_plus, "method 'onClick'");
    viewPlus = view;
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
    ConfirmOrderActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so they no longer reference the layout.
    target.tvCount = null;
    target.tvAddress = null;
    target.ivCommodity = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvTotoalPrice = null;
    target.ivRight = null;
    target.tvNotice = null;
    target.tvNameStore = null;

    // Listeners are removed from the stored views because each anonymous listener holds the target
    // activity.
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCommitOrder.setOnClickListener(null);
    viewCommitOrder = null;
    viewMinus.setOnClickListener(null);
    viewMinus = null;
    viewPlus.setOnClickListener(null);
    viewPlus = null;
  }
}
