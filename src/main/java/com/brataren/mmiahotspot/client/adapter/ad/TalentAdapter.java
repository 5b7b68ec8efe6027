/*
 * Shows each talent entry as one center-cropped image from getImageUrl(), with default_error as
 * placeholder. The caller supplies the layout, which must contain iv_talent.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.ad.TalentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class TalentAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be TalentBean; any other object fails this cast.
        bindItem(helper, (TalentBean) item);
    }

    /**
     * The layout comes from the caller, and the annotation allows a null data list.
     */
    public TalentAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder holder, TalentBean item) {
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getImageUrl(), (ImageView) holder.getView(R.id.iv_talent),R.mipmap.default_error);
    }
}
