/*
 * Shows interest channel names as text labels. The first five positions each get their own
 * background drawable and white text, and later positions keep the layout's default look.
 */
package com.brataren.mmiahotspot.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

public class MyInterestAdapter extends BaseQuickAdapter {

    public MyInterestAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (String) item);
    }

    protected void bindItem(BaseViewHolder holder, String item) {
        holder.setText(R.id.tvChannel, item);
        // Positions 0 to 4 map in order to the item1 to item5 backgrounds. Position 5 and beyond
        // fall to default and set nothing, so the holder keeps whatever background and text color
        // it already had.
        switch (holder.getLayoutPosition()){
            case 0:
                holder.setBackgroundRes(R.id.tvChannel,R.drawable.bg_myinterest_item1);
                holder.setTextColor(R.id.tvChannel,mContext.getResources().getColor(R.color.white));
                break;
            case 1:
                holder.setBackgroundRes(R.id.tvChannel,R.drawable.bg_myinterest_item2);
                holder.setTextColor(R.id.tvChannel,mContext.getResources().getColor(R.color.white));
                break;
            case 2:
                holder.setBackgroundRes(R.id.tvChannel,R.drawable.bg_myinterest_item3);
                holder.setTextColor(R.id.tvChannel,mContext.getResources().getColor(R.color.white));
                break;
            case 3:
                holder.setBackgroundRes(R.id.tvChannel,R.drawable.bg_myinterest_item4);
                holder.setTextColor(R.id.tvChannel,mContext.getResources().getColor(R.color.white));
                break;
            case 4:
                holder.setBackgroundRes(R.id.tvChannel,R.drawable.bg_myinterest_item5);
                holder.setTextColor(R.id.tvChannel,mContext.getResources().getColor(R.color.white));
                break;
                default:

        }
    }
}
