/*
 * Task entry with a goldCoinId, a title, a description, a gold amount and three int codes. status
 * and customType have setters and can change after creation; type, title, gold and the remaining
 * fields are read-only.
 */
package com.brataren.mmiahotspot.bean;

public class RookieListBean {
    private String goldCoinId;
    private int status;
    private int type;
    private int customType;
    private String title;
    private String describe;
    private int gold;

    public String getGoldCoinId() {
        return goldCoinId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    /**
     * customType is separate from type, and setting one never changes the other.
     */
    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public int getCustomType() {
        return customType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public int getGold() {
        return gold;
    }
}
