/*
 * Holds four independent boolean flags (advice, comment, favorite and forward), each with its own
 * setter and is-prefixed getter. A flag that is never set reads false, so false covers both an
 * explicit false and a value that was never supplied.
 */
package com.brataren.mmiahotspot.model.http.response;

public class ResponseRedPoint extends ResponseBase{
    private boolean advice;
    private boolean comment;
    private boolean favorite;
    private boolean forward;

    public void setAdvice(boolean advice) {
        this.advice = advice;
    }

    public boolean isAdvice() {
        return advice;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public boolean isComment() {
        return comment;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    public boolean isForward() {
        return forward;
    }
}
