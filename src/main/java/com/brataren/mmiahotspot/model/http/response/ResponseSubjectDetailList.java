/*
 * Combines a SubjectInfo header, a list of SubjectList entries and an int goldCoin on top of
 * ResponseBase. The three are independent; the references stay null and goldCoin stays 0 until
 * their setters run.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.sepcial.SubjectInfo;
import com.brataren.mmiahotspot.bean.sepcial.SubjectList;

import java.util.List;

public class ResponseSubjectDetailList extends ResponseBase {

    private int goldCoin;
    private SubjectInfo subjectInfo;
    private List<SubjectList> list;

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public SubjectInfo getSubjectInfo() {
        return subjectInfo;
    }

    public void setSubjectInfo(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    public List<SubjectList> getList() {
        return list;
    }

    public void setList(List<SubjectList> list) {
        this.list = list;
    }
}
