/*
 * Holds a plain list of keyword strings alongside the ResponseBase fields; the list is stored and
 * returned as the same reference, null until set.
 */
package com.brataren.mmiahotspot.model.http.response;

import java.util.List;

public class ResponseHotWords extends ResponseBase{
    private List<String> hotKeywordList;

    public void setHotKeywordList(List<String> hotKeywordList) {
        this.hotKeywordList = hotKeywordList;
    }

    public List<String> getHotKeywordList() {
        return hotKeywordList;
    }
}
