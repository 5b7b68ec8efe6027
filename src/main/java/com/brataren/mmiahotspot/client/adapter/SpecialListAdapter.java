/*
 * Binds SubjectInfo items into special-topic list rows: title, creation date, read count and a
 * cover image. The base adapter calls convert for each item, and convert casts the item and passes
 * it to bindSubject.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.sepcial.SubjectInfo;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

public class SpecialListAdapter extends BaseQuickAdapter {

    public SpecialListAdapter(int layoutResId, @Nullable List<SubjectInfo> data) {
        super(layoutResId, data);
    }

    public SpecialListAdapter(@Nullable List<SubjectInfo> data) {
        super(data);
    }

    public SpecialListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the data list must be a SubjectInfo, or this cast throws
        // ClassCastException.
        bindSubject(helper, (SubjectInfo) item);
    }

    protected void bindSubject(BaseViewHolder helper, SubjectInfo item) {
        // The creation time is rendered as a date only, such as 2020-01-31 style year-month-day.
        // Appending "" turns the numeric count into text for setText.
        helper.setText(R.id.tv_special_title, item.getTitle())
                .setText(R.id.tv_time, TimeFormatter.format(item.getCreateTime(), "yyyy-MM-dd"))
                .setText(R.id.tv_read, item.getNum() + "");

        // The cover is center-cropped through the shared loader, showing the default picture as
        // placeholder.
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext,
                item.getFocusImg(), (ImageView) helper.getView(R.id.iv_special_cover), R.mipmap.icon_default_pic);
    }
}
