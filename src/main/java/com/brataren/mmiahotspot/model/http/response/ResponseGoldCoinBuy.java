package com.brataren.mmiahotspot.model.http.response;

/**
 * Response adding one read-only int, sum, which is 0 when unset.
 */
public class ResponseGoldCoinBuy extends ResponseBase {
    private int sum;

    public int getSum() {
        return sum;
    }
}
