/*
 * Wraps a user's brief data one level down, in respData, unlike replies that keep fields at the
 * top. Both levels have setters, so callers can build or patch the object themselves as well as
 * read a parsed reply.
 */
package com.brataren.mmiahotspot.model.http.response.ads;

import com.brataren.mmiahotspot.model.http.response.ResponseBase;

/**
 * 用户的简要信息（Id、昵称、头像），用于聊天列表。
 */
public class ResponseUserSimple extends ResponseBase {
    private RespDataBean respData;

    public RespDataBean getRespData() {
        return respData;
    }

    public void setRespData(RespDataBean respData) {
        this.respData = respData;
    }

    /**
     * Id, nickname and head picture strings; any is null when nothing has set it.
     */
    public static class RespDataBean {
        private String userId;
        private String nickName;
        private String headPicture;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadPicture() {
            return headPicture;
        }

        public void setHeadPicture(String headPicture) {
            this.headPicture = headPicture;
        }
    }
}
