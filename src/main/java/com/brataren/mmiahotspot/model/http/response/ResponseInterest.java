package com.brataren.mmiahotspot.model.http.response;

import java.util.List;

/**
 * Response adding one read-only list of Strings, null when unset.
 */
public class ResponseInterest extends ResponseBase {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
