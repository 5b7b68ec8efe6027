/*
 * Wraps a list of MsgComment items; the list field has package access, so code in the same package
 * can read it without the getter.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MsgComment;

import java.util.List;

public class ResponseMsgComment extends ResponseBase {

    List<MsgComment> list;

    public void setList(List<MsgComment> list) {
        this.list = list;
    }

    public List<MsgComment> getList() {
        return list;
    }
}
