/*
 * Holds the temporary credentials of an upload reply inside a nested credentials object; no code
 * here assigns any field, so the three strings are only read through getters, and credentials is
 * null when the reply lacks it.
 */
package com.brataren.mmiahotspot.model.http.response.ads;

import com.brataren.mmiahotspot.model.http.response.ResponseBase;

/**
 * 上传用的临时密钥（OSS STS 凭证）。
 */
public class ResUploadKey extends ResponseBase {
    private CredentialsBean credentials;

    public CredentialsBean getCredentials() {
        return credentials;
    }

    public static class CredentialsBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }
    }
}
