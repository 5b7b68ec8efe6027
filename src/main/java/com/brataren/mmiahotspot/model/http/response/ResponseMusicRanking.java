/*
 * Bundles the pieces of one music ranking reply on top of ResponseBase: a CallBackBean, a
 * MusicDetailBean held as folder, a list of MusicRankingBean entries and an HTML URL string. The
 * four fields are independent. Each setter stores its argument as given and each getter returns
 * it, with null for any field never set.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.MusicDetailBean;
import com.brataren.mmiahotspot.bean.MusicRankingBean;

import java.util.List;

public class ResponseMusicRanking extends ResponseBase {

    private CallBackBean callback;
    private MusicDetailBean folder;
    private List<MusicRankingBean> musicList;
    private String htmlUrl;

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public MusicDetailBean getFolder() {
        return folder;
    }

    public void setFolder(MusicDetailBean folder) {
        this.folder = folder;
    }

    public List<MusicRankingBean> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<MusicRankingBean> musicList) {
        this.musicList = musicList;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }
}
