/*
 * Read-only creative post with article and author data, a category, a title, and comment, pv and
 * support values held as Strings. It also holds a list of image urls with a single width and
 * height, a list of Video entries, an int type and a boxed createTime. Only attentionType has a
 * setter, so that one value can change in place.
 */
package com.brataren.mmiahotspot.bean.ad;

import com.brataren.mmiahotspot.bean.Video;
import java.util.List;

public class CreativeBean {
    private String articleId;
    private int attentionType;
    private String categoryName;
    private String comment;
    private Long createTime;
    private List<String> focusImg;
    /**
     * One width and height pair covers the whole focusImg list, not one pair per image.
     */
    private int focusImgHeight;
    private int focusImgWidth;
    private String headPicture;
    private String htmlUrl;
    private String nickName;
    private String pv;
    private String support;
    private String title;
    private int type;
    private String userId;
    private List<Video> videos;

    public String getArticleId() {
        return articleId;
    }

    public int getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(int attentionType) {
        this.attentionType = attentionType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getComment() {
        return comment;
    }

    /**
     * This is a boxed Long and may be null, and unboxing a null value throws NullPointerException.
     */
    public Long getCreateTime() {
        return createTime;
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

    public String getHeadPicture() {
        return headPicture;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPv() {
        return pv;
    }

    public String getSupport() {
        return support;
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

    public List<Video> getVideos() {
        return videos;
    }
}
