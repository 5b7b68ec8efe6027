/*
 * Movie detail data: a title, a director, toStar, a label, a description, a release time and
 * place, a focus image, pv and commentNumber as Strings, an int supportNumber, support and collect
 * flags, a list of CommentListBean and a list of video sources. Only supportNumber and support
 * have setters, so those two can change in place; collect stays as loaded.
 */
package com.brataren.mmiahotspot.bean.movie;

import com.brataren.mmiahotspot.bean.CommentListBean;
import java.util.List;

public class MovieDetailBean {
    private List<CommentListBean> commentList;
    private String commentNumber;
    private String desc;
    private String director;
    private String focusImg;
    private String label;
    private String pv;
    private String releaseAddress;
    private String releaseTime;
    private int supportNumber;
    private String title;
    private String toStar;
    private List<VideosBean> videos;
    private boolean collect;
    private boolean support;

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public String getDesc() {
        return desc;
    }

    public String getDirector() {
        return director;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public String getLabel() {
        return label;
    }

    public String getPv() {
        return pv;
    }

    public String getReleaseAddress() {
        return releaseAddress;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(int supportNumber) {
        this.supportNumber = supportNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getToStar() {
        return toStar;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public boolean isCollect() {
        return collect;
    }

    public boolean isSupport() {
        return support;
    }

    /**
     * setSupport does not touch supportNumber, so a caller that toggles support updates the count
     * separately with setSupportNumber.
     */
    public void setSupport(boolean support) {
        this.support = support;
    }
    /**
     * One playable source: a videoRate String paired with its videoUrl, both read-only.
     */
    public static class VideosBean {
        private String videoRate;
        private String videoUrl;

        public String getVideoRate() {
            return videoRate;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
