/*
 * Read-only movie list item carrying an oldMovieId, a title and a focus image.
 */
package com.brataren.mmiahotspot.bean.movie;

public class MoviesBean {
    private String focusImg;
    private String oldMovieId;
    private String title;

    public String getFocusImg() {
        return focusImg;
    }

    public String getOldMovieId() {
        return oldMovieId;
    }

    public String getTitle() {
        return title;
    }
}
