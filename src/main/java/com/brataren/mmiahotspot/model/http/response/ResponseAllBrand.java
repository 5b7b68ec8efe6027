/*
 * Response holding one list of BrandRankingArticle entries. The getter returns the stored list
 * itself, so edits made through it change this object.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.BrandRankingArticle;

import java.util.List;

public class ResponseAllBrand extends ResponseBase {
   private List<BrandRankingArticle> brandRankingList;

    public List<BrandRankingArticle> getBrandRankingList() {
        return brandRankingList;
    }

    public void setBrandRankingList(List<BrandRankingArticle> brandRankingList) {
        this.brandRankingList = brandRankingList;
    }
}
