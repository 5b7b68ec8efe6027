/*
 * Pairs a list of MsgNotice items with an int count, noticeNum. The two are set separately and
 * nothing here ties the count to the list size; noticeNum reads 0 until set.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MsgNotice;

import java.util.List;

public class ResponseMsgNotice extends ResponseBase {


    List<MsgNotice> list;

    private int noticeNum;

    public int getNoticeNum() {
        return noticeNum;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }

    public void setList(List<MsgNotice> list) {
        this.list = list;
    }

    public List<MsgNotice> getList() {
        return list;
    }
}
