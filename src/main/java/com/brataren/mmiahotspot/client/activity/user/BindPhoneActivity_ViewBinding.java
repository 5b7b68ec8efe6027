/*
 * Connects BindPhoneActivity's widget fields and click handling to the views in its layout through
 * ButterKnife's Unbinder contract. The constructor looks up each view by resource id under a
 * source view and assigns the typed ones into the activity's fields. It routes clicks from six
 * views into the activity's single onViewClicked method. The clickable views are also kept here so
 * that unbind can detach their listeners; unbind must follow construction and may run only once.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is cleared in unbind, and a null value there marks the bindings as
   * already released.
   */
  private BindPhoneActivity target;

  /**
   * Clickable views kept only so that unbind can remove the listeners set on them. btn_back has no
   * activity field, so backView is the only reference to it.
   */
  private View submitView;
  private View deleteUsernameView;
  private View deletePwdView;
  private View passwordJudgeView;
  private View sendVCodeView;
  private View backView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's inflated layout and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is absent. A
    // layout without btn_submit therefore stops binding here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // Each clickable view gets its own debouncing listener, but every listener passes the clicked
    // view into onViewClicked, so that one method receives all clicks from this screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does the lookup and a checked cast in one step. These three text
    // fields get no listener.
    target.editUserName = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'editUserName'", EditText.class);
    target.editVCode = Utils.findRequiredViewAsType(source, R.id.edit_vcode, "field 'editVCode'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_username_delete, "field 'ivUsernameDelete' and method 'onViewClicked'");
    target.ivUsernameDelete = Utils.castView(view, R.id.iv_username_delete, "field 'ivUsernameDelete'", ImageView.class);
    deleteUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd_delete, "field 'ivPwdDelete' and method 'onViewClicked'");
    target.ivPwdDelete = Utils.castView(view, R.id.iv_pwd_delete, "field 'ivPwdDelete'", ImageView.class);
    deletePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_judge, "field 'ivPasswordJudge' and method 'onViewClicked'");
    target.ivPasswordJudge = Utils.castView(view, R.id.iv_password_judge, "field 'ivPasswordJudge'", ImageView.class);
    passwordJudgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sendvcode, "field 'btnSendVCode' and method 'onViewClicked'");
    target.btnSendVCode = Utils.castView(view, R.id.btn_sendvcode, "field 'btnSendVCode'", TextView.class);
    sendVCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llPwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
    // The back button is bound for clicks only; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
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
    BindPhoneActivity target = this.target;
    // A second unbind finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.editUserName = null;
    target.editVCode = null;
    target.editPassword = null;
    target.ivUsernameDelete = null;
    target.ivPwdDelete = null;
    target.ivPasswordJudge = null;
    target.btnSendVCode = null;
    target.llPwd = null;

    // Removing each listener drops the anonymous listener's hold on the captured activity.
    submitView.setOnClickListener(null);
    submitView = null;
    deleteUsernameView.setOnClickListener(null);
    deleteUsernameView = null;
    deletePwdView.setOnClickListener(null);
    deletePwdView = null;
    passwordJudgeView.setOnClickListener(null);
    passwordJudgeView = null;
    sendVCodeView.setOnClickListener(null);
    sendVCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
