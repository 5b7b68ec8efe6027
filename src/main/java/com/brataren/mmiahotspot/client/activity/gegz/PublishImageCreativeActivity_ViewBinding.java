/*
 * Connects PublishImageCreativeActivity's view fields and its OnClick handler to the inflated
 * layout through ButterKnife's Unbinder contract. The constructor looks up six required views by
 * id, stores them in the activity's fields, and wires three click targets to that one OnClick
 * method through debouncing listeners. unbind reverses this a single time: it clears the fields
 * and detaches the listeners, and a second call throws.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class PublishImageCreativeActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private PublishImageCreativeActivity target;

    /**
     * Kept only so unbind can remove their listeners; tv_right is also stored in an activity
     * field, while the other two views are not.
     */
    private View tvRightView;
    private View btnBackView;
    private View llCategoryView;

    @UiThread
    public PublishImageCreativeActivity_ViewBinding(PublishImageCreativeActivity target) {
        // Uses the window's decor view as the root, so ids resolve anywhere in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishImageCreativeActivity_ViewBinding(final PublishImageCreativeActivity target, View source) {
        this.target = target;

        target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_pics_title, "field 'etTitle'", EditText.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // tv_right is both a field and a click target, so it is fetched untyped, then cast, and
        // the same view instance gets the listener.
        View view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'OnClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_category, "method 'OnClick'");
        llCategoryView = view;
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
        PublishImageCreativeActivity target = this.target;
        // Stops a second unbind here, before the view references below are used, since they would
        // already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvImage = null;
        target.etTitle = null;
        target.etContent = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.tvCategory = null;

        tvRightView.setOnClickListener(null);
        tvRightView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        llCategoryView.setOnClickListener(null);
        llCategoryView = null;
    }
}
