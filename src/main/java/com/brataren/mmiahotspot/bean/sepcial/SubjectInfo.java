/*
 * Read-only holder for one subject's header: creation time, description, a focus image with its
 * pixel width and height, a count kept as text, a share link, an id and a title. The class has no
 * setters and no constructor, so a field stays at its default unless something fills the private
 * fields by reflection, as JSON mappers do.
 */
package com.brataren.mmiahotspot.bean.sepcial;

public class SubjectInfo {
    private long createTime;
    private String description;
    private String focusImg;
    private int focusImgHeight;
    private int focusImgWidth;
    private String num;
    private String shareUrl;
    private String subjectId;
    private String title;

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public int getFocusImgHeight() {
        return focusImgHeight;
    }

    public int getFocusImgWidth() {
        return focusImgWidth;
    }

    public String getNum() {
        return num;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTitle() {
        return title;
    }
}
