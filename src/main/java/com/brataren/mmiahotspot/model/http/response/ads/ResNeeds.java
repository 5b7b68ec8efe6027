/*
 * Holds the three lists of a needs response on top of ResponseBase: need categories, need entries
 * and recommended users. Each getter returns the stored list reference itself, so edits through it
 * change this object, and any list stays null until its setter runs.
 */
package com.brataren.mmiahotspot.model.http.response.ads;

import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.ad.ADNeedsBean;
import com.brataren.mmiahotspot.bean.ad.NeedCategoryBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;

import java.util.List;

public class ResNeeds extends ResponseBase  {

   private List<NeedCategoryBean> categoryMiniList;
   private List<ADNeedsBean> demandEntityList;
   private List<HomeRecommendBean> userList;

   public List<HomeRecommendBean> getUserList() {
      return userList;
   }

   public void setUserList(List<HomeRecommendBean> userList) {
      this.userList = userList;
   }

   public List<NeedCategoryBean> getCategoryMiniList() {
      return categoryMiniList;
   }

   public void setCategoryMiniList(List<NeedCategoryBean> categoryMiniList) {
      this.categoryMiniList = categoryMiniList;
   }

   /**
    * The getRespData and setRespData pair reads and writes demandEntityList, so callers must use
    * these names to reach the need entries.
    */
   public List<ADNeedsBean> getRespData() {
      return demandEntityList;
   }

   public void setRespData(List<ADNeedsBean> demandEntityList) {
      this.demandEntityList = demandEntityList;
   }
}
