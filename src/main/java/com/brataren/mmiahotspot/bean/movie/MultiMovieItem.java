/*
 * Describes one row of a movie detail list: the type and span size passed to the constructor shape
 * the row, and whichever payload the type needs is set afterwards, such as a MovieDetailBean, a
 * MoviesBean, a CommentListBean with its child replies, a show flag and a reply count.
 */
package com.brataren.mmiahotspot.bean.movie;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brataren.mmiahotspot.bean.CommentListBean;

import java.util.List;

public class MultiMovieItem implements MultiItemEntity {
    /**
     * Codes start at 1, so the no-argument constructor leaves itemType at 0, which matches none of
     * them, until setItemType is called.
     */
    public final static int ITEM_HEADER = 1;
    public final static int ITEM_RECOMMEND_MOVIE = 2;
    public final static int ITEM_COMMENT = 3;
    public final static int ITEM_COMMENT_REPLY = 4;
    public final static int ITEM_COMMENT_HEADER = 5;

    private int itemType;
    /**
     * Set by the two-argument constructor; 0 when the no-argument one is used.
     */
    private int spanSize;
    private MovieDetailBean movieDetailBean;
    private MoviesBean movieItem;

    public CommentListBean getCommentListBean() {
        return commentListBean;
    }

    public void setCommentListBean(CommentListBean commentListBean) {
        this.commentListBean = commentListBean;
    }

    private CommentListBean commentListBean;


    public MultiMovieItem() {
    }

    public MultiMovieItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public MovieDetailBean getMovieDetailBean() {
        return movieDetailBean;
    }

    public void setMovieDetailBean(MovieDetailBean movieDetailBean) {
        this.movieDetailBean = movieDetailBean;
    }

    public MoviesBean getMovieItem() {
        return movieItem;
    }

    public void setMovieItem(MoviesBean movieItem) {
        this.movieItem = movieItem;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * childrenList, show and replyCount are independent fields: replyCount is not derived from the
     * size of childrenList, so each must be set on its own.
     */
    private List<CommentListBean> childrenList;
    private boolean show;
    private int replyCount;

    public void setChildrenList(List<CommentListBean> childrenList) {
        this.childrenList = childrenList;
    }

    public List<CommentListBean> getChildrenList() {
        return childrenList;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
