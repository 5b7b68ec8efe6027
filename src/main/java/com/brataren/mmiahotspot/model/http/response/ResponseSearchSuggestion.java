package com.brataren.mmiahotspot.model.http.response;

import java.util.List;

/**
 * Response adding a read-only String list of hot keywords.
 */
public class ResponseSearchSuggestion extends ResponseBase {
    private List<String> hotKeywordList;

    public List<String> getHotKeywordList() {
        return hotKeywordList;
    }
}
