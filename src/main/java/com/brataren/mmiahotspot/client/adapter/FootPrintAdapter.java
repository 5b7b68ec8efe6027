/*
 * Shows browsing history grouped into sections: header rows show the label stored in
 * MyFootprint.header, and content rows unwrap the MobileFootprint held in item.t to show its
 * title, category name and time. The section adapter decides which of convertHead and convert runs
 * for each item.
 */
package com.brataren.mmiahotspot.client.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileFootprint;
import com.brataren.mmiahotspot.bean.MyFootprint;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

public class FootPrintAdapter extends BaseSectionQuickAdapter<MyFootprint, BaseViewHolder> {
    public FootPrintAdapter(int layoutResId, int sectionHeadResId, List<MyFootprint> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MyFootprint item) {
        bindHeader(helper, item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFootprint item) {
        bindFootprint(helper, item);
    }

    protected void bindHeader(BaseViewHolder helper, MyFootprint item) {
        helper.setText(R.id.tv_time, item.header);
    }

    protected void bindFootprint(BaseViewHolder helper, MyFootprint item) {
        // Content items are expected to wrap a MobileFootprint in t; any other type makes this
        // cast throw ClassCastException.
        MobileFootprint data = (MobileFootprint) item.t;
        // The "HH:mm" pattern keeps only hour and minute, so a record created at 14:05:33 shows
        // 14:05.
        helper.setText(R.id.tv_item_title, data.getTitle())
                .setText(R.id.tv_newstype, data.getCategoryName())
                .setText(R.id.tv_time, TimeFormatter.format(data.getCreateTime(), "HH:mm"));
    }
}
