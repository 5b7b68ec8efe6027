/*
 * Response that returns one homePicture address string, the home-page main image, which is null
 * when absent.
 */
package com.brataren.mmiahotspot.model.http.response;

public class ResponseDeleteHeaderPic extends ResponseBase{

    //首页主图地址
    private String homePicture;

    public String getHomePicture() {
        return homePicture;
    }

    public void setHomePicture(String homePicture) {
        this.homePicture = homePicture;
    }

}
