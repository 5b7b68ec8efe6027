/*
 * Wraps a single list of need categories in a ResponseBase subclass.
 */
package com.brataren.mmiahotspot.model.http.response.ads;

import com.brataren.mmiahotspot.bean.ad.NeedCategoryBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;

import java.util.List;

public class ResponseCategoryNeed extends ResponseBase {


	private List<NeedCategoryBean> categoryList;

	/**
	 * The accessors are named for categoryMiniList but read and write the categoryList field.
	 */
	public List<NeedCategoryBean> getCategoryMiniList() {
		return categoryList;
	}

	public void setCategoryMiniList(List<NeedCategoryBean> categoryList) {
		this.categoryList = categoryList;
	}
}
