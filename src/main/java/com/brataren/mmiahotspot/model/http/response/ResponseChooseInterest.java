/*
 * Response listing MobileCategoryMini entries for choosing interests, held in a package-private
 * list field.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;

import java.util.List;

/**
 * 类说明:选择兴趣
 */
public class ResponseChooseInterest extends ResponseBase {

    /**
     * The field is package-private, so classes in this package can read it without the getter.
     */
    List<MobileCategoryMini> list;

    public void setList(List<MobileCategoryMini> list) {
        this.list = list;
    }

    public List<MobileCategoryMini> getList() {
        return list;
    }

}
