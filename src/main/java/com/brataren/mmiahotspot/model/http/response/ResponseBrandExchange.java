/*
 * Response holding a list of BrandExchange items plus three strings: a background advertisement
 * image and the product and life column texts. Each field is set and read independently through
 * its own accessor pair.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.BrandExchange;

import java.util.List;

public class ResponseBrandExchange extends ResponseBase {

    private List<BrandExchange> list;

    // 背景广告图
    private String backgroundAdvertisementImage;
    // 产品专栏
    private String productString;
    // 生活专栏
    private String lifeString;


    /**
     * Stores the given list reference as it is, so later changes to that list show through
     * getList.
     */
    public void setList(List<BrandExchange> list) {
        this.list = list;
    }

    public List<BrandExchange> getList() {
        return list;
    }

    public String getBackgroundAdvertisementImage() {
        return backgroundAdvertisementImage;
    }

    public void setBackgroundAdvertisementImage(String backgroundAdvertisementImage) {
        this.backgroundAdvertisementImage = backgroundAdvertisementImage;
    }

    public String getProductString() {
        return productString;
    }

    public void setProductString(String productString) {
        this.productString = productString;
    }

    public String getLifeString() {
        return lifeString;
    }

    public void setLifeString(String lifeString) {
        this.lifeString = lifeString;
    }
}
