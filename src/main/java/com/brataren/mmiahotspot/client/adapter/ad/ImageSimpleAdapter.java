/*
 * Shows a list of image address strings, loading each one center-cropped into the row's image view
 * with a default picture as placeholder; the row layout comes from the constructor.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class ImageSimpleAdapter extends BaseQuickAdapter {

    public ImageSimpleAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a String, or the cast throws ClassCastException.
        bindImage(helper, (String)item);
    }

    protected void bindImage(BaseViewHolder helper, String item) {
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item, (ImageView) helper.getView(R.id.iv_image_simple), R.mipmap.icon_default_pic);
    }
}
