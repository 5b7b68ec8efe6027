/*
 * Holds one notification message: id, text, creation time and read flag, plus a seller flag and a
 * shop order id. The class only stores state; changing a flag here does not reach any server.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;

/**
 * 消息界面 通知消息 bean
 */
public class MsgNotice implements Serializable {
    private String adviceId;
    private String content;
    /**
     * Long timestamp, stored as given without formatting or unit conversion.
     */
    private long createTime;
    private boolean isRead;
    private boolean seller;
    private String shopOrderId;

    public String getShopOrderId() {
        return shopOrderId;
    }

    public void setShopOrderId(String shopOrderId) {
        this.shopOrderId = shopOrderId;
    }

    public boolean isSeller() {
        return seller;
    }

    public void setSeller(boolean seller) {
        this.seller = seller;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setAdviceId(String adviceId) {
        this.adviceId = adviceId;
    }

    public String getAdviceId() {
        return adviceId;
    }

}
