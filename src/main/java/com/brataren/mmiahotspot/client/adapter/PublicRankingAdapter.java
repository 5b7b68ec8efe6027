/*
 * Shows ranking entries as a title over a background image, using the layout the caller passes in.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.PublicRankingBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class PublicRankingAdapter extends BaseQuickAdapter<PublicRankingBean, BaseViewHolder> {
    public PublicRankingAdapter(int layoutResId, List<PublicRankingBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicRankingBean item) {
        bindRanking(helper, item);
    }

    protected void bindRanking(BaseViewHolder helper, PublicRankingBean item) {
        helper.setText(R.id.tv_name, item.getTitle());
        // getFocusImg is passed whole to the loader instead of taking the first entry of a list as
        // the other adapters do, and the default picture is passed as the placeholder.
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFocusImg(),(ImageView) helper.getView(R.id.ri_bg), R.mipmap.icon_default_pic);
    }
}
