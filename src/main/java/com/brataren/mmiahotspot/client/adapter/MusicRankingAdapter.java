/*
 * Renders a numbered ranking list of music entries and keeps one row highlighted. Each bound row
 * shows its 1-based rank, name and singer. The row whose layout position equals selectedPosition
 * gets the playing icon and the highlight color, and every other row is reset to the normal color.
 * Tapping a row's content area stores its position, redraws the list and then reports the position
 * to the listener from setOnItemClickListener. setSelectedPosition lets the host move the
 * highlight from outside.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MusicRankingBean;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

public class MusicRankingAdapter extends BaseQuickAdapter {

    private OnItemClickListener itemClickListener;
    /**
     * -1 matches no layout position, so no row is highlighted until a tap or a setSelectedPosition
     * call.
     */
    private int selectedPosition = -1;
    public MusicRankingAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MusicRankingBean) item);
    }

    protected void bindItem(BaseViewHolder holder, MusicRankingBean item) {
        // Rank is the adapter position plus one, so the first row shows 1.
        holder.setText(R.id.tv_number, String.valueOf(holder.getAdapterPosition() + 1));
        holder.setText(R.id.tv_music_name, item.getName());
        holder.setText(R.id.tv_music_singer, item.getSinger());

        // Both branches set the icon and color explicitly because a recycled holder keeps whatever
        // state the row it last showed left on it.
        if (selectedPosition == holder.getLayoutPosition()){
            holder.setGone(R.id.iv_playing,true);
            holder.setTextColor(R.id.tv_music_name, ContextCompat.getColor(mContext,R.color.color_3360bb));
        }else{
            holder.setGone(R.id.iv_playing,false);
            holder.setTextColor(R.id.tv_music_name, ContextCompat.getColor(mContext,R.color.color_535353));
        }
        holder.setTextColor(R.id.tv_music_singer, ContextCompat.getColor(mContext,R.color.color_535353));
        holder.setTextColor(R.id.tv_number, ContextCompat.getColor(mContext,R.color.color_535353));
        holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getLayoutPosition();
                // A full refresh is used because the previously selected row must also be rebound
                // to lose its highlight.
                notifyDataSetChanged();
                itemClickListener.onItemClick(holder.getLayoutPosition());
            }
        });
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
