/*
 * Read-only profile line: a content string plus a hotType flag that is false by default.
 */
package com.brataren.mmiahotspot.bean;

public class PersonProfileBean {
    private String content;
    private boolean hotType;

    public String getContent() {
        return content;
    }

    public boolean isHotType() {
        return hotType;
    }
}
