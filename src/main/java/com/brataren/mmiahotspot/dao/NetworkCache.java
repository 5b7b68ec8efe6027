package com.brataren.mmiahotspot.dao;

import java.util.Date;

/**
 * One cached response: a key, a content string, and the date it was stored.
 */
public class NetworkCache {

    /** Not-null value. */
    private String key;
    private String content;
    private java.util.Date date;

    public NetworkCache() {
    }

    /**
     * Creates an entry with only its key; content and date stay null until they are set.
     */
    public NetworkCache(String key){

        this.key=key;
    }

    public NetworkCache(String key, String content, Date date) {
        this.key = key;
        this.content = content;
        this.date = date;
    }

    /** Not-null value. */
    public String getKey() {
        return key;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
