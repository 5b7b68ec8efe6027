/*
 * Binds system-notice rows: content, a formatted creation time and an unread dot, with taps on the
 * row registered as child clicks. The dot shows only for unread notices while hideRead is off, and
 * setHideRead flips that flag for the whole list.
 */
package com.brataren.mmiahotspot.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MsgNotice;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

/**
 * 消息 系统公告
 */

public class MsgNoticeAdapter extends BaseQuickAdapter<MsgNotice,BaseViewHolder> {

    private boolean hideRead;

    public MsgNoticeAdapter(int layoutResId, List<MsgNotice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgNotice item) {
        bindNotice(helper, item);
    }

    protected void bindNotice(BaseViewHolder holder, MsgNotice notice) {

        // hideRead overrides each notice's own read flag, hiding every dot while it is set.
        if (hideRead || notice.isRead()) {
            holder.setVisible(R.id.view_dot, false);
        } else {
            holder.setVisible(R.id.view_dot, true);
        }
        holder.setText(R.id.tv_notice_des, notice.getContent());
        holder.setText(R.id.tv_notice_time, TimeFormatter.formatTime(notice.getCreateTime(), 1));

        holder.addOnClickListener(R.id.ll_notice_item);
    }


    public void setHideRead(boolean hideRead) {
        this.hideRead = hideRead;
        // Rebinds every row so the dots change at once.
        notifyDataSetChanged();
    }


}
