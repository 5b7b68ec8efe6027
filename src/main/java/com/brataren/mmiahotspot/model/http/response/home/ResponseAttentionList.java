/*
 * Pairs two lists for an attention response: HomeRecommendBean users in noFollowList and
 * FollowActionListBean entries in followActionList. The two lists are independent, each may be
 * null until it is set, and each getter returns the stored reference.
 */
package com.brataren.mmiahotspot.model.http.response.home;

import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.home.FollowActionListBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;

import java.util.List;

public class ResponseAttentionList extends ResponseBase {

	/**
	 * Uses HomeRecommendBean, the same user type that ResNeeds and ResponseCreativeList use.
	 */
	private List<HomeRecommendBean> noFollowList;

	private List<FollowActionListBean> followActionList;

	public List<HomeRecommendBean> getNoFollowList() {
		return noFollowList;
	}

	public void setNoFollowList(List<HomeRecommendBean> noFollowList) {
		this.noFollowList = noFollowList;
	}

	public List<FollowActionListBean> getFollowActionList() {
		return followActionList;
	}

	public void setFollowActionList(List<FollowActionListBean> followActionList) {
		this.followActionList = followActionList;
	}
}
