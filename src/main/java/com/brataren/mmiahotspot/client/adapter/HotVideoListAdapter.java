/*
 * Drives a video ranking grid with two item types: each VideoRankingMultiItem's type picks either
 * a video cell layout or a bottom "load more" layout. bindItem dispatches on the holder's view
 * type to the matching binder. Video cells show title, cover, a rank badge derived from the
 * adapter position and padding chosen by position parity. The footer stretches itself across the
 * row, and because bindLoadingMore casts its layout params, the list must use a
 * StaggeredGridLayoutManager.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileVideo;
import com.brataren.mmiahotspot.bean.VideoRankingMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

/**
 * 视频榜单,网格视图
 */
public class HotVideoListAdapter extends BaseMultiItemQuickAdapter<VideoRankingMultiItem, BaseViewHolder> {
    public HotVideoListAdapter(List<VideoRankingMultiItem> data) {
        super(data);
        // Maps each type constant to its layout; the switch in bindItem covers the same two types.
        addItemType(VideoRankingMultiItem.TYPE_ITEM, R.layout.view_hot_videolist_item);
        addItemType(VideoRankingMultiItem.TYPE_BOTTOM, R.layout.view_hot_videolist_bottom);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoRankingMultiItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, VideoRankingMultiItem multiItem) {
        switch (holder.getItemViewType()) {
            case VideoRankingMultiItem.TYPE_ITEM:
                bindVideo(holder, multiItem);
                break;
            case VideoRankingMultiItem.TYPE_BOTTOM:
                bindLoadingMore(holder, multiItem);
                break;
        }
    }

    //绑定视频数据
    public void bindVideo(BaseViewHolder holder, VideoRankingMultiItem multiItem) {
        // The rank comes from the layout position, so it reflects where the cell sits now rather
        // than any field of the video.
        int position = holder.getLayoutPosition();
        MobileVideo video = multiItem.getMobileVideo();

        holder.setText(R.id.tv_title, video.getTitle());
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, video.getFocusImg(), (ImageView) holder.getView(R.id.iv_focusimg),
                R.mipmap.icon_default_pic);
        // Positions 0 to 2 show a medal icon and hide the number. From position 3 onward the
        // number shown is position + 1, so position 3 shows "4".
        switch (position) {
            case 0:
                holder.setVisible(R.id.tv_order, false)
                        .setVisible(R.id.iv_order, true)
                        .setImageResource(R.id.iv_order, R.mipmap.icon_videohot_one);
                break;
            case 1:
                holder.setVisible(R.id.tv_order, false)
                        .setVisible(R.id.iv_order, true)
                        .setImageResource(R.id.iv_order, R.mipmap.icon_videohot_two);
                break;
            case 2:
                holder.setVisible(R.id.tv_order, false)
                        .setVisible(R.id.iv_order, true)
                        .setImageResource(R.id.iv_order, R.mipmap.icon_videohot_three);
                break;
            default:
                holder.setVisible(R.id.tv_order, true)
                        .setVisible(R.id.iv_order, false)
                        .setText(R.id.tv_order, (position + 1) + "");
                break;
        }

        // Even positions get 1px right padding and odd ones 1px left padding, so a neighbouring
        // even/odd pair is split by 2px. Every cell also gets 2px at the bottom.
        if (position % 2 == 0) {
            holder.getView(R.id.rl_item).setPadding(0,0,1,2);
        } else {
            holder.getView(R.id.rl_item).setPadding(1,0,0,2);
        }

        holder.addOnClickListener(R.id.rl_item);
    }

    //底部加载更多项占满整行
    public void bindLoadingMore(BaseViewHolder holder, VideoRankingMultiItem multiItem) {
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) holder.getView(R.id.tv_loading_more).getLayoutParams();
        // Full span stretches the footer across all columns of the staggered grid instead of
        // placing it in one column.
        layoutParams.setFullSpan(true);
    }

}
