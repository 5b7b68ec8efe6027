/*
 * Shows province names in a single-level list. The province whose isSelected() is true gets a gray
 * background and theme-red text, and every other province gets a white background and title_big
 * text.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.ad.AddressBean;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

/**
 *  地址列表 适配器
 */
public class AddressAdapter extends BaseQuickAdapter<AddressBean.ProvincesBean, BaseViewHolder> {
    public AddressAdapter(int layoutResId, @Nullable List<AddressBean.ProvincesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AddressBean.ProvincesBean provincesBean) {
        convertProvince(baseViewHolder, provincesBean);
    }

    protected void convertProvince(BaseViewHolder holder, AddressBean.ProvincesBean bean) {
        holder.setText(R.id.tv_category_name, bean.getName());
        // Both branches set background and text color, because a recycled row may still carry the
        // other state's colors.
        if (bean.isSelected()) {
            holder.setBackgroundColor(R.id.tv_category_name, mContext.getResources().getColor(R.color.bg_gray));
            holder.setTextColor(R.id.tv_category_name, mContext.getResources().getColor(R.color.themeRed));
        } else {
            holder.setBackgroundColor(R.id.tv_category_name, mContext.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tv_category_name, mContext.getResources().getColor(R.color.title_big));
        }
    }
}
