/*
 * One row of the subject list in one of three kinds chosen by itemType: header, content or
 * discussion. The class holds every payload field at once (hotDiscoveryList, the ThemeRecommend
 * list, discussBeans and the login notice texts) and does not tie any of them to the type. Whoever
 * builds an item decides which fields to fill, and the renderer picks by getItemType.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brataren.mmiahotspot.bean.discover.DiscussBean;

import java.io.Serializable;
import java.util.List;

public class SubjectMultiItem implements MultiItemEntity, Serializable {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_DISCUSS = 2;

    /**
     * Defaults to 0, TYPE_HEADER, when never set.
     */
    private int itemType;
    private HotDiscoveryList hotDiscoveryList;

    private List<ThemeRecommend> list;
    private List<DiscussBean> discussBeans;
    /**
     * Text shown together with the publishOrLogin choice; the class only stores it.
     */
    private String loginNotice;
    /**
     * A string, so compare it with "0" and "1" rather than ints; it is null until set.
     */
    private String publishOrLogin;//0发布  1登录

    public String getLoginNotice() {
        return loginNotice;
    }

    public void setLoginNotice(String loginNotice) {
        this.loginNotice = loginNotice;
    }

    public String getPublishOrLogin() {
        return publishOrLogin;
    }

    public void setPublishOrLogin(String publishOrLogin) {
        this.publishOrLogin = publishOrLogin;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public HotDiscoveryList getHotDiscoveryList() {
        return hotDiscoveryList;
    }

    public void setHotDiscoveryList(HotDiscoveryList hotDiscoveryList) {
        this.hotDiscoveryList = hotDiscoveryList;
    }

    public List<ThemeRecommend> getList() {
        return list;
    }

    public void setList(List<ThemeRecommend> list) {
        this.list = list;
    }

    public List<DiscussBean> getDiscussBeans() {
        return discussBeans;
    }

    public void setDiscussBeans(List<DiscussBean> discussBeans) {
        this.discussBeans = discussBeans;
    }
}
