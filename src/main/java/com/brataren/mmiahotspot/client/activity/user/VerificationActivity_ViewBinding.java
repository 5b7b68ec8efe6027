/*
 * Binds the verification screen's send, code and next views into a VerificationActivity, looking
 * them up under a given root or the window's decor view. Taps on send, next and back all go to the
 * activity's OnClick method. unbind clears the activity's three view fields, detaches all three
 * listeners and throws if it is called a second time.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class VerificationActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value means the bindings were already cleared.
     */
    private VerificationActivity target;

    private View viewSendCode;
    private View viewNext;
    private View viewBack;

    @UiThread
    public VerificationActivity_ViewBinding(VerificationActivity target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
        this.target = target;

        View view;
        // A missing id throws during construction, with this description in the message.
        view = Utils.findRequiredView(source, R.id.bt_sendcode, "field 'btnSendVCode' and method 'OnClick'");
        target.btnSendVCode = Utils.castView(view, R.id.bt_sendcode, "field 'btnSendVCode'", TextView.class);
        viewSendCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // The code field gets no listener here; the activity watches its text in bindListeners
        // instead.
        target.etCode = Utils.findRequiredViewAsType(source, R.id.edit_vcode, "field 'etCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'OnClick'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // Back is bound only for clicks, so viewBack is the sole reference unbind has to it.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
        viewBack = view;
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
        VerificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSendVCode = null;
        target.etCode = null;
        target.tvNext = null;

        // Detaching the listeners stops these views' anonymous listeners from holding on to the
        // cleared activity.
        viewSendCode.setOnClickListener(null);
        viewSendCode = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
