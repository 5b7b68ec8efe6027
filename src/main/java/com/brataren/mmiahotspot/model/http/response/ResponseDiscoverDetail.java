/*
 * Response carrying one DiscoveryBean together with a gold coin count. The count is a primitive
 * int and reads 0 when never set.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.DiscoveryBean;

public class ResponseDiscoverDetail extends ResponseBase {
    private DiscoveryBean discovery;
    // 获得的金币数
    private int goldCoin;

    public DiscoveryBean getDiscovery() {
        return discovery;
    }

    public void setDiscovery(DiscoveryBean discovery) {
        this.discovery = discovery;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

}
