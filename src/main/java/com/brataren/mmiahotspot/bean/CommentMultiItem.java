/*
 * Mutable adapter row for a comment list. It can carry a wrapped CommentListBean with its replies,
 * or descriptive data such as a title, category, date, read count, image URLs and an image size.
 * Every field has a getter and setter, so callers assemble each row field by field. itemType,
 * returned from getItemType, tells the multi-type adapter which layout to bind. Fields that are
 * never set keep their defaults of null, 0 or false.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class CommentMultiItem implements MultiItemEntity {
    private String category;
    /**
     * Replies can sit both here and in the wrapped commentListBean's own childrenList; assigning
     * one field does not assign the other.
     */
    private List<CommentListBean> childrenList;
    private int commentCount;
    /**
     * Defaults to null, so read it only on rows where a caller stored a comment.
     */
    private CommentListBean commentListBean;
    private String content;
    private long date;
    /**
     * Image width and height start at 0 when not set, so any ratio computed from them must guard
     * against division by zero.
     */
    private int focusImgHeight;
    private int focusImgWidth;
    private List<String> listImages;
    private int readTimes;
    private int replyCount;
    private String title;
    private int voteType;
    /**
     * show and showNoComment are separate flags that start false. Nothing in this class ties them
     * together, so a caller sets each one.
     */
    private boolean show;
    private boolean showNoComment;
    private int itemType;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<CommentListBean> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<CommentListBean> childrenList) {
        this.childrenList = childrenList;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public CommentListBean getCommentListBean() {
        return commentListBean;
    }

    public void setCommentListBean(CommentListBean commentListBean) {
        this.commentListBean = commentListBean;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getFocusImgHeight() {
        return focusImgHeight;
    }

    public void setFocusImgHeight(int focusImgHeight) {
        this.focusImgHeight = focusImgHeight;
    }

    public int getFocusImgWidth() {
        return focusImgWidth;
    }

    public void setFocusImgWidth(int focusImgWidth) {
        this.focusImgWidth = focusImgWidth;
    }

    public List<String> getListImages() {
        return listImages;
    }

    public void setListImages(List<String> listImages) {
        this.listImages = listImages;
    }

    public int getReadTimes() {
        return readTimes;
    }

    public void setReadTimes(int readTimes) {
        this.readTimes = readTimes;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isShowNoComment() {
        return showNoComment;
    }

    public void setShowNoComment(boolean showNoComment) {
        this.showNoComment = showNoComment;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
