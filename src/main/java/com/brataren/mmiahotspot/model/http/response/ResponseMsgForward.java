/*
 * Wraps a list of MsgForward items; the list field has package access, so code in the same package
 * can read it without the getter.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MsgForward;

import java.util.List;

public class ResponseMsgForward extends ResponseBase {

    List<MsgForward> list;

    public void setList(List<MsgForward> list) {
        this.list = list;
    }

    public List<MsgForward> getList() {
        return list;
    }
}
