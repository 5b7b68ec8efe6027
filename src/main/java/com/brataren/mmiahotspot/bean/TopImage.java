/*
 * Holds one home focus-image entry: article id, image, title, article type and link, plus an
 * optional CallBackBean that carries the title gradient settings described on the field.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;

/**
 * 首页焦点图
 */
public class TopImage implements Serializable {
    private String articleId;
    private String focusImg;
    private String title;
    /**
     * Article type code; this class does not define its numbering.
     */
    private int type;//文章类型
    private String htmlUrl;//文章链接
    private CallBackBean callback;//对象为空的时候为标题无渐变字段
    //                    使用规则参考标题渐变使用方法
//                    color：无背景的颜色数组（取第一个）
//                    gradient：渐变的颜色数组（取第一个）
//                    titleGradientColor：标题的渐变颜色数组（取第一个）
//                    gradientAngle：渐变角度


    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    /**
     * May return null. Per the field note, null means the title has no gradient, so callers check
     * it before reading any colour arrays.
     */
    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }
}
