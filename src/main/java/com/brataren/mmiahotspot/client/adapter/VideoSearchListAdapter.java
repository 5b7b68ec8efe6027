/*
 * Binds each MobileVideo search result to a row of the given layout through BaseQuickAdapter,
 * showing its center-cropped focus image (default picture as placeholder) and its title.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileVideo;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class VideoSearchListAdapter extends BaseQuickAdapter<MobileVideo, BaseViewHolder> {

    public VideoSearchListAdapter(int layoutResId, List<MobileVideo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MobileVideo item) {
        bind(helper,item);
    }

    /**
     * Kept separate from convert so that a subclass can override the binding; it uses the view ids
     * iv_video and tv_title from the supplied layout.
     */
    protected void bind(BaseViewHolder helper, MobileVideo item){

        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFocusImg(), (ImageView) helper.getView(R.id.iv_video), R.mipmap.icon_default_pic);
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
