/*
 * Wraps one list of CreativeBean items. getList returns the stored reference, which is null until
 * setList runs.
 */
package com.brataren.mmiahotspot.model.http.response.ads;

import com.brataren.mmiahotspot.bean.ad.CreativeBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;

import java.util.List;

public class ResponsePublishList extends ResponseBase {

	private List<CreativeBean> list;

	public List<CreativeBean> getList() {
		return list;
	}

	public void setList(List<CreativeBean> list) {
		this.list = list;
	}
}
