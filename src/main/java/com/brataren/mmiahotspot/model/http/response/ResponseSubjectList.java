package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.sepcial.SubjectInfo;
import java.util.List;

/**
 * Response adding a read-only list of SubjectInfo entries, null when unset.
 */
public class ResponseSubjectList extends ResponseBase {
    private List<SubjectInfo> list;

    public List<SubjectInfo> getList() {
        return list;
    }
}
