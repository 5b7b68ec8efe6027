/*
 * Generated-style view binding that finds the activity's refresh layout and list by id and
 * forwards clicks on the back button to the activity's onClick. unbind releases those references
 * and may run only once.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.client.R;

public class PublicPersonActivity_ViewBinding implements Unbinder {
    private PublicPersonActivity target;

    private View backView;

    @UiThread
    public PublicPersonActivity_ViewBinding(PublicPersonActivity target) {
        // Searches the whole window's decor view, so views anywhere in the content layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublicPersonActivity_ViewBinding(final PublicPersonActivity target, View source) {
        this.target = target;

        // A required view that is missing or of the wrong type throws at bind time instead of
        // leaving the field null.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        // Debouncing drops repeated clicks that arrive in quick succession.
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
        PublicPersonActivity target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
