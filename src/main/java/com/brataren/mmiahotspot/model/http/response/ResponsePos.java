/*
 * Wraps one list of PositionBean entries named poisList; the getter returns the stored reference,
 * and null before setPoisList is called.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.PositionBean;

import java.util.List;

/**
 * 点位响应数据
 */
public class ResponsePos extends ResponseBase {


    private List<PositionBean> poisList;

    public List<PositionBean> getPoisList() {
        return poisList;
    }

    public void setPoisList(List<PositionBean> poisList) {
        this.poisList = poisList;
    }
}
