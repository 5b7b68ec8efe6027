/*
 * Request for publishing a need. It carries category and child category ids, location names,
 * labels, images, price and type, all set through individual setters. Unset fields keep their
 * defaults: null for objects and 0 for demandType.
 */
package com.brataren.mmiahotspot.model.http.request.ad;

import com.brataren.mmiahotspot.model.http.request.RequestBase;
import java.util.List;

public class RequestPublishNeed extends RequestBase {
    /**
     * Null unless setArticleId is called. The same class therefore serves requests that do and do
     * not name an existing article.
     */
    private String articleId;
    private String categoryId;
    private String childCategoryId;
    private String cityName;
    /**
     * Both lists are kept as the caller's references, not copies.
     */
    private List<String> demandLabel;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int demandType;
    private String describe;
    private List<String> img;
    /**
     * Held as a String, not a number, so no numeric formatting or parsing happens here.
     */
    private String price;
    private String provinceName;
    private String title;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setChildCategoryId(String childCategoryId) {
        this.childCategoryId = childCategoryId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDemandLabel(List<String> demandLabel) {
        this.demandLabel = demandLabel;
    }

    public void setDemandType(int demandType) {
        this.demandType = demandType;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
