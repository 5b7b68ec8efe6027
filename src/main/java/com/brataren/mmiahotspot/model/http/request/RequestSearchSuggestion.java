/*
 * Search-suggestion query made of a key string and a boxed size, which stays null rather than 0
 * when the caller leaves it unset.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestSearchSuggestion  extends RequestBase {


    private String key ;

    private Integer size ;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getSize() {
        return size;
    }
}
