/*
 * Binds the theme radio group into the activity's field and routes clicks on tv_left to the
 * activity's onClick; unbind clears the field and removes the listener, and calling it a second
 * time throws.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.CustomCheckRadioGroup;

public class SubjectSelectActivity_ViewBinding implements Unbinder {
    private SubjectSelectActivity target;
    private View viewTvLeft;

    @UiThread
    public SubjectSelectActivity_ViewBinding(SubjectSelectActivity target) {
        // The decor view is the search root, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubjectSelectActivity_ViewBinding(final SubjectSelectActivity target, View source) {
        this.target = target;

        View view;
        target.customRadioGroup = Utils.findRequiredViewAsType(source, R.id.custom_radioGroup, "field 'customRadioGroup'", CustomCheckRadioGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_left, "method 'onClick'");
        this.viewTvLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubjectSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.customRadioGroup = null;

        // The listener captures target, so it is removed to stop the view from keeping the
        // activity reachable.
        this.viewTvLeft.setOnClickListener(null);
        this.viewTvLeft = null;
    }
}
