/*
 * Write-only record of an ID and a long time value; it has no getters.
 */
package com.brataren.mmiahotspot.bean;

public class BuriedBean {
    private String id;
    private long time;

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
