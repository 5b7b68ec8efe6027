/*
 * Response with a single primitive goldCoin count, which reads 0 when never set.
 */
package com.brataren.mmiahotspot.model.http.response;

public class ResponseGetCoin extends ResponseBase{

    private int goldCoin;

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }
}
