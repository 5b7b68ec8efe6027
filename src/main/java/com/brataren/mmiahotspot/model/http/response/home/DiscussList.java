/*
 * Reply for the discussion screen, nesting two DiscussBean lists under respData: hotDiscuss for
 * hot discussions and discuss for all. Getters return the lists as held, so either may be null
 * when absent.
 */
package com.brataren.mmiahotspot.model.http.response.home;

import com.brataren.mmiahotspot.bean.discover.DiscussBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;

import java.util.List;

/**
 * 讨论列表：热门讨论和全部讨论。
 */
public class DiscussList extends ResponseBase {
    private RespDataBean respData;

    public RespDataBean getRespData() {
        return respData;
    }

    public static class RespDataBean {
        private List<DiscussBean> hotDiscuss;
        private List<DiscussBean> discuss;

        public List<DiscussBean> getHotDiscuss() {
            return hotDiscuss;
        }

        public List<DiscussBean> getDiscuss() {
            return discuss;
        }
    }
}
