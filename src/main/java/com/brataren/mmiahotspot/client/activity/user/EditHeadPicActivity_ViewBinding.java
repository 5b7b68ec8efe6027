/*
 * Binds an EditHeadPicActivity's views to its fields and sends clicks on three views to its single
 * onClick method, using ButterKnife's helpers. The constructor looks each view up by id in the
 * given source view, and a missing required id fails there. It keeps the clickable views so that
 * unbind can detach their listeners. unbind clears the fields and listeners, and it can run only
 * once per binding.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class EditHeadPicActivity_ViewBinding implements Unbinder {
    private EditHeadPicActivity target;
    private View viewBtnTake;
    private View viewBtnPick;
    /**
     * rl_main has no field on the activity, so it is held here only so unbind can remove its click
     * listener.
     */
    private View viewRlMain;

    @UiThread
    public EditHeadPicActivity_ViewBinding(EditHeadPicActivity target) {
        // With no source given, the lookup searches the window's decor view, so the content view
        // must already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditHeadPicActivity_ViewBinding(final EditHeadPicActivity target, View source) {
        this.target = target;
        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.img_head_pic, "field 'imageView'", ImageView.class);
        // One lookup serves both the field and the listener, so the same view object gets the cast
        // field and the click handler.
        view = Utils.findRequiredView(source, R.id.btn_take, "field 'btnTake' and method 'onClick'");
        target.btnTake = Utils.castView(view, R.id.btn_take, "field 'btnTake'", TextView.class);
        viewBtnTake = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pick, "field 'btnPick' and method 'onClick'");
        target.btnPick = Utils.castView(view, R.id.btn_pick, "field 'btnPick'", TextView.class);
        viewBtnPick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_main, "method 'onClick'");
        viewRlMain = view;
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
        EditHeadPicActivity target = this.target;
        // target is the only mark of a live binding, so a second unbind finds it null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.btnTake = null;
        target.btnPick = null;

        // Removing the listeners drops the anonymous classes that hold the activity, after which
        // the cleared view references can be released.
        viewBtnTake.setOnClickListener(null);
        viewBtnTake = null;
        viewBtnPick.setOnClickListener(null);
        viewBtnPick = null;
        viewRlMain.setOnClickListener(null);
        viewRlMain = null;
    }
}
