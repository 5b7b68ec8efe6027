/*
 * Response for a user's home page: profile info, a follow status, an authentication URL, an
 * ArrayList of HomePageListBean entries and paging data in a CallBackBean. It implements
 * Serializable, so under Java serialization every non-transient field it declares must also hold
 * serializable objects, or writing the object fails.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HomePageListBean;
import com.brataren.mmiahotspot.bean.HomePageUserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseHomePage extends ResponseBase implements Serializable{

    private String authenticationUrl;
    /**
     * The follow status is a primitive int, so a missing status reads as 0.
     */
    private int attentionType;
    // 用户信息
    private HomePageUserInfo userInfo ;
    /**
     * Declared as ArrayList rather than List, so setList accepts only that concrete type.
     */
    private ArrayList<HomePageListBean> list;
    // 分页信息
    private CallBackBean callback;

    public String getAuthenticationUrl() {
        return authenticationUrl;
    }

    public int getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(int attentionType) {
        this.attentionType = attentionType;
    }

    public HomePageUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(HomePageUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ArrayList<HomePageListBean> getList() {
        return list;
    }

    public void setList(ArrayList<HomePageListBean> list) {
        this.list = list;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }
}
