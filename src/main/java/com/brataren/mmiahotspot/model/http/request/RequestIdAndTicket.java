/*
 * Request that exposes only the inherited userId, through overrides that read and write the base
 * field directly.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestIdAndTicket extends RequestBase {

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }
}
