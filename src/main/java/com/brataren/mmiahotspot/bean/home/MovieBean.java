/*
 * Read-only movie entry with an oldMovieId, a title, a focus image and a long createTime that
 * reads 0 when unset.
 */
package com.brataren.mmiahotspot.bean.home;

public class MovieBean {
    private String focusImg;
    private String oldMovieId;
    private String title;
    private long createTime;

    public String getFocusImg() {
        return focusImg;
    }

    public String getOldMovieId() {
        return oldMovieId;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }
}
