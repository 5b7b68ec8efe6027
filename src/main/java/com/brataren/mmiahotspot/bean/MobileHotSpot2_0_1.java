/*
 * Holds one hot-spot article entry: id, type, ranking number, title, link, focus images, and
 * comment and like figures. articleType picks the layout as the field comment describes. For
 * plain-text entries commentSum works as a 0/1 flag rather than a count.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;
import java.util.List;

public class MobileHotSpot2_0_1 implements Serializable {
    private String articleId;
    private int articleType;//文章类型（1 普通文本（无图文）、2 单图、3 多图）
    private int number;
    private String title;
    private String url;
    /**
     * Assigned by reference; per articleType it may hold one image for type 2 or several for type
     * 3.
     */
    private List<String> focusImgs;
    /*是否讨论过  对于普通文本样式这里进行判断才显示评论数  0无  1有*/
    private int commentSum;
    /*点赞量*/
    private int supportSum;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setFocusImgs(List<String> focusImgs) {
        this.focusImgs = focusImgs;
    }

    public List<String> getFocusImgs() {
        return focusImgs;
    }

    /**
     * Returns the 0/1 discussed flag described on the field, not a comment count.
     */
    public int getCommentSum() {
        return commentSum;
    }

    public void setCommentSum(int commentSum) {
        this.commentSum = commentSum;
    }

    public int getSupportSum() {
        return supportSum;
    }

    public void setSupportSum(int supportSum) {
        this.supportSum = supportSum;
    }
}
