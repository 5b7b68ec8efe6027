/*
 * Request carrying a phone number and a code, both set through setters and null until assigned.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestCheckCode extends RequestBase {
    private String code;
    private String phone;

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
