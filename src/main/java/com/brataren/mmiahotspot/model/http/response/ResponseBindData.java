/*
 * Response pairing an account string with a BindData object held in goBindingUser. Both are plain
 * references that stay null until set.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.BindData;

public class ResponseBindData extends ResponseBase {

    private String account;

    private BindData goBindingUser;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public BindData getGoBindingUser() {
        return goBindingUser;
    }

    public void setGoBindingUser(BindData goBindingUser) {
        this.goBindingUser = goBindingUser;
    }
}
