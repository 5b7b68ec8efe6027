/*
 * Request holding two Strings, content and information, each null until its setter runs.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestFadeback extends RequestBase {
    private String content;
    private String information;

    public void setContent(String content) {
        this.content = content;
    }

    public void setInformation(String information) {
        this.information = information;
    }
}
