/*
 * Binds StoreBean items into store list rows. Each row gets the shop name and a center-cropped
 * focus image, with the default picture as placeholder. The base adapter calls convert per item,
 * and convert casts it and passes it to bindStore.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.store.StoreBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class StoreListAdapter extends BaseQuickAdapter {

    public StoreListAdapter(int layoutResId, @Nullable List<StoreBean> data) {
        super(layoutResId, data);
    }

    public StoreListAdapter(@Nullable List<StoreBean> data) {
        super(data);
    }

    public StoreListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the data must be a StoreBean, or this cast throws ClassCastException.
        bindStore(helper, (StoreBean) item);
    }

    protected void bindStore(BaseViewHolder helper, StoreBean item) {
        helper.setText(R.id.tv_store_list_name, item.getShopName());

        // Unlike news items, a store has a single focus image value, which is passed straight to
        // the loader.
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext,
                item.getFocusImg(), (ImageView) helper.getView(R.id.iv_store_list), R.mipmap.icon_default_pic);
    }

}
