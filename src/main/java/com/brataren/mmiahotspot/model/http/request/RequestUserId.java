/*
 * Carries one hxUserId string next to the base request fields, through a plain get/set pair.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestUserId extends RequestBase {

    private String  hxUserId;

    public String getHxUserId() {
        return hxUserId;
    }

    public void setHxUserId(String hxUserId) {
        this.hxUserId = hxUserId;
    }
}
