/*
 * Carries three independent lists in one response on top of the ResponseBase fields: DiscussBean
 * items, HotDiscoveryList items and ThemeRecommend items. Each setter stores the given list
 * reference without copying or checks, and each getter hands back that same object. A list stays
 * null until its setter runs, so callers must handle null as well as empty.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.HotDiscoveryList;
import com.brataren.mmiahotspot.bean.ThemeRecommend;
import com.brataren.mmiahotspot.bean.discover.DiscussBean;

import java.util.List;

/**
 * 热点列表响应数据
 */
public class ResponseHotDiscover extends ResponseBase {

    private List<DiscussBean> discussesList;

    private List<HotDiscoveryList> list;

    private List<ThemeRecommend> recommend;

    public List<DiscussBean> getDiscussesList() {
        return discussesList;
    }

    public void setDiscussesList(List<DiscussBean> discussesList) {
        this.discussesList = discussesList;
    }

    public List<HotDiscoveryList> getList() {
        return list;
    }

    public void setList(List<HotDiscoveryList> list) {
        this.list = list;
    }

    public List<ThemeRecommend> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<ThemeRecommend> recommend) {
        this.recommend = recommend;
    }
}
