/*
 * Wraps one list of HotUserListBean entries on top of ResponseBase; the setter stores the given
 * reference unchanged and the getter returns it, or null if never set.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.HotUserListBean;

import java.util.List;

/**
 * 热门用户列表响应数据
 */
public class ResponseHotUser extends ResponseBase {

    private List<HotUserListBean> hotUserList;

    public List<HotUserListBean> getHotUserList() {
        return hotUserList;
    }

    public void setHotUserList(List<HotUserListBean> hotUserList) {
        this.hotUserList = hotUserList;
    }
}
