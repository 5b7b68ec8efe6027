/*
 * Wires LoginActivity's view fields and click handling to its layout, and undoes that wiring. The
 * constructor looks up each view by id under a root view and assigns the typed ones into the
 * activity's fields. Each clickable view gets a debouncing listener that forwards to the
 * activity's single onClick, and is also kept in a field here. unbind later uses those fields to
 * detach the listeners, and it also clears the activity's view fields.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value means the bindings are already
   * released.
   */
  private LoginActivity target;

  /**
   * The views that carry click listeners, kept only so unbind can detach them; five of them (back,
   * register, retrieve and the three login icons) have no matching field on the activity.
   */
  private View ivPhoneEmailDeleteView;
  private View ivPwdDeleteView;
  private View showPasswordView;
  private View loginBtnView;
  private View backBtnView;
  private View gotoRegisterView;
  private View gotoRetrieveView;
  private View weiboLoginView;
  private View weixinLoginView;
  private View qqLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs or the lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is absent or the view is not an
    // EditText; the description string only feeds that error message.
    target.editName = Utils.findRequiredViewAsType(source, R.id.login_edit_username, "field 'editName'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.login_edit_password, "field 'editPassword'", EditText.class);
    // The view is looked up once and then used twice: it is cast into the activity's field and it
    // also receives the click listener.
    view = Utils.findRequiredView(source, R.id.iv_phone_email_delete, "field 'ivPhoneEmailDelete' and method 'onClick'");
    target.ivPhoneEmailDelete = Utils.castView(view, R.id.iv_phone_email_delete, "field 'ivPhoneEmailDelete'", ImageView.class);
    ivPhoneEmailDeleteView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call the same onClick, which receives the clicked view and must tell
        // the cases apart by its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_pwd_delete, "field 'ivPwdDelete' and method 'onClick'");
    target.ivPwdDelete = Utils.castView(view, R.id.iv_user_pwd_delete, "field 'ivPwdDelete'", ImageView.class);
    ivPwdDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_judge, "field 'showPassword' and method 'onClick'");
    target.showPassword = Utils.castView(view, R.id.iv_password_judge, "field 'showPassword'", ImageView.class);
    showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvApi = Utils.findRequiredViewAsType(source, R.id.tv_api, "field 'tvApi'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    // The back button is bound only for clicks; no activity field refers to it.
    view = Utils.findRequiredView(source, R.id.login_btn_back, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_goto_register, "method 'onClick'");
    gotoRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_goto_retrieve, "method 'onClick'");
    gotoRetrieveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each of the three login icons follows the same pattern: a click-only binding with no
    // activity field.
    view = Utils.findRequiredView(source, R.id.iv_login_weibologin, "method 'onClick'");
    weiboLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_weixinlogin, "method 'onClick'");
    weixinLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_qqlogin, "method 'onClick'");
    qqLoginView = view;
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
    LoginActivity target = this.target;
    // A second unbind call fails here instead of acting on released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets below, so the null check above stays accurate for any later
    // call.
    this.target = null;

    target.editName = null;
    target.editPassword = null;
    target.ivPhoneEmailDelete = null;
    target.ivPwdDelete = null;
    target.showPassword = null;
    target.loginBtn = null;
    target.tvApi = null;
    target.rootLayout = null;

    // Each listener holds the activity, so removing it drops that reference from the view; each
    // view field is then nulled as well.
    ivPhoneEmailDeleteView.setOnClickListener(null);
    ivPhoneEmailDeleteView = null;
    ivPwdDeleteView.setOnClickListener(null);
    ivPwdDeleteView = null;
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    gotoRegisterView.setOnClickListener(null);
    gotoRegisterView = null;
    gotoRetrieveView.setOnClickListener(null);
    gotoRetrieveView = null;
    weiboLoginView.setOnClickListener(null);
    weiboLoginView = null;
    weixinLoginView.setOnClickListener(null);
    weixinLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
  }
}
