/*
 * Binds supply posts into a caller-chosen layout, which must contain iv_auth, tv_needs_title,
 * tv_needs_price, tv_category and iv_supply. Each row shows a verified badge only for
 * authenticated items, plus the title, the price, the category wrapped in # and the first focus
 * image.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.ad.ADNeedsBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class SupplyAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be ADNeedsBean; any other object fails this cast.
        bindItem(helper, (ADNeedsBean) item);
    }

    public SupplyAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder holder, ADNeedsBean item) {
        // setGone with true shows the badge; false removes it from the layout.
        holder.setGone(R.id.iv_auth, item.isAuthentication());
        holder.setText(R.id.tv_needs_title, item.getTitle())
                .setText(R.id.tv_needs_price, item.getPrice());

        holder.setText(R.id.tv_category, "#"+item.getCategoryName()+"#");
        // The loader runs on every bind; with a null or empty focus list, it receives an empty URL
        // and icon_default_pic as placeholder.
        String imgUrl = "";
        if (item.getFocusImg() != null && item.getFocusImg().size() > 0) {
            imgUrl = item.getFocusImg().get(0);
        }
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, imgUrl, (ImageView) holder.getView(R.id.iv_supply),R.mipmap.icon_default_pic);
    }
}
