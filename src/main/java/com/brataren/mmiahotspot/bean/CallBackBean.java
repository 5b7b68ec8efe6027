/*
 * Carries three string values for a callback. It is Serializable and holds only Strings, so
 * ContentDetailRecommend can pass it through a Parcel with writeSerializable and readSerializable.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;

/**
 * 回调消息
 */
public class CallBackBean implements Serializable {

    private String requestId;
    private String abTest;
    private String sceneType;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAbTest() {
        return abTest;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}
