/*
 * Asks for a code to be sent to an account. The codeType field is a boxed Integer, so leaving it
 * unset yields null rather than 0.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestSendCode extends RequestBase {

    private String account;

    private Integer codeType;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setCodeType(Integer codeType) {
        this.codeType = codeType;
    }

    public Integer getCodeType() {
        return codeType;
    }
}
