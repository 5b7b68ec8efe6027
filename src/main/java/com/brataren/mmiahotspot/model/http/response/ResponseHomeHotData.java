/*
 * Response for hot spots: a list of HotSpot2_0_1 items, an int type describing the data, a
 * CallBackBean and a HotShareBean for sharing.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HotShareBean;
import com.brataren.mmiahotspot.bean.HotSpot2_0_1;

import java.util.List;

public class ResponseHomeHotData extends ResponseBase {

    /**
     * Held apart from list and share, and each of the four fields is set and read on its own.
     */
    private CallBackBean callback ;
    // 数据类型
    private int type ;
    // 热点集合
    private List<HotSpot2_0_1> list ;

    // 分享
    private HotShareBean share;

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The type is a primitive int, so an absent type reads as 0.
     */
    public int getType() {
        return type;
    }

    public void setList(List<HotSpot2_0_1> list) {
        this.list = list;
    }

    public List<HotSpot2_0_1> getList() {
        return list;
    }

    public HotShareBean getShare() {
        return share;
    }

    public void setShare(HotShareBean share) {
        this.share = share;
    }
}
