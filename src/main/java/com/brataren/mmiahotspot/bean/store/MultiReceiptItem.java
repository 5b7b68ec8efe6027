package com.brataren.mmiahotspot.bean.store;

/**
 * 收支明细中的一行。
 */
public class MultiReceiptItem {
    private ReceiptBean receiptBean;

    public ReceiptBean getReceiptBean() {
        return receiptBean;
    }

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
