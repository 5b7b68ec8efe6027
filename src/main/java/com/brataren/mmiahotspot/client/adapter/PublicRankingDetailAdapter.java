/*
 * Lists ranking detail entries with a 1-based rank number and alternating row backgrounds. The
 * number and title are styled by whether the entry has an HTML URL.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.PublicRankingDetailBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.List;

public class PublicRankingDetailAdapter extends BaseQuickAdapter<PublicRankingDetailBean, BaseViewHolder> {
    public PublicRankingDetailAdapter(int layoutResId, List<PublicRankingDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicRankingDetailBean item) {
        bindRankingDetail(helper, item);
    }

    protected void bindRankingDetail(BaseViewHolder helper, PublicRankingDetailBean item) {
        // The rank comes from the holder's adapter position, so position 0 shows 1 and position 9
        // shows 10.
        helper.setText(R.id.tv_number, helper.getAdapterPosition() + 1 + "");
        helper.setText(R.id.tv_title, item.getTitle());
        // Even positions, which are the first, third and fifth rows and so on, get a white
        // background and odd positions get the drawable, so rows alternate.
        if (helper.getAdapterPosition() % 2 == 0) {
            helper.setBackgroundColor(R.id.ll_detail, ContextCompat.getColor(mContext, R.color.white));
        } else {
            helper.setBackgroundRes(R.id.ll_detail, R.drawable.bg_ranking_unchoose);
        }
        // An empty HTML URL gives the gray oval number and the gray title; otherwise the circle
        // and the darker title are used. Both branches set both styles, so a reused row never
        // keeps the previous entry's look.
        if (StringUtil.isEmpty(item.getHtmlUrl())) {
            helper.setBackgroundRes(R.id.tv_number, R.drawable.bg_gray_oval);
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.color_808080));
        } else {
            helper.setBackgroundRes(R.id.tv_number, R.drawable.bg_circle);
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.color_333333));
        }
    }
}
