/*
 * A comment with author, text, time, reply and support counts and the viewer's support flag. It
 * nests its replies as further CommentListBean objects in childrenList. It is Serializable, so a
 * comment and its whole reply tree can be written as one object, provided the list implementation
 * serializes too. Only commentType, supportCount and support can change after construction, which
 * lets a caller update a like and its count in place.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;
import java.util.List;

public class CommentListBean implements Serializable {
    private List<CommentListBean> childrenList;
    private String commentId;
    private int commentType;
    private String content;
    private long createTime;
    private String headPicture;
    private String nickName;
    private int replyCount;
    private int supportCount;
    private String userId;
    private boolean support;

    public List<CommentListBean> getChildrenList() {
        return childrenList;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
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

    public int getReplyCount() {
        return replyCount;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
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
