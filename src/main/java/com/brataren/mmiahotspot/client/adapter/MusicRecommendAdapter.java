/*
 * Binds a mixed list of music recommendations with two view types, a header and a normal entry,
 * each mapped to its own layout in the constructor. Binding switches on the holder's view type.
 * Header rows only register a click on the header area. Normal rows show the recommendation's
 * title and a center-cropped cover with a default placeholder, then register a click on the
 * content area. Clicks reach the host through the base adapter's child-click listener.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MusicMultiItem;
import com.brataren.mmiahotspot.bean.MusicRecommendBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class MusicRecommendAdapter extends BaseMultiItemQuickAdapter {


    public MusicRecommendAdapter(@Nullable List data) {
        super(data);
        // 0: header, 1: recommended item
        addItemType(MusicMultiItem.TYPE_HEADER, R.layout.item_music_header);
        addItemType(MusicMultiItem.TYPE_NORMAL, R.layout.item_music_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MusicMultiItem) item);
    }

    protected void bindItem(final BaseViewHolder holder, final MusicMultiItem item) {
        // A view type not registered in the constructor matches no case and is left unbound.
        switch (holder.getItemViewType()) {
            case MusicMultiItem.TYPE_HEADER:
                holder.addOnClickListener(R.id.layout_header);
                break;
            case MusicMultiItem.TYPE_NORMAL:
                MusicRecommendBean recommendBean = item.getMusicRecommendBean();

                holder.setText(R.id.tv_title,recommendBean.getTitle());

                GlideImageLoader.getInstance().loadImageCenterCrop(mContext, recommendBean.getFocusImg(),
                        (ImageView) holder.getView(R.id.iv_cover), R.mipmap.icon_default_pic);
                holder.addOnClickListener(R.id.ll_content);
                break;
        }
    }
}
