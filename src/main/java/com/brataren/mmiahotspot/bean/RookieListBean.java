package com.brataren.mmiahotspot.bean;

public class RookieListBean {
    private String goldCoinId;
    private int status;
    private int type;
    private int customType;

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

    public void setCustomType(int customType) {
        this.customType = customType;
    }
}
