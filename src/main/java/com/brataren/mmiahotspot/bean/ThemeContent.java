package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class ThemeContent implements MultiItemEntity {
    private List<String> articleFocusImgs;
    private String articleId;
    private String commentNumber;
    private long createTime;
    private String describe;
    private int imgHeight;
    private int imgWidth;
    private String origin;
    private int picCount;
    private String position;
    private String shareUrl;
    private int supportNumber;
    private String themeId;
    private String title;
    private String userHeadPicture;
    private String userId;
    private boolean support;
    private int itemType;

    public List<String> getArticleFocusImgs() {
        return articleFocusImgs;
    }

    public String getArticleId() {
        return articleId;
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

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
