/*
 * Response wrapping one list of DiscoverHome entries through a plain get/set pair.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.DiscoverHome;

import java.util.List;

public class ResponseDiscoverHome extends ResponseBase {

    private List<DiscoverHome> list;

    public List<DiscoverHome> getList() {
        return list;
    }

    public void setList(List<DiscoverHome> list) {
        this.list = list;
    }
}
