/*
 * Carries a message-interaction response on top of ResponseBase: two int counts and a list of
 * MessageInteractBean items. The counts read 0 and the list reads null until their setters run.
 */
package com.brataren.mmiahotspot.model.http.response.ads;

import com.brataren.mmiahotspot.bean.ad.MessageInteractBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;

import java.util.List;

public class RespMessageInteract extends ResponseBase {
    /**
     * This count is kept apart from myInform, and neither count has a range check.
     */
    private int interactionInform;
    private int myInform;
    private List<MessageInteractBean> list;

    public int getInteractionInform() {
        return interactionInform;
    }

    public void setInteractionInform(int interactionInform) {
        this.interactionInform = interactionInform;
    }

    public int getMyInform() {
        return myInform;
    }

    public void setMyInform(int myInform) {
        this.myInform = myInform;
    }

    public List<MessageInteractBean> getList() {
        return list;
    }

    public void setList(List<MessageInteractBean> list) {
        this.list = list;
    }
}
