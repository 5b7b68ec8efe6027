/*
 * Shows a list of organization entries, each a MobileArticleResponse, with its title as the name
 * and its first focus image as the cover. The caller supplies the layout, which must contain
 * tv_name and ri_cover.
 */
package com.brataren.mmiahotspot.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class PublicOrganizationAdapter extends BaseQuickAdapter<MobileArticleResponse, BaseViewHolder> {
    public PublicOrganizationAdapter(int layoutResId, List<MobileArticleResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MobileArticleResponse item) {
        bindOrganization(helper, item);
    }

    /**
     * Called from convert for every row; it is protected, so a subclass can override it to change
     * how a row is bound.
     */
    protected void bindOrganization(BaseViewHolder helper, MobileArticleResponse item) {
        helper.setText(R.id.tv_name, item.getTitle());
        // A null or empty image list skips loading and shows the default picture instead.
        if (item.getFocusImg() != null && item.getFocusImg().size() != 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFocusImg().get(0)
                    , helper.getView(R.id.ri_cover), R.mipmap.icon_default_pic);
        } else {
            helper.setImageResource(R.id.ri_cover, R.mipmap.icon_default_pic);
        }
    }
}
