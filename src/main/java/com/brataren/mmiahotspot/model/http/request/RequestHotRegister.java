/*
 * Registration request with seven fields, each filled by its own setter. The six String fields
 * remain null if never set.
 */
package com.brataren.mmiahotspot.model.http.request;

public class RequestHotRegister extends RequestBase {
    private String code;
    private String headPicture;
    private String hotContent;
    private String hotName;
    private String operatorName;
    private String phone;
    /**
     * Primitive int, so an unset sex reads as 0 and cannot be told apart from an explicit 0,
     * unlike the Integer used in RequestEditProfile.
     */
    private int sex;

    public void setCode(String code) {
        this.code = code;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public void setHotContent(String hotContent) {
        this.hotContent = hotContent;
    }

    public void setHotName(String hotName) {
        this.hotName = hotName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
