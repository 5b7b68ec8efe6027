package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.PersonProfileBean;
import java.util.List;

/**
 * Response adding a read-only list of PersonProfileBean entries. The getter returns the list
 * itself, and it is null when unset.
 */
public class ResponsePersonProfile extends ResponseBase {
    private List<PersonProfileBean> completeUserList;

    public List<PersonProfileBean> getCompleteUserList() {
        return completeUserList;
    }
}
