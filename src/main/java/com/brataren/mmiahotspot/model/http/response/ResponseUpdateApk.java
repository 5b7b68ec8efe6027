/*
 * Holds three strings (appUri, describe and updatingVersion) and is Serializable, so it can travel
 * through Java serialization. Fields inherited from ResponseBase are written only if ResponseBase
 * is itself Serializable; otherwise ResponseBase needs an accessible no-arg constructor.
 */
package com.brataren.mmiahotspot.model.http.response;

import java.io.Serializable;

public class ResponseUpdateApk extends ResponseBase implements Serializable {

    private String appUri;
    private String describe;
    private String updatingVersion;

    public void setAppUri(String appUri) {
        this.appUri = appUri;
    }

    public String getAppUri() {
        return appUri;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }

    public void setUpdatingVersion(String updatingVersion) {
        this.updatingVersion = updatingVersion;
    }

    public String getUpdatingVersion() {
        return updatingVersion;
    }
}
