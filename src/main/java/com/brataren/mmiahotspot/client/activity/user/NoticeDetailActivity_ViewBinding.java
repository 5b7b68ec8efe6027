/*
 * Binds NoticeDetailActivity's six view fields by id and sends clicks on the back button, the
 * order link and the feedback view to its OnClick. Each lookup fails if the layout lacks the id or
 * the view has the wrong type. The feedback view has no field on the activity; it is kept in
 * viewTvFeedback only so unbind can remove its listener. unbind clears the fields and all three
 * listeners, and a second call throws.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class NoticeDetailActivity_ViewBinding implements Unbinder {
  private NoticeDetailActivity target;

  private View viewBtnBack;

  private View viewTvCheckOrder;

  private View viewTvFeedback;

  @UiThread
  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target) {
    // The decor view is the lookup root, so the content view must be set before this binding is
    // made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeDetailActivity_ViewBinding(final NoticeDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'OnClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // The debouncing listener filters rapid repeat clicks, then passes the view to OnClick, which
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.activity_content_line, "field 'ivLine'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tvTime'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_notice_des, "field 'tvDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_order, "field 'tvOrder' and method 'OnClick'");
    target.tvOrder = Utils.castView(view, R.id.tv_check_order, "field 'tvOrder'", TextView.class);
    viewTvCheckOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // No field is assigned here, but the lookup is still required: a layout without tv_feedback
    // makes binding fail.
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'OnClick'");
    viewTvFeedback = view;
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
    NoticeDetailActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of running again on cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.ivLine = null;
    target.tvTime = null;
    target.tvDes = null;
    target.tvOrder = null;

    // Dropping the listeners releases the views' references to the activity held by the anonymous
    // listeners.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTvCheckOrder.setOnClickListener(null);
    viewTvCheckOrder = null;
    viewTvFeedback.setOnClickListener(null);
    viewTvFeedback = null;
  }
}
