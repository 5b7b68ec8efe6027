/*
 * Goods publishing request. It carries an image list, content, id, title, price and stock, filled
 * through setters.
 */
package com.brataren.mmiahotspot.model.http.request.store;

import com.brataren.mmiahotspot.bean.ArticleImage;
import com.brataren.mmiahotspot.model.http.request.RequestBase;
import java.util.ArrayList;

public class RequestPublishGoods extends RequestBase {
    /**
     * The setter stores the caller's ArrayList of ArticleImage directly.
     */
    private ArrayList<ArticleImage> focusImg;
    private String goodsContent;
    private String goodsId;
    private String goodsTitle;
    /**
     * double, so the price is a binary floating-point value rather than an exact decimal.
     */
    private double price;
    /**
     * Primitive int, 0 when unset.
     */
    private int stock;

    public void setFocusImg(ArrayList<ArticleImage> focusImg) {
        this.focusImg = focusImg;
    }

    public void setGoodsContent(String goodsContent) {
        this.goodsContent = goodsContent;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
