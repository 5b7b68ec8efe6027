/*
 * Binds interaction notices into rows that show the sender's avatar, name, formatted time, notice
 * text and an unread dot. The text shown depends on the notice type. setAllRead lets the caller
 * hide every dot at once by rebinding the whole list.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.ad.MessageInteractBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

public class MessageInteractAdapter extends BaseQuickAdapter {

    /**
     * While true, the unread dot is hidden on every row regardless of each item's own read flag.
     */
    private boolean allRead;

    public MessageInteractAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindInteractItem(helper, (MessageInteractBean) item);
    }


    protected void bindInteractItem(BaseViewHolder helper, final MessageInteractBean item) {
        RoundedImageView headPic = (RoundedImageView) helper.getView(R.id.iv_head_pic);
        GlideImageLoader.getInstance().loadImage(mContext, item.getHeadPicture(), headPic, R.mipmap.icon_head_pic);
        helper.setText(R.id.tv_notice_source, item.getNickName());
        helper.setText(R.id.tv_notice_time, TimeFormatter.formatTime(item.getTime(), 1));
        // For type 2, a non-empty child comment puts the content on the action line and the child
        // comment in the body; otherwise a fixed action text precedes the parent comment. Types 3
        // to 5 hide the action line and show only the content, and other types set neither text.
        switch (item.getType()) {
            case 2:
                if (!TextUtils.isEmpty(item.getChildComment())) {
                    helper.setText(R.id.tv_notice_action, item.getContent());
                    helper.setGone(R.id.tv_notice_action, true);
                    helper.setText(R.id.tv_notice_des, item.getChildComment());
                } else {
                    helper.setText(R.id.tv_notice_action, "评论了你的文章");
                    helper.setGone(R.id.tv_notice_action, true);
                    helper.setText(R.id.tv_notice_des, item.getParentComment());
                }
                break;
            case 3:
            case 4:
            case 5:
                helper.setGone(R.id.tv_notice_action, false);
                helper.setText(R.id.tv_notice_des, item.getContent());
                break;
        }
        if (allRead || item.isIsRead()) {
            helper.setGone(R.id.view_dot, false);
        }else{
            helper.setGone(R.id.view_dot, true);
        }
    }

    /**
     * notifyDataSetChanged rebinds the rows so the new flag takes effect at once.
     */
    public void setAllRead(boolean allRead){
        this.allRead = allRead;
        notifyDataSetChanged();
    }
}
