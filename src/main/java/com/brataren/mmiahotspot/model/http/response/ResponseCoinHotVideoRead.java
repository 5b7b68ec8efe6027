/*
 * Response with one primitive goldCoin count, which reads 0 when never set.
 */
package com.brataren.mmiahotspot.model.http.response;

public class ResponseCoinHotVideoRead extends ResponseBase {

    private int goldCoin;

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public int getGoldCoin() {
        return goldCoin;
    }
}
