/*
 * Company certification request. Ten fields are required and passed through one constructor; the
 * introduction is the only optional field and is set afterwards.
 */
package com.brataren.mmiahotspot.model.http.request.ad;

import com.brataren.mmiahotspot.model.http.request.RequestBase;

/**
 * 企业认证请求；图片字段为已上传的图片地址。
 */
public class RequestCompanyAuth extends RequestBase {
    private String companyName;
    private String address;
    private String phone;
    private String legalPersonName;
    private String legalNumber;
    private String headImageUrl;
    private String backImageUrl;
    private String connectName;
    private String connectPhone;
    private String companyImageUrl;
    private String introduce;

    /**
     * All ten parameters are Strings, so the compiler cannot catch a wrong order. Callers must
     * follow this sequence: companyName, address, phone, legalPersonName, legalNumber,
     * headImageUrl, backImageUrl, connectName, connectPhone, companyImageUrl.
     */
    public RequestCompanyAuth(String companyName, String address, String phone, String legalPersonName,
                              String legalNumber, String headImageUrl, String backImageUrl,
                              String connectName, String connectPhone, String companyImageUrl) {
        this.companyName = companyName;
        this.address = address;
        this.phone = phone;
        this.legalPersonName = legalPersonName;
        this.legalNumber = legalNumber;
        this.headImageUrl = headImageUrl;
        this.backImageUrl = backImageUrl;
        this.connectName = connectName;
        this.connectPhone = connectPhone;
        this.companyImageUrl = companyImageUrl;
    }

    /**
     * introduce stays null unless this is called. It is the only field settable after
     * construction.
     */
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
