/*
 * Holds one discussion topic as plain data: an id, the article it belongs to, title, description,
 * creation time, focus images and two opposing sides, each with its own description, viewpoint,
 * count, percent and comment list. Every field is read and written through a plain getter and
 * setter with no checks or derivation, so values arrive exactly as the caller or parser sets them.
 */
package com.brataren.mmiahotspot.bean.discover;

import java.util.List;

public class DiscussBean {

    private String articleId;
    /**
     * A long, like the two counts below, while total and the percents are int; nothing here
     * converts or checks between them.
     */
    private long createTime;
    private String describe;
    private String id;
    /**
     * Counts are stored independently of positivePercent and reversePercent; changing one does not
     * recompute the other, so a caller that changes a count must set the matching percent as well.
     */
    private long positiveCount;
    private long reverseCount;
    private String positiveDesc;
    /**
     * No range is enforced and nothing ties it to reversePercent, so the two need not add up to
     * 100.
     */
    private int positivePercent;
    private String positiveViewpoint;
    private String reverseDesc;
    private int reversePercent;
    private String reverseViewpoint;
    private String title;
    private int total;
    /**
     * Typed as Object, so any value the parser supplies is kept as is, and callers must check its
     * runtime type before casting.
     */
    private Object vote;
    private List<String> focusImg;
    /**
     * Wildcard lists: elements come back as Object and need a cast where they are used; both lists
     * are null until set.
     */
    private List<?> positiveCommentList;
    private List<?> reverseCommentList;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getPositiveCount() {
        return positiveCount;
    }

    public void setPositiveCount(long positiveCount) {
        this.positiveCount = positiveCount;
    }

    public long getReverseCount() {
        return reverseCount;
    }

    public void setReverseCount(long reverseCount) {
        this.reverseCount = reverseCount;
    }

    public String getPositiveDesc() {
        return positiveDesc;
    }

    public void setPositiveDesc(String positiveDesc) {
        this.positiveDesc = positiveDesc;
    }

    public int getPositivePercent() {
        return positivePercent;
    }

    public void setPositivePercent(int positivePercent) {
        this.positivePercent = positivePercent;
    }

    public String getPositiveViewpoint() {
        return positiveViewpoint;
    }

    public void setPositiveViewpoint(String positiveViewpoint) {
        this.positiveViewpoint = positiveViewpoint;
    }

    public String getReverseDesc() {
        return reverseDesc;
    }

    public void setReverseDesc(String reverseDesc) {
        this.reverseDesc = reverseDesc;
    }

    public int getReversePercent() {
        return reversePercent;
    }

    public void setReversePercent(int reversePercent) {
        this.reversePercent = reversePercent;
    }

    public String getReverseViewpoint() {
        return reverseViewpoint;
    }

    public void setReverseViewpoint(String reverseViewpoint) {
        this.reverseViewpoint = reverseViewpoint;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Object getVote() {
        return vote;
    }

    public void setVote(Object vote) {
        this.vote = vote;
    }

    public List<String> getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(List<String> focusImg) {
        this.focusImg = focusImg;
    }

    public List<?> getPositiveCommentList() {
        return positiveCommentList;
    }

    public void setPositiveCommentList(List<?> positiveCommentList) {
        this.positiveCommentList = positiveCommentList;
    }

    public List<?> getReverseCommentList() {
        return reverseCommentList;
    }

    public void setReverseCommentList(List<?> reverseCommentList) {
        this.reverseCommentList = reverseCommentList;
    }
}
