/*
 * Response that splits MobileCategoryMini channels into a shown list and a hidden list, each with
 * its own accessors. The two lists are stored separately, and each getter returns the same
 * reference its setter received.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;

import java.util.List;

/**
 * 类说明:获取分类列表
 */
public class ResponseGetChannel extends ResponseBase {

    // 显示的分类栏目
    private List<MobileCategoryMini> showList ;
    // 隐藏的分类栏目
    private List<MobileCategoryMini> hiddenList ;

    public void setShowList(List<MobileCategoryMini> showList) {
        this.showList = showList;
    }

    public List<MobileCategoryMini> getShowList() {
        return showList;
    }

    public void setHiddenList(List<MobileCategoryMini> hiddenList) {
        this.hiddenList = hiddenList;
    }

    public List<MobileCategoryMini> getHiddenList() {
        return hiddenList;
    }
}
