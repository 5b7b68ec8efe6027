/*
 * Finds the activity's views in the source view and assigns them to its fields, failing for any
 * view that is missing. It wires the publish and back views to the activity's OnClick through
 * debouncing listeners. unbind clears the fields and listeners and may be called only once.
 */
package com.brataren.mmiahotspot.client.activity.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class PublishCommodityActivity_ViewBinding implements Unbinder {
  private PublishCommodityActivity target;

  private View publishView;

  private View backView;

  @UiThread
  public PublishCommodityActivity_ViewBinding(PublishCommodityActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishCommodityActivity_ViewBinding(final PublishCommodityActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image_commodity, "field 'rvImage'", RecyclerView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name_commodity, "field 'etName'", EditText.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_describe_commodity, "field 'etDesc'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price_publish, "field 'etPrice'", EditText.class);
    target.etInventory = Utils.findRequiredViewAsType(source, R.id.et_inventory_publish, "field 'etInventory'", EditText.class);
    target.tvStroeDescCount = Utils.findRequiredViewAsType(source, R.id.tv_store_desc_count, "field 'tvStroeDescCount'", TextView.class);
    // The publish view is both a field and a click target, so it is found once, then cast, and
    // kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_publish_goods, "field 'tvPublish' and method 'OnClick'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish_goods, "field 'tvPublish'", TextView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.cbGoodsPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_goods_privacy, "field 'cbGoodsPrivacy'", CheckBox.class);
    // The back view is only wired for clicks and is not assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishCommodityActivity target = this.target;
    // A second call throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImage = null;
    target.etName = null;
    target.etDesc = null;
    target.etPrice = null;
    target.etInventory = null;
    target.tvStroeDescCount = null;
    target.tvPublish = null;
    target.cbGoodsPrivacy = null;

    // Listeners are removed so the views no longer reference the activity.
    publishView.setOnClickListener(null);
    publishView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
