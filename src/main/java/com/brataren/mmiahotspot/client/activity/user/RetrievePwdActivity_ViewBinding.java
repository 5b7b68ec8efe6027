/*
 * Connects RetrievePwdActivity's view fields to its layout and routes its clicks to the activity's
 * onClick. The constructor looks up each id under the source view, which defaults to the window's
 * decor view. It casts each view into the matching target field and attaches a
 * DebouncingOnClickListener to the six clickable ids. A reference to each clickable view is kept
 * so that unbind can later remove its listener and null the target's fields. unbind may be called
 * only once.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class RetrievePwdActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind. A second unbind call sees this and throws.
     */
    private RetrievePwdActivity target;

    /**
     * These references are kept only so that unbind can detach the click listeners. btn_back has
     * no field in the activity, so viewBack is its only reference.
     */
    private View viewOk;
    private View viewRePwdDelete;
    private View viewPwdDelete;
    private View viewBack;
    private View viewSendCode;
    private View viewUserNameDelete;

    @UiThread
    public RetrievePwdActivity_ViewBinding(RetrievePwdActivity target) {
        // Uses the whole decor view as the search root, so the content view must already be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RetrievePwdActivity_ViewBinding(final RetrievePwdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view has another type, so the layout ids and field types must stay in step.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.editUserName = Utils.findRequiredViewAsType(source, R.id.retrieve_edit_username, "field 'editUserName'", EditText.class);
        // The view is looked up once and used for both the field cast and the click listener.
        view = Utils.findRequiredView(source, R.id.iv_username_delete, "field 'ivUserNameDelete' and method 'onClick'");
        target.ivUserNameDelete = Utils.castView(view, R.id.iv_username_delete, "field 'ivUserNameDelete'", ImageView.class);
        viewUserNameDelete = view;
        // Each listener passes the clicked view itself, so the activity's onClick decides what to
        // do by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.editVCode = Utils.findRequiredViewAsType(source, R.id.retrieve_edit_vcode, "field 'editVCode'", EditText.class);
        target.editPwd = Utils.findRequiredViewAsType(source, R.id.retrieve_edit_password, "field 'editPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_edit_pwd_delete, "field 'ivPwdDelete' and method 'onClick'");
        target.ivPwdDelete = Utils.castView(view, R.id.iv_edit_pwd_delete, "field 'ivPwdDelete'", ImageView.class);
        viewPwdDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.editRePassword = Utils.findRequiredViewAsType(source, R.id.retrieve_edit_re_password, "field 'editRePassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_edit_re_pwd_delete, "field 'ivRePwdDelete' and method 'onClick'");
        target.ivRePwdDelete = Utils.castView(view, R.id.iv_edit_re_pwd_delete, "field 'ivRePwdDelete'", ImageView.class);
        viewRePwdDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.retrieve_btn_sendvcode, "field 'btnSendCode' and method 'onClick'");
        target.btnSendCode = Utils.castView(view, R.id.retrieve_btn_sendvcode, "field 'btnSendCode'", TextView.class);
        viewSendCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.retrieve_btn_ok, "field 'btnOk' and method 'onClick'");
        target.btnOk = Utils.castView(view, R.id.retrieve_btn_ok, "field 'btnOk'", TextView.class);
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btn_back is bound only for its click and not to a field.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        viewBack = view;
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
        RetrievePwdActivity target = this.target;
        // Throws on a second unbind, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so that the activity keeps no views after unbinding.
        target.tvTitle = null;
        target.editUserName = null;
        target.ivUserNameDelete = null;
        target.editVCode = null;
        target.editPwd = null;
        target.ivPwdDelete = null;
        target.editRePassword = null;
        target.ivRePwdDelete = null;
        target.btnSendCode = null;
        target.btnOk = null;

        // Each listener is removed before its reference is dropped, so the views stop holding
        // listeners that capture target.
        viewUserNameDelete.setOnClickListener(null);
        viewUserNameDelete = null;
        viewPwdDelete.setOnClickListener(null);
        viewPwdDelete = null;
        viewRePwdDelete.setOnClickListener(null);
        viewRePwdDelete = null;
        viewSendCode.setOnClickListener(null);
        viewSendCode = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
