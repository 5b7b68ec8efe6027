/*
 * Need detail response. Its payload is one nested RespDataBean, null if never filled. The bean is
 * read-only except for the collect flag, which has a setter. List getters hand back the stored
 * lists themselves.
 */
package com.brataren.mmiahotspot.model.http.response.ads;

import com.brataren.mmiahotspot.bean.ad.ADNeedsBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * 需求/供应详情；respData 也会放进 Intent 交给编辑页，所以可序列化。
 */
public class ResNeedDetail extends ResponseBase {
    /**
     * Null when the response carries no payload.
     */
    private RespDataBean respData;

    public RespDataBean getRespData() {
        return respData;
    }

    /**
     * Writing it out only succeeds if every field value is serializable too: the concrete List
     * classes and each ADNeedsBean element. Otherwise Java serialization throws
     * NotSerializableException.
     */
    public static class RespDataBean implements Serializable {
        private String articleId;
        private String userId;
        private String nickName;
        private String headImg;
        private String signature;
        /**
         * Primitive boolean, false when unset.
         */
        private boolean authentication;
        private String title;
        private String describe;
        /**
         * Price is a String here, so no numeric conversion takes place in this class.
         */
        private String price;
        /**
         * Primitive int, 0 when unset.
         */
        private int type;
        private String categoryName;
        private String childCategoryName;
        private String cityName;
        /**
         * long, 0 when unset.
         */
        private long createTime;
        /**
         * A String, unlike the int pv in ResCreativeDetail.
         */
        private String pv;
        private String shareUrl;
        private List<String> focusImg;
        private List<String> demandLabel;
        private List<String> carousel;
        /**
         * Elements of this list are part of the serialized state of the bean.
         */
        private List<ADNeedsBean> demandEntities;
        /**
         * The only field with a setter, so it is the only one a screen can flip on the held
         * object.
         */
        private boolean collect;

        public String getArticleId() {
            return articleId;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getSignature() {
            return signature;
        }

        public boolean isAuthentication() {
            return authentication;
        }

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getChildCategoryName() {
            return childCategoryName;
        }

        public String getCityName() {
            return cityName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getPv() {
            return pv;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public List<String> getFocusImg() {
            return focusImg;
        }

        public List<String> getDemandLabel() {
            return demandLabel;
        }

        public List<String> getCarousel() {
            return carousel;
        }

        public List<ADNeedsBean> getDemandEntities() {
            return demandEntities;
        }

        public boolean isCollect() {
            return collect;
        }

        public void setCollect(boolean collect) {
            this.collect = collect;
        }
    }
}
