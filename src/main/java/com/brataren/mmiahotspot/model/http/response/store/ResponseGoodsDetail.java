/*
 * Reply for one goods item, marked Serializable so the whole object can be written with Java
 * serialization. Only goodsId and storeName have setters, so a caller can fill those two itself;
 * the other fields are read-only once parsed.
 */
package com.brataren.mmiahotspot.model.http.response.store;

import com.brataren.mmiahotspot.model.http.response.ResponseBase;
import java.io.Serializable;
import java.util.List;

public class ResponseGoodsDetail extends ResponseBase implements Serializable {
    private String goodsContent;
    private String goodsId;
    private List<String> goodsImages;
    private String goodsTitle;
    /**
     * The price is kept as text, exactly as received, not as a number.
     */
    private String price;
    /**
     * Stock count; a primitive, so 0 when nothing sets it.
     */
    private int stock;
    private String storeName;

    public String getGoodsContent() {
        return goodsContent;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public List<String> getGoodsImages() {
        return goodsImages;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
