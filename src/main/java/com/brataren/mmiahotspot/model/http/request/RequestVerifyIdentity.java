/*
 * Request with a String material and an int type. The type defaults to 0 if unset.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestVerifyIdentity extends RequestBase {
    private String verifyMaterial;
    private int verifyType;

    public void setVerifyMaterial(String verifyMaterial) {
        this.verifyMaterial = verifyMaterial;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }
}
