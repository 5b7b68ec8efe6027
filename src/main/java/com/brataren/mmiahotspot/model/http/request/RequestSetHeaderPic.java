/*
 * Carries one homePicture address string, the home-page main image, on top of the base request
 * fields.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestSetHeaderPic  extends RequestBase{

    //首页主图地址
    private String homePicture;

    public String getHomePicture() {
        return homePicture;
    }
    public void setHomePicture(String homePicture) {
        this.homePicture = homePicture;
    }

}
