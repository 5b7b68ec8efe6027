/*
 * Holds a list of MobileVideo entries in a field typed as the concrete ArrayList, so callers of
 * setList must pass an ArrayList rather than any List.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MobileVideo;

import java.util.ArrayList;

public class ResponseHotVideoList extends ResponseBase {
    private ArrayList<MobileVideo> list;

    public void setList(ArrayList<MobileVideo> list) {
        this.list = list;
    }

    public ArrayList<MobileVideo> getList() {
        return list;
    }
}
