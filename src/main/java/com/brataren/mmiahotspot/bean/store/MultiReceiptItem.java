/*
 * Wraps one row of a multi-type list. itemType, returned through MultiItemEntity, picks the row
 * layout, and ReceiptBean holds the title, image, money text and creation time.
 */
package com.brataren.mmiahotspot.bean.store;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 收支明细中的一行。
 */
public class MultiReceiptItem implements MultiItemEntity {
    /** 1 收入，2 提现 */
    private int itemType;
    private ReceiptBean receiptBean;

    @Override
    public int getItemType() {
        return itemType;
    }

    public ReceiptBean getReceiptBean() {
        return receiptBean;
    }

    /**
     * Nested static, so it can be built without an outer instance. money is text, not a number.
     */
    public static class ReceiptBean {
        private String title;
        private String focusImg;
        private String money;
        private long createTime;

        public String getTitle() {
            return title;
        }

        public String getFocusImg() {
            return focusImg;
        }

        public String getMoney() {
            return money;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
