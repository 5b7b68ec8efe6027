/*
 * Carries a single boxed Long CreateTime, which stays null until setCreateTime is called.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestSubjectList extends RequestBase	{

    private Long CreateTime ;

    public Long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Long createTime) {
        CreateTime = createTime;
    }
}
