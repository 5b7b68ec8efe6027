/*
 * Looks up the four views of ADNeedsFragment's layout by id and assigns them to its annotated
 * fields. unbind clears those fields, and calling it a second time throws IllegalStateException.
 */
package com.brataren.mmiahotspot.client.fragment.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class ADNeedsFragment_ViewBinding implements Unbinder {
    private ADNeedsFragment target;

    /**
     * Each lookup throws if the id is missing or the view has another type, so the layout must
     * hold all four ids.
     */
    @UiThread
    public ADNeedsFragment_ViewBinding(ADNeedsFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
        target.rlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'rlRecommend'", RelativeLayout.class);
        target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    }

    /**
     * Nulls target before clearing, so a repeated call is caught by the null check.
     */
    @Override
    @CallSuper
    public void unbind() {
        ADNeedsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.rootLayout = null;
        target.rlRecommend = null;
        target.tvRecommend = null;
    }
}
