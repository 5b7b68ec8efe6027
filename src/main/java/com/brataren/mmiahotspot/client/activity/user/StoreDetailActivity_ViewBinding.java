/*
 * ButterKnife view binding for StoreDetailActivity: the constructor looks up required views by id,
 * assigns the activity's view fields, and routes clicks on the add, edit and back views to the
 * activity's OnClick through debouncing listeners. unbind clears those fields and listeners, and
 * calling it a second time throws.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class StoreDetailActivity_ViewBinding implements Unbinder {
    private StoreDetailActivity target;

    /**
     * The clicked views are kept only so that unbind can detach their listeners.
     */
    private View viewAddCommodity;
    private View viewStoreEdit;
    private View viewBack;

    @UiThread
    public StoreDetailActivity_ViewBinding(StoreDetailActivity target) {
        // Searches the whole window decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StoreDetailActivity_ViewBinding(final StoreDetailActivity target, View source) {
        this.target = target;

        View view;
        // A missing id fails here with the quoted field and method text in the error.
        view = Utils.findRequiredView(source, R.id.tv_add_commodity, "field 'tvAddCommodity' and method 'OnClick'");
        target.tvAddCommodity = Utils.castView(view, R.id.tv_add_commodity, "field 'tvAddCommodity'", TextView.class);
        viewAddCommodity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvStoreList = Utils.findRequiredViewAsType(source, R.id.rv_store_list, "field 'rvStoreList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_store_edit, "field 'ivEdit' and method 'OnClick'");
        target.ivEdit = Utils.castView(view, R.id.iv_store_edit, "field 'ivEdit'", ImageView.class);
        viewStoreEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // The back button has no field and is bound only for its click.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreDetailActivity target = this.target;
        // target is cleared first, so a repeated unbind hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddCommodity = null;
        target.tvTitle = null;
        target.rvStoreList = null;
        target.ivEdit = null;

        // Removing the listeners stops the views from holding the activity through their
        // callbacks.
        viewAddCommodity.setOnClickListener(null);
        viewAddCommodity = null;
        viewStoreEdit.setOnClickListener(null);
        viewStoreEdit = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
