/*
 * Serializable demand post holding article and user ids, a title, category and city names, a
 * nickname, a head image, a price kept as a String, a long createTime, an authentication flag, and
 * two string lists for demand labels and focus images.
 */
package com.brataren.mmiahotspot.bean.ad;

import java.io.Serializable;
import java.util.List;

public class ADNeedsBean implements Serializable {
    private String articleId;
    private String categoryName;
    private String cityName;
    private long createTime;
    /**
     * Both lists are returned as held, not copied, and may be null. Java serialization of the bean
     * also needs the list objects themselves to be Serializable.
     */
    private List<String> demandLabel;
    private List<String> focusImg;
    private String headImg;
    private String nickName;
    private String price;
    private String title;
    private String userId;
    private boolean authentication;

    public String getArticleId() {
        return articleId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCityName() {
        return cityName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<String> getDemandLabel() {
        return demandLabel;
    }

    public List<String> getFocusImg() {
        return focusImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAuthentication() {
        return authentication;
    }
}
