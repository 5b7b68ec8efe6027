/*
 * Binds a list of MobileCategoryMini items to a caller-supplied row layout, writing each
 * category's name into the tvChannel text view.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

public class PublishCategoryAdapter extends BaseQuickAdapter {

    public PublishCategoryAdapter(@LayoutRes int layoutResId, @NonNull List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // Every list item is cast to MobileCategoryMini, so the data list must hold only that
        // type.
        convertCategory(holder, (MobileCategoryMini) o);
    }

    protected void convertCategory(BaseViewHolder holder, MobileCategoryMini item) {
        holder.setText(R.id.tvChannel, item.getName());
    }
}
