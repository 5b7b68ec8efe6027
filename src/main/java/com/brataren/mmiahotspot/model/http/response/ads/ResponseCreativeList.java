/*
 * Nests the payload of a creative-list response in RespDataBean, which is reached through
 * getRespData. Callers must check respData for null before reading any of its three lists, because
 * the outer field stays null until setRespData runs.
 */
package com.brataren.mmiahotspot.model.http.response.ads;

import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.ad.CreativeBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;

import java.util.List;

public class ResponseCreativeList extends ResponseBase {

	private RespDataBean respData;

	public RespDataBean getRespData() {
		return respData;
	}

	public void setRespData(RespDataBean respData) {
		this.respData = respData;
	}

  /**
   * Keeps the top creatives apart from the regular creatives, both typed as CreativeBean, and
   * holds a list of recommended users beside them.
   */
  public static class RespDataBean {
  	  private List<CreativeBean> topCreativity;
  	  private List<CreativeBean> creativity;
  	  private List<HomeRecommendBean> user;

	  public List<CreativeBean> getTopCreativity() {
		  return topCreativity;
	  }

	  public void setTopCreativity(List<CreativeBean> topCreativity) {
		  this.topCreativity = topCreativity;
	  }

	  public List<CreativeBean> getCreativity() {
		  return creativity;
	  }

	  public void setCreativity(List<CreativeBean> creativity) {
		  this.creativity = creativity;
	  }

	  public List<HomeRecommendBean> getUser() {
		  return user;
	  }

	  public void setUser(List<HomeRecommendBean> user) {
		  this.user = user;
	  }
  }
}
