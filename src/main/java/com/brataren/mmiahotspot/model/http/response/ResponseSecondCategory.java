/*
 * Wraps a list of MobileCategoryMini entries in a package-access field, readable directly within
 * this package or through getList.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;

import java.util.List;

public class ResponseSecondCategory extends ResponseBase {
    List<MobileCategoryMini> list;

    public void setList(List<MobileCategoryMini> list) {
        this.list = list;
    }

    public List<MobileCategoryMini> getList() {
        return list;
    }
}
