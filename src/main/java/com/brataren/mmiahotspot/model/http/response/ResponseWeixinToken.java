/*
 * Two public fields are read directly, and unlike the other types it has no ResponseBase parent.
 */
package com.brataren.mmiahotspot.model.http.response;

/**
 * 微信token
 */
public class ResponseWeixinToken {

    public String access_token;
    public int expires_in;

}
