/*
 * Binds comment-notification rows: each MsgComment supplies the avatar, nickname and a formatted
 * time. Taps on the like, article and reply views are registered as child clicks, which the host
 * handles through its item-child click listener.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.text.SpannableString;
import android.util.SparseBooleanArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.MsgComment;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

/**
 * 消息 评论
 */

public class MsgCommentAdapter extends BaseQuickAdapter<MsgComment,BaseViewHolder> {

    private SpannableString timeText;
    private SparseBooleanArray readStates = new SparseBooleanArray();

    public MsgCommentAdapter(int layoutResId, List<MsgComment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgComment item) {
        bindComment(helper, item);
    }

    protected void bindComment(BaseViewHolder holder, MsgComment comment) {
        RoundedImageView imageView = (RoundedImageView) holder.getView(R.id.iv_head_pic);
        // The avatar is loaded on every bind, with the default head icon as placeholder.
        GlideImageLoader.getInstance().loadImage(mContext, comment.getHeadPicture(), imageView, R.mipmap.icon_head_pic);
        holder.setText(R.id.tv_notice_source, comment.getNickName());
        // formatTime is called with mode 1, the same mode the forward and notice adapters use for
        // their time stamps.
        holder.setText(R.id.tv_notice_time, TimeFormatter.formatTime(comment.getTime(), 1));
        // MyMessageFragment handles these taps: like, open the article, reply.
        holder.addOnClickListener(R.id.tv_agree).addOnClickListener(R.id.layout_article).addOnClickListener(R.id.tv_reply);

    }


}
