/*
 * Shows a list of person entries built from MobileArticleResponse: the title as the name, the
 * description as the content text and the first focus image as the cover. The caller's layout must
 * contain tv_name, tv_content and ri_cover.
 */
package com.brataren.mmiahotspot.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class PublicPersonAdapter extends BaseQuickAdapter<MobileArticleResponse, BaseViewHolder> {
    public PublicPersonAdapter(int layoutResId, List<MobileArticleResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MobileArticleResponse item) {
        bindPerson(helper, item);
    }

    /**
     * Called from convert for every row; it is protected, so a subclass can replace the binding.
     */
    protected void bindPerson(BaseViewHolder helper, MobileArticleResponse item) {
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_content, item.getDescribe());
        // With no images the default picture is shown, so a reused view does not keep the earlier one.
        if (item.getFocusImg() != null && item.getFocusImg().size() != 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFocusImg().get(0)
                    , helper.getView(R.id.ri_cover), R.mipmap.icon_default_pic);
        } else {
            helper.setImageResource(R.id.ri_cover, R.mipmap.icon_default_pic);
        }
    }
}
