/*
 * Holds three int counters, sum, signSum and goldCoin, each with a getter and setter and no range
 * checks. A counter that is never set reads 0, which looks the same as a real zero.
 */
package com.brataren.mmiahotspot.model.http.response;

public class ResponseSignCoin extends ResponseBase {
    private int sum;
    private int signSum;
    private int goldCoin;

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getSum() {
        return sum;
    }

    public int getSignSum() {
        return signSum;
    }

    public void setSignSum(int signSum) {
        this.signSum = signSum;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }
}
