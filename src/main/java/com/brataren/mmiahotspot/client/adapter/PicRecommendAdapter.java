/*
 * Binds recommended articles into rows: the first focus image, the title and a picture count. The
 * layout is passed in by the caller, and must contain the three view ids used here.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class PicRecommendAdapter extends BaseQuickAdapter<MobileArticleResponse, BaseViewHolder> {

    public PicRecommendAdapter(int layoutResId, List<MobileArticleResponse> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, MobileArticleResponse item) {
        bindRecommend(helper, item);
    }

    protected void bindRecommend(BaseViewHolder helper, MobileArticleResponse item) {
        // Only the first focus image is loaded. With a null or empty list no load happens, so a
        // recycled row may keep the previous row's image.
        if (item.getFocusImg() != null && item.getFocusImg().size() > 0){
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFocusImg().get(0), (ImageView) helper.getView(R.id.ri_recommend_pic), R.mipmap.icon_default_pic);
        }
        // The count is followed by "图", so 5 pictures display as "5图".
        helper.setText(R.id.tv_recommend_des, item.getTitle())
                .setText(R.id.tv_pic_count, item.getPicCount() + "图");
    }
}
