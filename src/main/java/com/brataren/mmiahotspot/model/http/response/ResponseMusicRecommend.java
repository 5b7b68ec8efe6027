/*
 * Holds one list of MusicRecommendBean entries; setList stores the reference as given and getList
 * returns it, null until set.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MusicRecommendBean;

import java.util.List;

public class ResponseMusicRecommend extends ResponseBase {

    private List<MusicRecommendBean> list;

    public List<MusicRecommendBean> getList() {
        return list;
    }

    public void setList(List<MusicRecommendBean> list) {
        this.list = list;
    }
}
