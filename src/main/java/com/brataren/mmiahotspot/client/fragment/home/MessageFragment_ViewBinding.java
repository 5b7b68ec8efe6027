/*
 * Connects MessageFragment to its inflated layout. The constructor looks up four required widgets
 * by id and stores them in the fragment's fields. It also gives the two list rows click listeners
 * that forward to the fragment's OnClick. The constructor runs first. unbind then clears the
 * fields and listeners once, and a second call throws.
 */
package com.brataren.mmiahotspot.client.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class MessageFragment_ViewBinding implements Unbinder {
    private MessageFragment target;

    /**
     * These rows have no field on the fragment, so the binder keeps them only so that unbind can
     * detach their listeners.
     */
    private View systemView;
    private View interactView;

    @UiThread
    public MessageFragment_ViewBinding(final MessageFragment target, View source) {
        this.target = target;

        View view;
        target.btSend = Utils.findRequiredViewAsType(source, R.id.bt_send, "field 'btSend'", Button.class);
        target.btRefresh = Utils.findRequiredViewAsType(source, R.id.bt_refresh_msg, "field 'btRefresh'", Button.class);
        target.tvInteractNum = Utils.findRequiredViewAsType(source, R.id.tv_interact_num, "field 'tvInteractNum'", TextView.class);
        target.tvSystemNum = Utils.findRequiredViewAsType(source, R.id.tv_system_num, "field 'tvSystemNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_system, "method 'OnClick'");
        systemView = view;
        // The debouncing listener drops taps that come in before the previous one is handled. Both
        // rows share one handler, which tells them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_interact, "method 'OnClick'");
        interactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MessageFragment target = this.target;
        // target is nulled right after this check, so any repeat call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btSend = null;
        target.btRefresh = null;
        target.tvInteractNum = null;
        target.tvSystemNum = null;

        // The anonymous listeners capture the fragment, so removing them releases that reference.
        systemView.setOnClickListener(null);
        systemView = null;
        interactView.setOnClickListener(null);
        interactView = null;
    }
}
