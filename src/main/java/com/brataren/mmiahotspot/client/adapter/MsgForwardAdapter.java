/*
 * Binds message rows for articles someone collected or forwarded. The forwardType given at
 * construction picks the action text for the whole list. Each MsgForward supplies avatar,
 * nickname, time, title, an optional cover image and a count or duration label chosen by its
 * content type. Taps on the article block are registered as child clicks.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.MsgForward;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

/**
 * 消息 收藏和转发
 */

public class MsgForwardAdapter extends BaseQuickAdapter<MsgForward,BaseViewHolder> {

    private int forwardType;
    private static final int TYPE_COLLECTION = 3;
    private static final int TYPE_FORWARD = 4;

    public MsgForwardAdapter(int layoutResId, List<MsgForward> data, int forwardType) {
        super(layoutResId, data);
        this.forwardType = forwardType;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgForward item) {
        bindForward(helper, item);
    }

    protected void bindForward(BaseViewHolder holder, MsgForward forward) {
        RoundedImageView imageView = holder.getView(R.id.iv_headpic);
        GlideImageLoader.getInstance().loadImage(mContext, forward.getHeadPicture(), imageView, R.mipmap.icon_head_pic);
        holder.setText(R.id.tv_nickname, forward.getNickName());
        holder.setText(R.id.tv_forward_time, TimeFormatter.formatTime(forward.getTime(), 1));
        // Only type 3 reads as a collection; any other value, including 4, gets the forward text.
        if (forwardType == TYPE_COLLECTION) {
            holder.setText(R.id.tv_des_action, R.string.message_collection_article);
        } else {
            holder.setText(R.id.tv_des_action, R.string.message_forward_article);
        }
        //文章标题
        holder.setText(R.id.tv_recommend_title, forward.getTitle());
        // The cover container shows only for a non-empty image URL, and the load below uses the
        // same check, so no image is requested for a hidden cover.
        holder.setVisible(R.id.rl_focusimg, StringUtil.isNotEmpty(forward.getFocusImg()));

        //图片
        if (StringUtil.isNotEmpty(forward.getFocusImg())) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, forward.getFocusImg(), (ImageView) holder.getView(R.id.iv_focusimg),
                    R.mipmap.icon_default_pic);
        }

        //类型 2、10:显示图片数 3:显示视频时长
        holder.setVisible(R.id.tv_pic_count, forward.getType() != 1);
        // The label is visible for every type except 1. Types 2 and 10 show the picture count
        // followed by 图, so 5 pictures gives "5图". Type 3 shows the video duration after an int
        // cast drops any fraction. Any other type keeps the label visible with the text the
        // recycled view last had.
        switch (forward.getType()) {
            case 2:
            case 10:
                holder.setText(R.id.tv_pic_count, forward.getPicCount() + "图");
                break;
            case 3:
                holder.setText(R.id.tv_pic_count, TimeFormatter.formatDuration(
                        (int) forward.getVideoDuration(), false));
                break;
            default:
                break;
        }


        holder.addOnClickListener(R.id.ll_forward_article);

    }

}
