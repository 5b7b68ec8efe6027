/*
 * Carries one ranking detail reply on top of ResponseBase: a list of PublicRankingDetailBean rows,
 * four strings (describe, title, focusImg, shareUrl) and a CallBackBean. All six fields are
 * independent and are set one by one through setters with no checks. Reference fields stay null
 * until set.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.PublicRankingDetailBean;

import java.util.List;

public class ResponsePublicRankingDetail extends ResponseBase {
    private List<PublicRankingDetailBean> list;
    private String describe;
    private String title;
    private String focusImg;
    private String shareUrl;
    /**
     * callback uses the same CallBackBean type as ResponseMusicRanking and ResponseSubjectInfo, so
     * code that handles it can be shared across those replies.
     */
    private CallBackBean callback;

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public void setList(List<PublicRankingDetailBean> list) {
        this.list = list;
    }

    public List<PublicRankingDetailBean> getList() {
        return list;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
