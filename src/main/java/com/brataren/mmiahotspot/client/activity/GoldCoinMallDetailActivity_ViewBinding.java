/*
 * Binds GoldCoinMallDetailActivity's annotated fields to its layout views. It routes clicks on
 * btn_back, tv_cancle and tv_confirm to the activity's single onClick, which tells them apart by
 * view id. The one-argument constructor binds against the window's decor view. unbind clears the
 * thirteen view fields, detaches the three listeners, and can run only once.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class GoldCoinMallDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  private GoldCoinMallDetailActivity target;

  /**
   * The three clickable views are held only so that unbind can remove their listeners.
   */
  private View viewBtnBack;

  private View viewTvCancle;

  private View viewTvConfirm;

  @UiThread
  public GoldCoinMallDetailActivity_ViewBinding(GoldCoinMallDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldCoinMallDetailActivity_ViewBinding(final GoldCoinMallDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // btn_back is both a field and a click source, so it is found once, cast for the field and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // Each listener is ButterKnife's DebouncingOnClickListener, which drops rapid repeat clicks.
    // This comes on top of the ClickUtil check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are bound as fields only; a missing or wrongly typed view throws with the quoted
    // field name.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.top, "field 'rlTop'", RelativeLayout.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.activity_content_line, "field 'ivLine'", ImageView.class);
    target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tvGoldNum'", TextView.class);
    target.ivFocusImg = Utils.findRequiredViewAsType(source, R.id.iv_focusimg, "field 'ivFocusImg'", ImageView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvPriceNum = Utils.findRequiredViewAsType(source, R.id.tv_price_num, "field 'tvPriceNum'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.rlDialog = Utils.findRequiredViewAsType(source, R.id.rl_dialog, "field 'rlDialog'", RelativeLayout.class);
    // tv_cancle and tv_confirm have listeners but no fields, so they are found without a cast.
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onClick'");
    viewTvCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    viewTvConfirm = view;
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
    GoldCoinMallDetailActivity target = this.target;
    // A second call throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.rlTop = null;
    target.ivLine = null;
    target.tvGoldNum = null;
    target.ivFocusImg = null;
    target.tvDes = null;
    target.tvPriceNum = null;
    target.etPhone = null;
    target.etAddress = null;
    target.etName = null;
    target.tvPrompt = null;
    target.rlDialog = null;

    // Removing the listeners stops these views from holding the activity through the forwarding
    // callbacks.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTvCancle.setOnClickListener(null);
    viewTvCancle = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
