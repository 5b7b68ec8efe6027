/*
 * Binds the update-account screen's views into fields of an UpdateAccountActivity and sends clicks
 * on six views to its single onViewClicked method, which tells them apart by the view it is given.
 * The constructor looks each view up by id under the source view, casting it where the field needs
 * a specific widget type. Each clickable view is also kept in a private field of this class, so
 * that unbind can remove its listener. unbind clears the activity's fields and listeners and then
 * drops the target, so a second call throws instead of touching views that are already released.
 */
package com.brataren.mmiahotspot.client.activity.user;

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

public class UpdateAccountActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null at the end of unbind, which marks the bindings
   * as cleared.
   */
  private UpdateAccountActivity target;

  /**
   * Clickable views are held here only so unbind can remove their listeners later; the activity's
   * own fields are nulled separately.
   */
  private View viewUploadHeader;

  private View viewUpdate;

  private View viewSendVcode;

  private View viewMale;

  private View viewFemale;

  private View viewBack;

  @UiThread
  public UpdateAccountActivity_ViewBinding(UpdateAccountActivity target) {
    // With no source given, views are searched in the whole window, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateAccountActivity_ViewBinding(final UpdateAccountActivity target, View source) {
    this.target = target;

    View view;
    // A view that is absent or of the wrong type makes Butter Knife throw at bind time; the quoted
    // text only names the field in that error.
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.ivNameTip = Utils.findRequiredViewAsType(source, R.id.iv_name_tip, "field 'ivNameTip'", ImageView.class);
    target.editIntroduce = Utils.findRequiredViewAsType(source, R.id.edit_introduce, "field 'editIntroduce'", EditText.class);
    target.ivIntroduceTip = Utils.findRequiredViewAsType(source, R.id.iv_introduce_tip, "field 'ivIntroduceTip'", ImageView.class);
    target.ivHeaderTip = Utils.findRequiredViewAsType(source, R.id.iv_header_tip, "field 'ivHeaderTip'", ImageView.class);
    // Found first as a plain View because it is used twice: once cast into the activity's field
    // and once as the view that takes the click listener.
    view = Utils.findRequiredView(source, R.id.iv_upload_header, "field 'ivUploadHeader' and method 'onViewClicked'");
    target.ivUploadHeader = Utils.castView(view, R.id.iv_upload_header, "field 'ivUploadHeader'", ImageView.class);
    viewUploadHeader = view;
    // The debouncing listener drops a click that comes too soon after another handled click, so a
    // quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editRunName = Utils.findRequiredViewAsType(source, R.id.edit_run_name, "field 'editRunName'", EditText.class);
    target.ivRunNameTip = Utils.findRequiredViewAsType(source, R.id.iv_run_name_tip, "field 'ivRunNameTip'", ImageView.class);
    target.editNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'editNumber'", EditText.class);
    target.ivNumberTip = Utils.findRequiredViewAsType(source, R.id.iv_number_tip, "field 'ivNumberTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'rlLayout'", RelativeLayout.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.ivPhoneTip = Utils.findRequiredViewAsType(source, R.id.iv_phone_tip, "field 'ivPhoneTip'", ImageView.class);
    target.editVCode = Utils.findRequiredViewAsType(source, R.id.edit_vcode, "field 'editVCode'", EditText.class);
    target.ivVcodeTip = Utils.findRequiredViewAsType(source, R.id.iv_vcode_tip, "field 'ivVcodeTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_vcode, "field 'tvSendVcode' and method 'onViewClicked'");
    target.tvSendVcode = Utils.castView(view, R.id.tv_send_vcode, "field 'tvSendVcode'", TextView.class);
    viewSendVcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Divider views are stored as plain Views, so no cast is done and no wrong-type error can
    // arise for them.
    target.divde3 = Utils.findRequiredView(source, R.id.view_divide3, "field 'divde3'");
    target.divide2 = Utils.findRequiredView(source, R.id.view_divide2, "field 'divide2'");
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_male, "field 'tvMale' and method 'onViewClicked'");
    target.tvMale = Utils.castView(view, R.id.tv_male, "field 'tvMale'", TextView.class);
    viewMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_female, "field 'tvFemale' and method 'onViewClicked'");
    target.tvFemale = Utils.castView(view, R.id.tv_female, "field 'tvFemale'", TextView.class);
    viewFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button has no field in the activity; it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateAccountActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the listener fields below after
    // they were set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields leaves the activity holding no references to views of a layout that is
    // being torn down.
    target.editName = null;
    target.ivNameTip = null;
    target.editIntroduce = null;
    target.ivIntroduceTip = null;
    target.ivHeaderTip = null;
    target.ivUploadHeader = null;
    target.editRunName = null;
    target.ivRunNameTip = null;
    target.editNumber = null;
    target.ivNumberTip = null;
    target.tvUpdate = null;
    target.rlLayout = null;
    target.editPhone = null;
    target.ivPhoneTip = null;
    target.editVCode = null;
    target.ivVcodeTip = null;
    target.tvSendVcode = null;
    target.divde3 = null;
    target.divide2 = null;
    target.rlPhone = null;
    target.tvMale = null;
    target.tvFemale = null;

    // Each listener captures the target, so it is detached before the view reference is dropped.
    viewUploadHeader.setOnClickListener(null);
    viewUploadHeader = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewSendVcode.setOnClickListener(null);
    viewSendVcode = null;
    viewMale.setOnClickListener(null);
    viewMale = null;
    viewFemale.setOnClickListener(null);
    viewFemale = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // Cleared last, so the check at the top of this method catches any later call.
    this.target = null;
  }
}
