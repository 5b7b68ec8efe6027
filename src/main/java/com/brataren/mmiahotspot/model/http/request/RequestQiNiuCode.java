/*
 * Carries one persisentId string in a package-private field, plus whatever the request base
 * supplies.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestQiNiuCode extends RequestBase {

    String persisentId;

    public String getPersisentId() {
        return persisentId;
    }

    public void setPersisentId(String persisentId) {
        this.persisentId = persisentId;
    }

}
