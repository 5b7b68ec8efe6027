/*
 * Gift entry with a productId, a title, a focus image and an int price. It implements
 * Serializable, and each field is a String or an int, which serialize directly.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;

public class MyGift implements Serializable {
    private String focusImg;
    private int price;
    private String productId;
    private String title;

    public String getFocusImg() {
        return focusImg;
    }

    public int getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }
}
