/*
 * Collection-list response with a gold coin count, a list of MobileArticleResponse items and a
 * separate list of HomeRecommendBean users. Each is set and read on its own.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;

import java.util.List;

/**
 * 类说明:收藏列表
 */
public class ResponseCollection extends ResponseBase {

    // 获得的金币数
    private int goldCoin;
    private List<MobileArticleResponse> list;
    /**
     * Independent of list, since the two lists are neither merged nor cross-checked here.
     */
    private List<HomeRecommendBean> userList;

    public List<HomeRecommendBean> getUserList() {
        return userList;
    }

    public void setUserList(List<HomeRecommendBean> userList) {
        this.userList = userList;
    }

    public void setList(List<MobileArticleResponse> list) {
        this.list = list;
    }

    public List<MobileArticleResponse> getList() {
        return list;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

}
