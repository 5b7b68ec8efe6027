/*
 * Fills the fragment's four view fields by looking up each id in the given root view and checking
 * its type; a missing view fails with an error naming the field. unbind clears the same fields
 * again, and the fragment calls it from onDestroyView.
 */
package com.brataren.mmiahotspot.client.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.client.R;

public class HomeAttentionFragment_ViewBinding implements Unbinder {
    private HomeAttentionFragment target;

    @UiThread
    public HomeAttentionFragment_ViewBinding(HomeAttentionFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
                TextView.class);
        target.rvAttention = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rvAttention'",
                RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'",
                TwinklingRefreshLayout.class);
        target.vsLogin = Utils.findRequiredViewAsType(source, R.id.vs_login, "field 'vsLogin'",
                ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeAttentionFragment target = this.target;
        // A second unbind throws, because the first call cleared target, so the fields are nulled
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rvAttention = null;
        target.refreshLayout = null;
        target.vsLogin = null;
    }
}
