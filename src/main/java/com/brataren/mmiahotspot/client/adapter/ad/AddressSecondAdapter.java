/*
 * Shows the city list of one province on a gray background for every row; only the text color
 * marks the city whose isSelected() is true.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.ad.AddressBean;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

/**
 * 下级地址列表 适配器
 */
public class AddressSecondAdapter extends BaseQuickAdapter<AddressBean.ProvincesBean.CitiesBean, BaseViewHolder> {
    public AddressSecondAdapter(int layoutResId, @Nullable List<AddressBean.ProvincesBean.CitiesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AddressBean.ProvincesBean.CitiesBean citiesBean) {
        convertCity(baseViewHolder, citiesBean);
    }

    protected void convertCity(BaseViewHolder holder, AddressBean.ProvincesBean.CitiesBean bean) {
        holder.setText(R.id.tv_category_name, bean.getName());
        // The background is set unconditionally, so only the text color has to switch between
        // states on recycled rows.
        holder.setBackgroundColor(R.id.tv_category_name, mContext.getResources().getColor(R.color.bg_gray));
        if (bean.isSelected()) {
            holder.setTextColor(R.id.tv_category_name, mContext.getResources().getColor(R.color.themeRed));
        } else {
            holder.setTextColor(R.id.tv_category_name, mContext.getResources().getColor(R.color.title_big));
        }
    }
}
