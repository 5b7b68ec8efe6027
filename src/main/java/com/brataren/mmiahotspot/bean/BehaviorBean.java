/*
 * Plain mutable record with string fields, one integer type and a CallBackBean. The setters store
 * values unchecked, so unset strings and the callback stay null.
 */
package com.brataren.mmiahotspot.bean;

/**
 * 行为数据
 */
public class BehaviorBean {

    private String at;
    private String iid;
    /**
     * This is the only primitive field, so an unset value reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int itype;
    private String ss;
    /**
     * The setter stores the reference, not a copy, so later changes to that CallBackBean show
     * through here.
     */
    private CallBackBean callback;
    private String disType;
    private String cid;

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getIid() {
        return iid;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public int getItype() {
        return itype;
    }

    public void setItype(int itype) {
        this.itype = itype;
    }

    public String getSs() {
        return ss;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public String getDisType() {
        return disType;
    }

    public void setDisType(String disType) {
        this.disType = disType;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

}
