/*
 * Connects OldMovieListFragment to its layout by finding the recycler list and the refresh wrapper
 * by id and writing them into the fragment's fields. unbind later nulls both fields. No click
 * handlers are attached, so nothing else needs detaching.
 */
package com.brataren.mmiahotspot.client.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.client.R;

public class OldMovieListFragment_ViewBinding implements Unbinder {
    private OldMovieListFragment target;

    @UiThread
    public OldMovieListFragment_ViewBinding(OldMovieListFragment target, View source) {
        this.target = target;
        // The lookup fails with an error naming the field if the id is missing or the view has a
        // different type.
        target.rvMovie = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'rvMovie'", RecyclerView.class);
        target.tRefreshL = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'tRefreshL'", TwinklingRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OldMovieListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMovie = null;
        target.tRefreshL = null;
    }
}
