/*
 * Binds the detail screen's views to the DiscussDetailActivity fields and sends clicks from five
 * views to that activity's single OnClick handler; unbind undoes all of it. The constructor finds
 * each required id under a root view and casts it to the field's type. For each clickable view, it
 * also keeps the view in a field of this binder and attaches a debouncing listener. unbind may run
 * only once: it clears the target's view fields and detaches the five stored listeners, so the
 * activity no longer holds the views or receives their clicks.
 */
package com.brataren.mmiahotspot.client.activity.discuss;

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
import com.brataren.mmiahotspot.client.view.ScaleView;

public class DiscussDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; unbind sets it to null, and that is how a second unbind
   * is detected.
   */
  private DiscussDetailActivity target;

  /**
   * Clickable views are kept here, apart from the target's fields, so unbind can detach their
   * listeners; llBottomView has no matching field on the target.
   */
  private View ivRightView;

  private View btnBackView;

  private View rlPositiveView;

  private View rlNegativeView;

  private View llBottomView;

  @UiThread
  public DiscussDetailActivity_ViewBinding(DiscussDetailActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussDetailActivity_ViewBinding(final DiscussDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the quoted field when the id is absent
    // or the view has another type, so the layout and the fields must stay in step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Views that are both a field and a click source take two steps: the raw view is needed to
    // attach the listener, then castView checks its type for the field.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRightTitle' and method 'OnClick'");
    target.ivRightTitle = Utils.castView(view, R.id.iv_right, "field 'ivRightTitle'", ImageView.class);
    ivRightView = view;
    // ButterKnife's debouncing listener drops a click that arrives while another one is still
    // being handled; every bound click lands in target.OnClick, which must tell the views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'OnClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.activity_content_line, "field 'ivLine'", ImageView.class);
    // The right-side list goes into rvNegative and the left-side list into rvPositive; the ids and
    // field names do not match word for word, so any change must keep this pairing.
    target.rvNegative = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvNegative'", RecyclerView.class);
    target.rvPositive = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvPositive'", RecyclerView.class);
    target.tvTitleContent = Utils.findRequiredViewAsType(source, R.id.tv_discuss_title, "field 'tvTitleContent'", TextView.class);
    target.tvDiscussContent = Utils.findRequiredViewAsType(source, R.id.tv_discuss_content, "field 'tvDiscussContent'", TextView.class);
    target.ivDiscuss = Utils.findRequiredViewAsType(source, R.id.iv_discuss, "field 'ivDiscuss'", ImageView.class);
    target.tvPostive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'tvPostive'", TextView.class);
    target.tvNegative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'tvNegative'", TextView.class);
    target.tvPositviePercent = Utils.findRequiredViewAsType(source, R.id.tv_positive_percent, "field 'tvPositviePercent'", TextView.class);
    target.tvNegativePercent = Utils.findRequiredViewAsType(source, R.id.tv_negative_percent, "field 'tvNegativePercent'", TextView.class);
    target.tvNegativePoint = Utils.findRequiredViewAsType(source, R.id.tv_negative_point, "field 'tvNegativePoint'", TextView.class);
    target.tvPositivePoint = Utils.findRequiredViewAsType(source, R.id.tv_positive_point, "field 'tvPositivePoint'", TextView.class);
    target.rlSelected = Utils.findRequiredViewAsType(source, R.id.rl_selected, "field 'rlSelected'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_positive, "field 'rlPositive' and method 'OnClick'");
    target.rlPositive = Utils.castView(view, R.id.rl_positive, "field 'rlPositive'", RelativeLayout.class);
    rlPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_negative, "field 'rlNegaive' and method 'OnClick'");
    target.rlNegaive = Utils.castView(view, R.id.rl_negative, "field 'rlNegaive'", RelativeLayout.class);
    rlNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivVs = Utils.findRequiredViewAsType(source, R.id.iv_discuss_vs, "field 'ivVs'", ImageView.class);
    target.tvJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_join_count, "field 'tvJoinCount'", TextView.class);
    target.scaleViewDetail = Utils.findRequiredViewAsType(source, R.id.scale_view, "field 'scaleViewDetail'", ScaleView.class);
    // Bound as a plain View because no cast type is requested.
    target.viewFingerBlue = Utils.findRequiredView(source, R.id.view_fingerprint_blue, "field 'viewFingerBlue'");
    target.viewFingerRed = Utils.findRequiredView(source, R.id.view_fingerprint_red, "field 'viewFingerRed'");
    // Only the click is bound here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_bottom, "method 'OnClick'");
    llBottomView = view;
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
    // Copies the target to a local so the field can be cleared before the views are released.
    DiscussDetailActivity target = this.target;
    // A second call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRightTitle = null;
    target.btnBack = null;
    target.ivLine = null;
    target.rvNegative = null;
    target.rvPositive = null;
    target.tvTitleContent = null;
    target.tvDiscussContent = null;
    target.ivDiscuss = null;
    target.tvPostive = null;
    target.tvNegative = null;
    target.tvPositviePercent = null;
    target.tvNegativePercent = null;
    target.tvNegativePoint = null;
    target.tvPositivePoint = null;
    target.rlSelected = null;
    target.rlPositive = null;
    target.rlNegaive = null;
    target.ivVs = null;
    target.tvJoinCount = null;
    target.scaleViewDetail = null;
    target.viewFingerBlue = null;
    target.viewFingerRed = null;

    // Each anonymous listener captures the target, so removing the listeners drops the views' hold
    // on the activity.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    rlPositiveView.setOnClickListener(null);
    rlPositiveView = null;
    rlNegativeView.setOnClickListener(null);
    rlNegativeView = null;
    llBottomView.setOnClickListener(null);
    llBottomView = null;
  }
}
