/*
 * Shows need categories as grid chips with the name wrapped in # marks, so a category named Print
 * shows as #Print#. isSelected() chooses between a light-theme rounded background with theme-red
 * text and a gray rounded background with tag_gray text.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.ad.NeedCategoryBean;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

/**
 *  需求类别 网格列表 适配器
 */
public class CategoryGridAdapter extends BaseQuickAdapter<NeedCategoryBean,BaseViewHolder> {
    public CategoryGridAdapter(int layoutResId, @Nullable List<NeedCategoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NeedCategoryBean needCategoryBean) {
        convertCategoryGrid(baseViewHolder,needCategoryBean);
    }

    protected void convertCategoryGrid(BaseViewHolder holder, NeedCategoryBean bean) {
        holder.setText(R.id.tv_category_name, "#"+bean.getName()+"#");
        // Each branch sets both the background and the text color, so a recycled cell never keeps
        // the other state.
        if (bean.isSelected()) {
            holder.setBackgroundRes(R.id.tv_category_name,R.drawable.bg_corner_light_theme);
            holder.setTextColor(R.id.tv_category_name, mContext.getResources().getColor(R.color.themeRed));
        } else {
            holder.setBackgroundRes(R.id.tv_category_name,R.drawable.bg_circle_corner_gray);
            holder.setTextColor(R.id.tv_category_name, mContext.getResources().getColor(R.color.tag_gray));
        }
    }
}
