/*
 * Connects the views of a registration screen to fields of a RegisterActivity and sends clicks on
 * six of them to that activity's single onClick method, then undoes both in unbind. The
 * constructor looks up each view by id under a root view and stores it in the matching activity
 * field. It also keeps its own reference to each clickable view so that unbind can detach those
 * listeners later. Each instance can be unbound only once.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * The six View fields keep the clickable views so unbind can clear their listeners; the back
   * button has no activity field, so this class holds the only reference to it.
   */
  private View usernameDeleteView;

  private View pwdDeleteView;

  private View sendVCodeView;

  private View registerView;

  private View judgeView;

  private View backView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set before this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different class; the
    // quoted text only names the field in that error message.
    target.editUserName = Utils.findRequiredViewAsType(source, R.id.register_edit_username, "field 'editUserName'", EditText.class);
    target.editVCode = Utils.findRequiredViewAsType(source, R.id.register_edit_vcode, "field 'editVCode'", EditText.class);
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.register_edit_password, "field 'edit_password'", EditText.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    View view;
    // The lookup and the cast are split because the same view is needed both for the field and for
    // the click listener.
    view = Utils.findRequiredView(source, R.id.iv_register_username_delete, "field 'ivUsernameDelete' and method 'onClick'");
    target.ivUsernameDelete = Utils.castView(view, R.id.iv_register_username_delete, "field 'ivUsernameDelete'", ImageView.class);
    usernameDeleteView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has finished
    // being handled on the main thread, so a quick double tap produces one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same target.onClick, so that method has to tell the views
        // apart, for example by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_register_pwd_delete, "field 'ivPwdDelete' and method 'onClick'");
    target.ivPwdDelete = Utils.castView(view, R.id.iv_register_pwd_delete, "field 'ivPwdDelete'", ImageView.class);
    pwdDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn_sendvcode, "field 'btnSendVCode' and method 'onClick'");
    target.btnSendVCode = Utils.castView(view, R.id.register_btn_sendvcode, "field 'btnSendVCode'", TextView.class);
    sendVCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_btn_ok, "field 'registerBtn' and method 'onClick'");
    target.registerBtn = Utils.castView(view, R.id.register_btn_ok, "field 'registerBtn'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_judge, "field 'ivPasswordJudge' and method 'onClick'");
    target.ivPasswordJudge = Utils.castView(view, R.id.iv_password_judge, "field 'ivPasswordJudge'", ImageView.class);
    judgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // Only a click handler is wired here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.register_btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind call finds target already null and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field assigned in the constructor, including the ones with click
    // handlers, so the activity stops holding these views.
    target.editUserName = null;
    target.editVCode = null;
    target.edit_password = null;
    target.tvAgreement = null;
    target.ivUsernameDelete = null;
    target.ivPwdDelete = null;
    target.btnSendVCode = null;
    target.tvLogin = null;
    target.registerBtn = null;
    target.ivPasswordJudge = null;
    target.checkbox = null;

    // Removing each listener drops the anonymous listener objects, which capture the activity,
    // before the view references are cleared.
    usernameDeleteView.setOnClickListener(null);
    usernameDeleteView = null;
    pwdDeleteView.setOnClickListener(null);
    pwdDeleteView = null;
    sendVCodeView.setOnClickListener(null);
    sendVCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    judgeView.setOnClickListener(null);
    judgeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
