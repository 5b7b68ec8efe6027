/*
 * Store edit payload that holds two free strings, background and describe. Either one stays null
 * if its setter is never called, so a caller can fill one without the other.
 */
package com.brataren.mmiahotspot.model.http.request.store;

import com.brataren.mmiahotspot.model.http.request.RequestBase;

public class RequestEditStore extends RequestBase {

    private String background;
    private String describe;


    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
