/*
 * Holds two int status codes and a sum on top of ResponseBase; both statuses read 0 until set.
 */
package com.brataren.mmiahotspot.model.http.response;

public class ResponseReceiveGoldCoin extends ResponseBase {

    private int receiveStatus;
    private int additionalStatus;
    /**
     * sum is a String here, while ResponseSignCoin keeps its sum as an int, so numeric use of this
     * one needs parsing.
     */
    private String sum;

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setAdditionalStatus(int additionalStatus) {
        this.additionalStatus = additionalStatus;
    }

    public int getAdditionalStatus() {
        return additionalStatus;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getSum() {
        return sum;
    }
}
