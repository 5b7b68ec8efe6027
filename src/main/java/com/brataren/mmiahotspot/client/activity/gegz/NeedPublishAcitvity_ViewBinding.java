/*
 * Connects NeedPublishAcitvity's form fields and click handler to views found under a source view.
 * The constructor looks up the image list, the flow layout, the title, description and price
 * inputs, their notice labels, the category and address labels and the price checkbox, with Utils
 * failing on a missing or mistyped view. Four views, namely publish, back, address row and
 * category row, get debouncing listeners that all forward the clicked view to the activity's
 * single OnClick. Those four views are kept in fields so unbind can remove their listeners. unbind
 * then clears every bound field on the activity and refuses to run a second time.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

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
import com.wefika.flowlayout.FlowLayout;

public class NeedPublishAcitvity_ViewBinding implements Unbinder {
  private NeedPublishAcitvity target;

  private View publishView;

  private View btnBackView;

  private View addressView;

  private View categoryView;

  @UiThread
  public NeedPublishAcitvity_ViewBinding(NeedPublishAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NeedPublishAcitvity_ViewBinding(final NeedPublishAcitvity target, View source) {
    this.target = target;

    View view;
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_need, "field 'flowLayout'", FlowLayout.class);
    target.eTTitle = Utils.findRequiredViewAsType(source, R.id.et_pics_title, "field 'eTTitle'", EditText.class);
    target.eTDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'eTDesc'", EditText.class);
    target.eTPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'eTPrice'", EditText.class);
    target.tvDescNotice = Utils.findRequiredViewAsType(source, R.id.tv_desc_notice, "field 'tvDescNotice'", TextView.class);
    target.tvTitleNotice = Utils.findRequiredViewAsType(source, R.id.tv_title_notice, "field 'tvTitleNotice'", TextView.class);
    // The publish button is both a field and a click target, so it is found once, cast for the
    // field, and the same view is used for the listener.
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'OnClick'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    publishView = view;
    // The debouncing listener forwards to OnClick with the clicked view, so OnClick can tell the
    // four sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.cbPrice = Utils.findRequiredViewAsType(source, R.id.cb_price, "field 'cbPrice'", CheckBox.class);

    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // The address and category listeners sit on the enclosing rows ll_address and ll_category, not
    // on the tvAddress and tvCategory labels, so a tap anywhere on a row reaches OnClick.
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'OnClick'");
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_category, "method 'OnClick'");
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NeedPublishAcitvity target = this.target;
    // target is cleared on the first unbind, so a repeated call throws here before any view is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the activity holding no view references after unbind.
    target.rvImage = null;
    target.flowLayout = null;
    target.eTTitle = null;
    target.eTDesc = null;
    target.eTPrice = null;
    target.tvDescNotice = null;
    target.tvTitleNotice = null;
    target.tvPublish = null;
    target.tvTitle = null;
    target.tvCategory = null;
    target.tvAddress = null;
    target.cbPrice = null;

    // Each listener is removed before its stored view is dropped, so the views no longer call back
    // into the activity.
    publishView.setOnClickListener(null);
    publishView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
  }
}
