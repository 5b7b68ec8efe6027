/*
 * Wraps a single RespVideoAuth payload in respData, which stays null until setRespData is called.
 */
package com.brataren.mmiahotspot.model.http.response.ads;

import com.brataren.mmiahotspot.model.http.response.ResponseBase;

public class ResponseVideoAuth extends ResponseBase {

	private RespVideoAuth respData;

	public RespVideoAuth getRespData() {
		return respData;
	}

	public void setRespData(RespVideoAuth respData) {
		this.respData = respData;
	}
}
