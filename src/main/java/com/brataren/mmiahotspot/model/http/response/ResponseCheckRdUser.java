/*
 * Response carrying one int rdType, which reads 0 when never set.
 */
package com.brataren.mmiahotspot.model.http.response;

public class ResponseCheckRdUser extends ResponseBase{

    private int rdType;

    public void setRdType(int rdType) {
        this.rdType = rdType;
    }

    public int getRdType() {
        return rdType;
    }
}
