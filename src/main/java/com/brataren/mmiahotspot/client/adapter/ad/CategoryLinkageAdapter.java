/*
 * Shows need categories by plain name, without # marks, in a linked menu list. The entry whose
 * isSelected() is true gets a gray background and theme-red text, and the others get a white
 * background and title_big text.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.ad.NeedCategoryBean;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

/**
 *  需求类别 联动菜单列表
 */
public class CategoryLinkageAdapter extends BaseQuickAdapter<NeedCategoryBean,BaseViewHolder> {


    public CategoryLinkageAdapter(int layoutResId, @Nullable List<NeedCategoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NeedCategoryBean needCategoryBean) {
        convertCategoryLinkage(baseViewHolder,needCategoryBean);
    }

    protected void convertCategoryLinkage(BaseViewHolder holder, NeedCategoryBean bean) {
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
