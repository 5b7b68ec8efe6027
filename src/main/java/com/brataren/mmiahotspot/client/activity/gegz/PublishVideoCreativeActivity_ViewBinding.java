/*
 * Connects PublishVideoCreativeActivity's annotated fields to views found by id and routes clicks
 * on five views to its OnClick method. The constructor fills the fields, attaches debouncing click
 * listeners and keeps each clickable view in a private field. unbind later clears the activity's
 * fields and removes those listeners, and it can run only once.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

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

public class PublishVideoCreativeActivity_ViewBinding implements Unbinder {
    private PublishVideoCreativeActivity target;

    @UiThread
    public PublishVideoCreativeActivity_ViewBinding(PublishVideoCreativeActivity target) {
        // With only the activity given, views are looked up under its window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishVideoCreativeActivity_ViewBinding(final PublishVideoCreativeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_pics_title, "field 'etTitle'", EditText.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // tv_right is both a field and a click source, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'OnClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        // Kept so that unbind can detach the listener.
        tvRightView = view;
        // DebouncingOnClickListener ignores clicks that follow too closely, and OnClick adds its
        // own ClickUtil gate on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play_btn, "field 'ivPlay'", ImageView.class);
        target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tvLength'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        ivDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
        // The back, video tile and category views have no field; only their listeners are
        // attached.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_video, "method 'OnClick'");
        rlVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_category, "method 'OnClick'");
        llCategoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishVideoCreativeActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etTitle = null;
        target.etContent = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.ivCover = null;
        target.ivPlay = null;
        target.tvLength = null;
        target.ivDelete = null;
        target.tvCategory = null;

        // Removing the listeners stops these views from calling into the activity after unbinding.
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        rlVideoView.setOnClickListener(null);
        rlVideoView = null;
        llCategoryView.setOnClickListener(null);
        llCategoryView = null;
    }

    private View tvRightView;
    private View ivDeleteView;
    private View btnBackView;
    private View rlVideoView;
    private View llCategoryView;
}
