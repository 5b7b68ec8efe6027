/*
 * Password change request with setters for account, code, old password and new password. Any field
 * never set stays null, so callers fill only the ones their flow needs.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestChangePwd extends RequestBase {
    private String account;
    private String code;
    private String oldPassword;
    private String password;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
