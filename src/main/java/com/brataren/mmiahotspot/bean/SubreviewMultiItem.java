/*
 * Wraps one CommentListBean with an int row type, so that a BaseRecyclerViewAdapterHelper
 * multi-type adapter can pick a layout for each item.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubreviewMultiItem implements MultiItemEntity {
    private CommentListBean commentListBean;
    private int itemType;

    public CommentListBean getCommentListBean() {
        return commentListBean;
    }

    public void setCommentListBean(CommentListBean commentListBean) {
        this.commentListBean = commentListBean;
    }

    /**
     * The adapter reads this value, which is 0 until setItemType is called.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
