/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseMultiItemQuickAdapter),
 * which no registry serves: each item names its type (MultiItemEntity), each type its layout (addItemType).
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // A type that was never passed to addItemType throws IllegalStateException here. The
        // library does not stop at this point: it looks up a not-found layout id and fails later,
        // when it tries to inflate that id.
        int layoutResId = layouts == null ? 0 : layouts.get(viewType);
        if (layoutResId == 0) {
            throw new IllegalStateException("no layout added by addItemType for item type " + viewType);
        }
        return createBaseViewHolder(parent, layoutResId);
    }
}
