/*
 * Binds category chips for an interest picker: each MobileCategoryMini sets the chip's name and a
 * text color and background chosen by its selected state (0 default, 1 selected, 2 not
 * selectable).
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

public class InterestAdapter extends BaseQuickAdapter<MobileCategoryMini,BaseViewHolder> {

    public InterestAdapter(int layoutResId, @Nullable List<MobileCategoryMini> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MobileCategoryMini item) {
        bindChannel(helper,item);
    }


    protected void bindChannel(BaseViewHolder holder, MobileCategoryMini category) {

        // The chip is a single TextView, so text, color and background are all set on it.
        TextView textView = holder.getView(R.id.tvChannel);
        textView.setText(category.getName());
        // States 0 and 2 share the outlined chip background and differ only in text color. State 1
        // switches to the blue filled background with white text. A value outside 0 to 2 sets no
        // style, leaving whatever a recycled view last showed.
        switch (category.getSelected()){
            case 0:// 默认
                textView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_channel_shape));
                break;
            case 1:// 选中
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_circular_blue));
                break;
            case 2:// 不可选
                textView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_channel_shape));
                break;
        }


    }

}
