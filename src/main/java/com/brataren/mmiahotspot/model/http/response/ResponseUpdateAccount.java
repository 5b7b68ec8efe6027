/*
 * Returns a single User object as mobileUser on top of ResponseBase; the getter yields null until
 * setMobileUser is called.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.User;

/**
 * 更新用户信息响应数据
 */
public class ResponseUpdateAccount extends ResponseBase {

    private User mobileUser;


    public User getMobileUser() {
        return mobileUser;
    }

    public void setMobileUser(User mobileUser) {
        this.mobileUser = mobileUser;
    }


}
