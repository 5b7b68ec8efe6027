/*
 * Wraps an ADNeedsBean as a list row whose type, TYPE_NEED (0) or TYPE_SUPPLY (1), is given to the
 * constructor and returned by both getItmeType and getItemType.
 */
package com.brataren.mmiahotspot.bean.ad;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiNeedSupply implements MultiItemEntity {
    public  static final int TYPE_NEED =0;
    public  static final int TYPE_SUPPLY=1;
    private int itmeType;
    private ADNeedsBean adNeedsBean;

    public MultiNeedSupply(int itmeType) {
        this.itmeType = itmeType;
    }

    public int getItmeType() {
        return itmeType;
    }

    public void setItmeType(int itmeType) {
        this.itmeType = itmeType;
    }

    public ADNeedsBean getAdNeedsBean() {
        return adNeedsBean;
    }

    public void setAdNeedsBean(ADNeedsBean adNeedsBean) {
        this.adNeedsBean = adNeedsBean;
    }

    /**
     * Returns the same field as getItmeType; the adapter reads this one.
     */
    @Override
    public int getItemType() {
        return itmeType;
    }
}
