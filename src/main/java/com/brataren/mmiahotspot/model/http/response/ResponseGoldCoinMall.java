package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MyGift;

import java.util.List;

/**
 * Response pairing a read-only list of MyGift entries with an int sum. The list is null and the
 * sum 0 when unset.
 */
public class ResponseGoldCoinMall extends ResponseBase {
    private List<MyGift> list;
    private int sum;

    public List<MyGift> getList() {
        return list;
    }

    public int getSum() {
        return sum;
    }
}
