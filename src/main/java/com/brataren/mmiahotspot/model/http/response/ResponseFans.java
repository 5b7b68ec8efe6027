package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.FansBean;
import java.util.List;

/**
 * Response adding a read-only list of FansBean entries, null when unset.
 */
public class ResponseFans extends ResponseBase {
    private List<FansBean> list;

    public List<FansBean> getList() {
        return list;
    }
}
