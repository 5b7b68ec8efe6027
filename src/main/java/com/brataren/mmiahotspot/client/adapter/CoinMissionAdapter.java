/*
 * Binds each task row's title, description and coin reward, then styles the action button from the
 * item's status. For each status the text, text color and background change together, and a
 * customType of 1 switches to an alternate color set. Button taps are registered as child clicks,
 * so the list's item child click listener handles them.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.RookieListBean;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

/**
 * 金币任务列表（新手、日常、专项）。状态 0 可领取，1 已完成，2 去完成；按钮 tv_status 的点击交给
 * MyGoldCoinActivity 的 OnItemChildClickListener。customType 为 1 的是专项任务，按钮用专项样式。
 */
public class CoinMissionAdapter extends BaseQuickAdapter<RookieListBean, BaseViewHolder> {

    public CoinMissionAdapter(int layoutResId, List<RookieListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RookieListBean item) {
        holder.setText(R.id.tv_mission, item.getTitle());
        holder.setText(R.id.tv_mission_desc, item.getDescribe());
        // The reward is formatted into the txt_plus string resource, which must take one argument
        // matching getGold's type.
        holder.setText(R.id.tv_coin_number, String.format(mContext.getString(R.string.txt_plus), item.getGold()));
        // Registered on every bind, so even a finished task's button reports taps to the host,
        // which must check the status itself.
        holder.addOnClickListener(R.id.tv_status);
        // Only customType 1 gets the alternate look; any other value uses the default colors.
        boolean special = item.getCustomType() == 1;
        switch (item.getStatus()) {
            case 0:
                holder.setText(R.id.tv_status, R.string.my_gold_coin_receive);
                holder.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, special ? R.color.color_6a2aec : R.color.white));
                holder.setBackgroundRes(R.id.tv_status, special ? R.drawable.bg_mygold_special : R.mipmap.bg_mygold_receive);
                break;
            case 1:
                holder.setText(R.id.tv_status, R.string.my_gold_coin_finish);
                holder.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_a3a3a3));
                holder.setBackgroundRes(R.id.tv_status, R.drawable.bg_mygold_finished);
                break;
            case 2:
                holder.setText(R.id.tv_status, R.string.txt_go_complete);
                holder.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, special ? R.color.white : R.color.color_FF8500));
                holder.setBackgroundRes(R.id.tv_status, special ? R.mipmap.bg_mygold_unfinished : R.drawable.bg_mygold_unfinished);
                break;
            // An unknown status sets nothing, so the button keeps whatever text and style the
            // reused view had before.
            default:
                break;
        }
    }
}
