/*
 * Response carrying one int attentionType, the follow status, which reads 0 if never set.
 */
package com.brataren.mmiahotspot.model.http.response;

/**
 * 类说明:关注返回状态
 */
public class ResponseFollow extends ResponseBase {


    // 关注状态
    private int attentionType;

    public int getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(int attentionType) {
        this.attentionType = attentionType;
    }
}
