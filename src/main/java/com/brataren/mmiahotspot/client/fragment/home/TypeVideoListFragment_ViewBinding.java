/*
 * Binds TypeVideoListFragment to its layout. The constructor fills seven view fields by id and
 * routes taps on the search icon, debounced, to the fragment's onClick. The search icon is both a
 * field and a click source, so its view is found once and then cast. unbind undoes the constructor
 * once by clearing the fields and the single listener, and calling it again throws.
 */
package com.brataren.mmiahotspot.client.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.client.R;

public class TypeVideoListFragment_ViewBinding implements Unbinder {
    private TypeVideoListFragment target;

    /**
     * Holds the search icon only so that unbind can remove its listener.
     */
    private View searchView;

    @UiThread
    public TypeVideoListFragment_ViewBinding(final TypeVideoListFragment target, View source) {
        this.target = target;

        View view;
        target.rlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'rlRecommend'", RelativeLayout.class);
        target.tvRecommed = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommed'", TextView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'recycler'", RecyclerView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'rootLayout'", LinearLayout.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlSearch'", RelativeLayout.class);
        // The description names both uses, so a missing view reports the field and the method
        // together.
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
        // castView checks the type of the view already found rather than searching again.
        target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TypeVideoListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind hits the guard instead of
        // touching already-cleared state.
        this.target = null;

        target.rlRecommend = null;
        target.tvRecommed = null;
        target.refresh = null;
        target.recycler = null;
        target.rootLayout = null;
        target.rlSearch = null;
        target.ivSearch = null;

        // The listener captures the fragment, so detaching it drops that reference.
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
