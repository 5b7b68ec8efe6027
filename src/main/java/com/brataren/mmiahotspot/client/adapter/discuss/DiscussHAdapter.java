/*
 * Binds each DiscussBean of a single-layout list to a title and the positive and reverse
 * description texts; the caller supplies the layout, so it must contain those three view ids.
 */
package com.brataren.mmiahotspot.client.adapter.discuss;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.discover.DiscussBean;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

public class DiscussHAdapter extends BaseQuickAdapter<DiscussBean, BaseViewHolder> {


    public DiscussHAdapter(int layoutResId, @Nullable List<DiscussBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscussBean item) {

        bindDiscussItem(helper, item);

    }

    /**
     * Sets only these three texts, with no image or counts, and is called from convert once for
     * every row.
     */
    protected void bindDiscussItem(BaseViewHolder holder, DiscussBean item) {
        holder.setText(R.id.tv_discover_discuss_title, item.getTitle())
                .setText(R.id.tv_positive_point, item.getPositiveDesc())
                .setText(R.id.tv_negative_point, item.getReverseDesc());

    }
}
