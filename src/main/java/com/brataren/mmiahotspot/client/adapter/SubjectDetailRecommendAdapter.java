/*
 * Binds ContentDetailRecommend items into recommendation rows. Each row shows a center-cropped
 * image, a title and a picture count. convert casts each item and passes it to bindRecommend. Only
 * the layout-and-data constructor is offered, so a layout resource is always supplied.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.ContentDetailRecommend;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class SubjectDetailRecommendAdapter extends BaseQuickAdapter {

    public SubjectDetailRecommendAdapter(int layoutResId, List<ContentDetailRecommend> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a ContentDetailRecommend, or this cast throws ClassCastException.
        bindRecommend(helper, (ContentDetailRecommend) item);
    }

    protected void bindRecommend(BaseViewHolder helper, ContentDetailRecommend bean) {
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, bean.getFocusImg(),
                (ImageView) helper.getView(R.id.ri_recommend_pic), R.mipmap.icon_default_pic);
        // The title goes into the description view. The count gets the character "图" appended, for
        // example 8 becomes "8图".
        helper.setText(R.id.tv_recommend_des, bean.getTitle())
                .setText(R.id.tv_pic_count, bean.getPicCount() + "图");
    }

}
