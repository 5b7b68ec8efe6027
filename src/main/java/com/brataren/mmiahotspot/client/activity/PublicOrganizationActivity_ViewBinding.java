/*
 * Connects PublicOrganizationActivity's four view fields and its back button to views found under
 * a root view, and clears them again in unbind. Each lookup is required, so a missing id or a
 * wrong view type fails at binding time. The back button forwards debounced clicks to the
 * activity's onClick.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.client.R;

public class PublicOrganizationActivity_ViewBinding implements Unbinder {

    /**
     * Set to null once unbind has run; used to detect a second unbind.
     */
    private PublicOrganizationActivity target;

    private View backView;

    @UiThread
    public PublicOrganizationActivity_ViewBinding(PublicOrganizationActivity target) {
        // Binds against the activity's decor view, which contains its content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublicOrganizationActivity_ViewBinding(final PublicOrganizationActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvNoMore = Utils.findRequiredViewAsType(source, R.id.tv_noMore, "field 'tvNoMore'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Kept so unbind can remove its listener.
        backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublicOrganizationActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.tvNoMore = null;
        target.tvTitle = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
