/*
 * Binds MyCommentListActivity's title, back button, divider line and list to its fields, and sends
 * back-button clicks to its onClick. Only the back button gets a listener, so it is the one view
 * kept for unbind. unbind nulls the four fields, detaches that listener, and throws if it is
 * called a second time.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class MyCommentListActivity_ViewBinding implements Unbinder {
    private MyCommentListActivity target;
    /**
     * This is held only so unbind can remove the back button's click listener.
     */
    private View viewBtnBack;

    @UiThread
    public MyCommentListActivity_ViewBinding(MyCommentListActivity target) {
        // The decor view is searched, so setContentView must come before binding or the required
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCommentListActivity_ViewBinding(final MyCommentListActivity target, View source) {
        this.target = target;
        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivLine = Utils.findRequiredViewAsType(source, R.id.activity_content_line, "field 'ivLine'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCommentListActivity target = this.target;
        // A null target means unbind already ran, so a repeat call is refused.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.btnBack = null;
        target.ivLine = null;
        target.recyclerView = null;

        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
