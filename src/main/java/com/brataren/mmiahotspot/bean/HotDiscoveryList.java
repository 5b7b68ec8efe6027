/*
 * One feed entry: article ID, title, description, focus images with a size and picture count,
 * theme, author ID and avatar, share URL, position, a callback and counts. Only supportNumber and
 * support have setters, so a like can be applied in place while everything else stays as loaded.
 */
package com.brataren.mmiahotspot.bean;

import java.util.List;

public class HotDiscoveryList {
    private List<String> articleFocusImgs;
    private String articleId;
    private CallBackBean callback;
    /**
     * commentNumber is a String, unlike the int supportNumber, so arithmetic on it needs parsing
     * first.
     */
    private String commentNumber;
    private long createTime;
    private String describe;
    /**
     * imgHeight and imgWidth read 0 when not set, so a ratio taken from them needs a zero check.
     */
    private int imgHeight;
    private int imgWidth;
    private String origin;
    private int picCount;
    /**
     * position is held as a String, not an int.
     */
    private String position;
    private String shareUrl;
    private int supportNumber;
    private String themeId;
    private String themeName;
    private String title;
    private String userHeadPicture;
    private String userId;
    /**
     * support starts false and is stored apart from supportNumber. The class does not keep the two
     * in step, so a caller changes both.
     */
    private boolean support;

    public List<String> getArticleFocusImgs() {
        return articleFocusImgs;
    }

    public String getArticleId() {
        return articleId;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescribe() {
        return describe;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public String getOrigin() {
        return origin;
    }

    public int getPicCount() {
        return picCount;
    }

    public String getPosition() {
        return position;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(int supportNumber) {
        this.supportNumber = supportNumber;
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

    public String getUserHeadPicture() {
        return userHeadPicture;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
