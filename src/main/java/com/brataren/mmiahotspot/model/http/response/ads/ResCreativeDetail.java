/*
 * Creative detail response. The payload sits in one nested RespDataBean that is null if never
 * filled. Most of its fields are read-only, but attention type, support count, collect and support
 * have setters so a screen can update the held object after an action. Getters return lists
 * directly, so changes to a returned list alter the bean.
 */
package com.brataren.mmiahotspot.model.http.response.ads;

import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.Video;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;

import java.util.List;

/**
 * 创意详情：作者、内容、图片/视频、点赞收藏状态和评论列表。
 */
public class ResCreativeDetail extends ResponseBase {
    /**
     * Null when the response carries no payload, so callers must check before reading through it.
     */
    private RespDataBean respData;

    public RespDataBean getRespData() {
        return respData;
    }

    /**
     * Static nested class, so instances exist without an outer ResCreativeDetail.
     */
    public static class RespDataBean {
        private String userId;
        private String nickName;
        private String headPicture;
        /**
         * Primitive int, 0 when unset. It is one of four fields with a setter.
         */
        private int attentionType;
        private String title;
        private String content;
        private String categoryName;
        /**
         * long, 0 when unset. Its unit is not fixed here.
         */
        private long date;
        private int pv;
        private int count;
        /**
         * Writable through setSupportNumber, so a displayed count can be changed without
         * reloading.
         */
        private int supportNumber;
        private String shareUrl;
        /**
         * One width and height pair sits beside a whole list of images. The class keeps no size
         * per image.
         */
        private List<String> focusImg;
        private int focusImgWidth;
        private int focusImgHeight;
        /**
         * videos and list are returned as stored and are null if absent.
         */
        private List<Video> videos;
        private List<CommentListBean> list;
        /**
         * collect and support default to false and both have setters.
         */
        private boolean collect;
        private boolean support;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadPicture() {
            return headPicture;
        }

        public int getAttentionType() {
            return attentionType;
        }

        public void setAttentionType(int attentionType) {
            this.attentionType = attentionType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public long getDate() {
            return date;
        }

        public int getPv() {
            return pv;
        }

        public int getCount() {
            return count;
        }

        public int getSupportNumber() {
            return supportNumber;
        }

        public void setSupportNumber(int supportNumber) {
            this.supportNumber = supportNumber;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public List<String> getFocusImg() {
            return focusImg;
        }

        public int getFocusImgWidth() {
            return focusImgWidth;
        }

        public int getFocusImgHeight() {
            return focusImgHeight;
        }

        public List<Video> getVideos() {
            return videos;
        }

        public List<CommentListBean> getList() {
            return list;
        }

        public boolean isCollect() {
            return collect;
        }

        public void setCollect(boolean collect) {
            this.collect = collect;
        }

        public boolean isSupport() {
            return support;
        }

        public void setSupport(boolean support) {
            this.support = support;
        }
    }
}
