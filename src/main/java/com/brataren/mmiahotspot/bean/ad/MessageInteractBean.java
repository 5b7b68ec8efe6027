/*
 * Read-only interaction message holding the sender (nickName, headPicture), its content, the
 * parent and child comment texts, the linked article (id, type, htmlUrl), an adviceId, an int type
 * and a boxed time. Only isRead can change after creation.
 */
package com.brataren.mmiahotspot.bean.ad;

public class MessageInteractBean {
    private String adviceId;
    private String articleId;
    private int articleType;
    private String childComment;
    private String content;
    private String headPicture;
    private String htmlUrl;
    private String nickName;
    private String parentComment;
    private Long time;
    private int type;
    private boolean isRead;

    public String getAdviceId() {
        return adviceId;
    }

    public String getArticleId() {
        return articleId;
    }

    public int getArticleType() {
        return articleType;
    }

    public String getChildComment() {
        return childComment;
    }

    public String getContent() {
        return content;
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

    public String getParentComment() {
        return parentComment;
    }

    /**
     * This may return null, so unbox it only after a null check.
     */
    public Long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    /**
     * The getter is isIsRead and the setter is setIsRead, both on the field isRead, which is false
     * until set.
     */
    public boolean isIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
