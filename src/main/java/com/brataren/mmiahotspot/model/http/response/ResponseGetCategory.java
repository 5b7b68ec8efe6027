/*
 * Response holding the category list as MobileCategoryMini entries behind a plain get/set pair.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;

import java.util.List;

/**
 * 类说明:获取所有分类列表
 */
public class ResponseGetCategory extends ResponseBase{

    private List<MobileCategoryMini> list;
    public void setList(List<MobileCategoryMini> list) {
        this.list = list;
    }

    public List<MobileCategoryMini> getList() {
        return list;
    }


}
