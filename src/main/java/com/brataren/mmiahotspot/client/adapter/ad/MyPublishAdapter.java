/*
 * Binds a user's published creative posts, image or video, into one shared layout; a video row
 * differs only by its play icon. setVerifyState sets one state for the whole list. Each bind reads
 * it to show either a cancel-review button (state 1) or a delete button, and both report taps
 * through child-click callbacks.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.ad.MultiCreativeItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

/**
 * 我的发布
 */

public class MyPublishAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Read on every bind, so a change reaches rows already on screen only when they are rebound.
     * Any value other than 1 shows delete.
     */
    private int verifyState;//1：审核中

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be MultiCreativeItem; any other object fails this cast.
        bindItem(helper, (MultiCreativeItem) item);
    }

    public MyPublishAdapter(List data) {
        super(data);
        // Both types use the same layout, so view ids are common to image and video rows.
        addItemType(MultiCreativeItem.TYPE_IMAGE, R.layout.item_creative_image_verify);
        addItemType(MultiCreativeItem.TYPE_VIDEO, R.layout.item_creative_image_verify);
    }

    protected void bindItem(BaseViewHolder holder, MultiCreativeItem item) {
        // Any type other than TYPE_IMAGE is bound as a video.
        if (item.getItemType() == MultiCreativeItem.TYPE_IMAGE) {
            bindCreativeItem(holder, item);
        } else {
            bindVideoItem(holder, item);
        }
    }

    private void bindCreativeItem(BaseViewHolder holder, MultiCreativeItem item) {

        // Hidden here so bindVideoItem, which calls this first, can show it afterwards; reversing
        // that order would leave video rows without the icon.
        holder.setGone(R.id.iv_icon_play, false);
        if (verifyState == 1) {
            holder.setGone(R.id.tv_cancel_verify, true).addOnClickListener(R.id.tv_cancel_verify);
        } else {
            // A rejected or cancelled post can be deleted instead.
            holder.setGone(R.id.tv_cancel_verify, false).setGone(R.id.tv_delete, true).addOnClickListener(R.id.tv_delete);
        }
        // The category is wrapped in #, e.g. #Travel#.
        holder.setText(R.id.tv_category, "#" + item.getCreativeBean().getCategoryName() + "#");
        holder.setText(R.id.tv_pic_title, item.getCreativeBean().getTitle());
        // The focus list must not be null; when it is empty, no image is loaded.
        if (item.getCreativeBean().getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadUrlImage(mContext, item.getCreativeBean().getFocusImg().get(0), (ImageView) holder.getView(R.id.iv_pic_one));
        }


    }

    private void bindVideoItem(BaseViewHolder holder, MultiCreativeItem item) {
        bindCreativeItem(holder, item);
        holder.setGone(R.id.iv_icon_play, true);
    }

    public void setVerifyState(int verifyState) {
        this.verifyState = verifyState;
    }
}
