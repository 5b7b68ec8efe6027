/*
 * Shows second-level categories on a fixed gray background, with theme-red text for the entry
 * whose isSelected() is true and title_big text for the rest.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.ad.CategorySecondBean;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

/**
 * 类别的二级菜单列表
 */
public class CategoryRightAdapter extends BaseQuickAdapter<CategorySecondBean, BaseViewHolder> {


    public CategoryRightAdapter(int layoutResId, @Nullable List<CategorySecondBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategorySecondBean categorySecondBean) {
        convertSecondCategory(baseViewHolder, categorySecondBean);
    }

    protected void convertSecondCategory(BaseViewHolder holder, CategorySecondBean bean) {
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
