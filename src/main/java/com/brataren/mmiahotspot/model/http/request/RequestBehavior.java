/*
 * Behavior report request. It samples network availability once, in the constructor, so the flag
 * reflects when the object was built rather than when it is sent.
 */
package com.brataren.mmiahotspot.model.http.request;

import android.content.Context;

import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.List;

/**
 * 用户行为上报（也会交给网页的 JS），创建时记下当前是否有网络。
 */
public class RequestBehavior extends RequestBase {
    /**
     * Null until setItemList is called. The setter keeps the caller's list itself, not a copy.
     */
    private List<BehaviorBean> itemList;

    public RequestBehavior(Context context) {
        setInternet(NetworkUtil.isNetworkAvailable(context));
    }

    public void setItemList(List<BehaviorBean> itemList) {
        this.itemList = itemList;
    }
}
