/*
 * Shows each need category as a grid cell from item_category_grid. Each cell has the category's
 * name and an icon loaded fit-to-view, with icon_default_pic as placeholder.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.ad.NeedCategoryBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class NeedCategoryAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be NeedCategoryBean; any other object fails this cast.
        bindItem(helper, (NeedCategoryBean) item);
    }

    /**
     * The layout is fixed, so callers pass only the data list, which the annotation allows to be
     * null.
     */
    public NeedCategoryAdapter(@Nullable List data) {
        super(R.layout.item_category_grid, data);
    }

    protected void bindItem(BaseViewHolder holder, NeedCategoryBean item) {
        holder.setText(R.id.tv_category, item.getName());
        GlideImageLoader.getInstance().loadImageFit(mContext, item.getImgRosources(), (ImageView) holder.getView(R.id.iv_icon), R.mipmap.icon_default_pic);
    }
}
