/*
 * Renders the daily sign-in reward strip, one cell per day, from SignListBean entries. Each cell
 * shows its gold amount through a format string and takes one of three looks. A received cell
 * shows the finished label, muted colors and its multiplier badge. An unreceived cell with no
 * multiplier gets the plain not-signed background. An unreceived cell with a multiplier gets a
 * special background and a highlighted badge. Colors and visibility are set on every bind so a
 * recycled cell drops the previous day's look.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.SignListBean;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

public class MyCoinSignAdapter extends BaseQuickAdapter {

    public MyCoinSignAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (SignListBean) item);
    }

    protected void bindItem(final BaseViewHolder holder, final SignListBean item) {
        holder.setText(R.id.tv_number, String.format(mContext.getString(R.string.txt_plus), item.getGold()));
        // Exactly one of the two markers shows: the text when the reward is received, the icon
        // otherwise.
        holder.setGone(R.id.tv_des, item.isReceive());
        holder.setGone(R.id.iv_des, !item.isReceive());
        // The multiplier badge shows only for a nonzero multiple. For example, multiple 2 shows
        // the badge formatted with 2, while 0 hides it.
        holder.setGone(R.id.tv_seven, item.getMultiple() != 0);
        holder.setTextColor(R.id.tv_day, item.isReceive() ? ContextCompat.getColor(mContext, R.color.color_999999) : ContextCompat.getColor(mContext, R.color.color_666666));
        holder.setTextColor(R.id.tv_number, item.isReceive() ? ContextCompat.getColor(mContext, R.color.color_c1c1c1) : ContextCompat.getColor(mContext, R.color.white));
        holder.setText(R.id.tv_day, item.isReceive() ? mContext.getString(R.string.my_gold_coin_finish) : String.format(mContext.getString(R.string.txt_day), item.getDay()));
        if (item.isReceive()){
            holder.setBackgroundRes(R.id.ll_sign,R.drawable.bg_coin_sign);
            holder.setBackgroundRes(R.id.tv_seven,R.drawable.bg_coin_sign);
            holder.setText(R.id.tv_seven, String.format(mContext.getString(R.string.txt_multiple), item.getMultiple()));
        }else if(item.getMultiple() == 0){
            holder.setBackgroundRes(R.id.ll_sign,R.drawable.bg_coin_not_sign);
        }else{
            holder.setBackgroundRes(R.id.ll_sign,R.mipmap.icon_sign_seven);
            holder.setBackgroundRes(R.id.tv_seven,R.drawable.bg_mygold_receive);
            holder.setText(R.id.tv_seven, String.format(mContext.getString(R.string.txt_multiple), item.getMultiple()));
        }
    }
}
