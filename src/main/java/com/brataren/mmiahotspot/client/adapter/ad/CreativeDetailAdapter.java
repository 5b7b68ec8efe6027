/*
 * Multi-type adapter whose convert casts each item to CommentMultiItem and passes it to
 * bindCommentItem, a protected hook that subclasses can override.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.CommentMultiItem;

import java.util.List;

public class CreativeDetailAdapter extends BaseMultiItemQuickAdapter {

    public CreativeDetailAdapter(List data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCommentItem(helper, (CommentMultiItem) item);
    }

    protected void bindCommentItem(BaseViewHolder helper, CommentMultiItem item) {

    }
}
