/*
 * Holds only the two int counts myInform and interactionInform, without the item list that
 * RespMessageInteract adds. Both counts read 0 until they are set.
 */
package com.brataren.mmiahotspot.model.http.response.ads;

import com.brataren.mmiahotspot.model.http.response.ResponseBase;

public class ResponseMessageCount extends ResponseBase {

	private int myInform;
	private int interactionInform;

	public int getMyInform() {
		return myInform;
	}

	public void setMyInform(int myInform) {
		this.myInform = myInform;
	}

	public int getInteractionInform() {
		return interactionInform;
	}

	public void setInteractionInform(int interactionInform) {
		this.interactionInform = interactionInform;
	}
}
