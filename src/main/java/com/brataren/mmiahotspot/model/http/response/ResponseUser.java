/*
 * Returns the visible and hidden category lists, both of MobileCategoryMini, together with the
 * User, a gold coin count and a home image URL. The two lists are separate fields with no shared
 * logic, so moving an item from one list to the other is left to callers.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.bean.User;

import java.util.List;

/**
 * 获取显示栏目、隐藏栏目、用户
 */
public class ResponseUser extends ResponseBase {

    private List<MobileCategoryMini> showList;
    private List<MobileCategoryMini> hiddenList;
    private User mobileUser;
    /**
     * goldCoin reads 0 and homeImageUrl reads null until their setters run; this class adds no
     * defaults of its own.
     */
    private int goldCoin;
    private String homeImageUrl;

    public User getMobileUser() {
        return mobileUser;
    }

    public void setMobileUser(User mobileUser) {
        this.mobileUser = mobileUser;
    }

    public void setShowList(List<MobileCategoryMini> showList) {
        this.showList = showList;
    }

    public List<MobileCategoryMini> getShowList() {
        return showList;
    }

    public void setHiddenList(List<MobileCategoryMini> hiddenList) {
        this.hiddenList = hiddenList;
    }

    public List<MobileCategoryMini> getHiddenList() {
        return hiddenList;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public String getHomeImageUrl() {
        return homeImageUrl;
    }

    public void setHomeImageUrl(String homeImageUrl) {
        this.homeImageUrl = homeImageUrl;
    }
}
