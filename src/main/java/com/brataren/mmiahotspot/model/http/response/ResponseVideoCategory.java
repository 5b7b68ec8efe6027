package com.brataren.mmiahotspot.model.http.response;

import java.util.List;

/**
 * Response adding two read-only String lists, list and originList. Each getter returns its list
 * itself.
 */
public class ResponseVideoCategory extends ResponseBase {
    private List<String> list;
    private List<String> originList;

    public List<String> getList() {
        return list;
    }

    public List<String> getOriginList() {
        return originList;
    }
}
