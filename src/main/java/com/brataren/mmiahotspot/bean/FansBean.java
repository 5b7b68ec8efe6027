package com.brataren.mmiahotspot.bean;

/** A fan in the fans list: the user summary of a recommended user, plus when they followed. */
public class FansBean extends HomeRecommendBean {
    /**
     * Reads 0 when absent. HomeRecommendBean has no time field of its own.
     */
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }
}
