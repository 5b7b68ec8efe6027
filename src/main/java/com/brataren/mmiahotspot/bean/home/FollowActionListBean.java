/*
 * Feed entry holding article data (id, title, describe, type, htmlUrl, origin, magazineNumber,
 * themeId, themeName, categoryName) and author data (userId, headPic, signature). It also holds
 * media (a focusImg list with one width and height, picCount, videoUrl, videoDuration), counters
 * and flags (commentNumber, supportNumber, hot, activity, support), a String pv, a String
 * goodsPrice, a long createTime and a nested CallBackBean. Only attentionType has a setter, and
 * every other field keeps what was loaded.
 */
package com.brataren.mmiahotspot.bean.home;

import com.brataren.mmiahotspot.bean.CallBackBean;
import java.util.List;

public class FollowActionListBean {
    private int activity;
    private String articleId;
    /**
     * attentionType is the one field that can change after loading, so it can be updated in place
     * without rebuilding the entry.
     */
    private int attentionType;
    private CallBackBean callback;
    private String categoryName;
    private int commentNumber;
    private long createTime;
    private String describe;
    private List<String> focusImg;
    /**
     * focusImgHeight and focusImgWidth give one size for the whole focusImg list, and both read 0
     * when unset.
     */
    private int focusImgHeight;
    private int focusImgWidth;
    /**
     * goodsPrice is a String, so any parsing to a number or formatting happens outside this class.
     */
    private String goodsPrice;
    private String headPic;
    private int hot;
    private String htmlUrl;
    private String magazineNumber;
    private String origin;
    private int picCount;
    private String pv;
    private String signature;
    private int supportNumber;
    private String themeId;
    private String themeName;
    private String title;
    private int type;
    private String userId;
    private int videoDuration;
    private String videoUrl;
    /**
     * support has only a getter here, unlike attentionType.
     */
    private boolean support;

    public int getActivity() {
        return activity;
    }

    public String getArticleId() {
        return articleId;
    }

    public int getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(int attentionType) {
        this.attentionType = attentionType;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescribe() {
        return describe;
    }

    public List<String> getFocusImg() {
        return focusImg;
    }

    public int getFocusImgHeight() {
        return focusImgHeight;
    }

    public int getFocusImgWidth() {
        return focusImgWidth;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getHot() {
        return hot;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getMagazineNumber() {
        return magazineNumber;
    }

    public String getOrigin() {
        return origin;
    }

    public int getPicCount() {
        return picCount;
    }

    public String getPv() {
        return pv;
    }

    public String getSignature() {
        return signature;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isSupport() {
        return support;
    }
}
