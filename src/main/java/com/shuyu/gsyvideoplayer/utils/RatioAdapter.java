/*
 * Supplies list rows that show the name of each SwitchVideoModel. The row whose name equals the
 * stored current ratio is tinted with the style colour. getCount reports zero for a null list, and
 * item ids are simply the row positions. setCurrentRatio only stores the name, so the highlight
 * changes on the next getView calls.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.model.SwitchVideoModel;

import java.util.List;

public class RatioAdapter extends BaseAdapter{
    private List<SwitchVideoModel> mRatioList;//清晰度列表
    private LayoutInflater inflater;//布局加载器
    private final Context mContext;
    private String currentRatio="";//当前清晰度


    public RatioAdapter(List<SwitchVideoModel> mRatioList,Context mContext) {
        this.mRatioList=mRatioList;
        this.inflater=LayoutInflater.from(mContext);
        this.mContext=mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return mRatioList==null?0: mRatioList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRatioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is never reused.
        View view = inflater.inflate(R.layout.switch_video_dialog_item, null);
        TextView tvRatio=(TextView) view.findViewById(R.id.tv_ratio);
        tvRatio.setText(mRatioList.get(position).getName());
        // Matching is exact string equality on the name: with names "SD" and "HD" and currentRatio
        // "HD", only the second row gets style_color.
        if (mRatioList.get(position).getName().equals(currentRatio)){
            tvRatio.setTextColor(mContext.getResources().getColor(R.color.style_color));
        }

        return view;
    }

    /**
     * 设置当前选中的清晰度
     * @param currentRatio 当前清晰度名称
     */
    public void setCurrentRatio(String currentRatio) {
        this.currentRatio = currentRatio;
    }
}
