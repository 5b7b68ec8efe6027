/*
 * Serializable, mostly mutable record of one article: identity, category, type codes, author,
 * media URLs, focus images with size, counts, subject and theme, plus several state flags. Many
 * fields have setters, so callers can build or adjust an item field by field, for instance to mark
 * it first or last or to record support. Others, such as cityName, headPicture, status and
 * videoUrl, are read-only.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;
import java.util.List;

public class MobileArticleResponse implements Serializable {
    private int activity;
    private String articleId;
    /**
     * audioType is a settable int code that stays 0 until assigned.
     */
    private int audioType;
    private CallBackBean callback;
    /**
     * categoryId and categoryName have separate setters; changing one leaves the other as it was.
     */
    private String categoryId;
    private String categoryName;
    private String cityName;
    /**
     * commentNumber and createTime are primitive longs, so missing values read as 0 rather than
     * null.
     */
    private long commentNumber;
    private long createTime;
    private List<String> demandLabel;
    private String describe;
    private List<String> focusImg;
    /**
     * Width and height default to 0 when not set, so code deriving an aspect ratio from them must
     * guard against dividing by zero.
     */
    private int focusImgHeight;
    private int focusImgWidth;
    private String headPicture;
    private int hot;
    private String htmlUrl;
    private String magazineNumber;
    private String nickName;
    private String origin;
    /**
     * picCount is a settable String here, while DiscoverImageMultiItem and HotDiscoveryList hold a
     * picture count as an int; convert when moving values between them.
     */
    private String picCount;
    private long playNumber;
    private String price;
    /**
     * pv is a String with no setter, unlike ArticleBean's settable long pv.
     */
    private String pv;
    private String shareUrl;
    private int status;
    /**
     * subjectId and subjectTitle can both be set, which lets a caller attach a subject after
     * construction.
     */
    private String subjectId;
    private String subjectTitle;
    private int supportNumber;
    private String themeName;
    private String title;
    private int type;
    private String userId;
    /**
     * videoDuration is an int with a setter, whereas videoUrl is read-only, so the duration can be
     * adjusted on an item whose URL stays fixed.
     */
    private int videoDuration;
    private String videoUrl;
    /**
     * first, follow, haveMore, last and lastReal are independent booleans that start false. Each
     * is set on its own, and none is derived from another.
     */
    private boolean first;
    private boolean follow;
    private boolean haveMore;
    private boolean last;
    private boolean lastReal;
    /**
     * support starts false and is separate from supportNumber. Updating one does not change the
     * other, so recording a like needs both setters.
     */
    private boolean support;
    private List<Video> videos;
    /**
     * Public and without an accessor, so callers read and write it directly; it starts false.
     */
    public boolean visilbeScreen;

    public int getActivity() {
        return activity;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCityName() {
        return cityName;
    }

    public long getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(long commentNumber) {
        this.commentNumber = commentNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<String> getDemandLabel() {
        return demandLabel;
    }

    public String getDescribe() {
        return describe;
    }

    public List<String> getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(List<String> focusImg) {
        this.focusImg = focusImg;
    }

    public int getFocusImgHeight() {
        return focusImgHeight;
    }

    public int getFocusImgWidth() {
        return focusImgWidth;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public int getHot() {
        return hot;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getMagazineNumber() {
        return magazineNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getPicCount() {
        return picCount;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
    }

    public long getPlayNumber() {
        return playNumber;
    }

    public String getPrice() {
        return price;
    }

    public String getPv() {
        return pv;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(int supportNumber) {
        this.supportNumber = supportNumber;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isHaveMore() {
        return haveMore;
    }

    public void setHaveMore(boolean haveMore) {
        this.haveMore = haveMore;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isLastReal() {
        return lastReal;
    }

    public void setLastReal(boolean lastReal) {
        this.lastReal = lastReal;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
