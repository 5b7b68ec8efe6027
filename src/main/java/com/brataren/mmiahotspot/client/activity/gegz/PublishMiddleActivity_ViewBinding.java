/*
 * Binds PublishMiddleActivity's two labels and routes clicks on rl1, rl2 and btn_back to its
 * single OnClick method, which tells them apart by view id. unbind clears the labels and detaches
 * the listeners once; a second call throws because target is already null.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class PublishMiddleActivity_ViewBinding implements Unbinder {
    private PublishMiddleActivity target;

    /**
     * Kept only so unbind can detach their listeners; none of these views has an activity field.
     */
    private View rl1View;
    private View rl2View;
    private View btnBackView;

    @UiThread
    public PublishMiddleActivity_ViewBinding(PublishMiddleActivity target) {
        // Uses the window's decor view as the root, so ids resolve anywhere in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishMiddleActivity_ViewBinding(final PublishMiddleActivity target, View source) {
        this.target = target;

        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        // findRequiredView throws when the id is missing from the layout, so a layout without rl1
        // fails at bind time rather than on the first click.
        View view = Utils.findRequiredView(source, R.id.rl1, "method 'OnClick'");
        rl1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl2, "method 'OnClick'");
        rl2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishMiddleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv1 = null;
        target.tv2 = null;

        rl1View.setOnClickListener(null);
        rl1View = null;
        rl2View.setOnClickListener(null);
        rl2View = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
