/*
 * Detail of one topic post: the author (userId, nickname, head picture), the theme (id, name,
 * focus image), a title, a description, a position, a share url, a creation time, and a body held
 * as an ordered list of SubjectContentBean blocks. Four fields can be changed in place:
 * commentNumber, supportNum, favorite and support. Every other field is read-only, so updating a
 * count or a flag does not need a new object.
 */
package com.brataren.mmiahotspot.bean;

import java.util.List;

public class SubjectDetailBean {
    private String articleId;
    private int commentNumber;
    private long createTime;
    private String describe;
    private List<SubjectContentBean> list;
    private String position;
    private String shareUrl;
    private int supportNum;
    private String themeFocusImg;
    private String themeId;
    private String themeName;
    private String title;
    private String userHeadPicture;
    private String userId;
    private String userNickName;
    private boolean favorite;
    private boolean support;

    public String getArticleId() {
        return articleId;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it alter this bean. It is
     * null if no list was set.
     */
    public List<SubjectContentBean> getList() {
        return list;
    }

    public String getPosition() {
        return position;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public String getThemeFocusImg() {
        return themeFocusImg;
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

    public String getUserNickName() {
        return userNickName;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSupport() {
        return support;
    }

    /**
     * setSupport does not change supportNum, so a caller that flips support must update the count
     * itself if the two are to agree.
     */
    public void setSupport(boolean support) {
        this.support = support;
    }
}
