/*
 * Request that only re-exposes the inherited userId, through overriding accessors that read and
 * write the base field directly.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestCheckRdUser extends RequestBase{

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }
}
