/*
 * Read-only comment view of text, author nickname and avatar, creation time and two counts.
 * commentNumber and support are boxed Integers that may be null, and unboxing either to int
 * without a check throws NullPointerException.
 */
package com.brataren.mmiahotspot.bean;

public class CommentBean {
    private Integer commentNumber;
    private String content;
    private long createTime;
    private String headPicture;
    private String nickName;
    private Integer support;

    public Integer getCommentNumber() {
        return commentNumber;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getSupport() {
        return support;
    }
}
