/*
 * Holds MyThemes entries in a field typed as ArrayList, so setList accepts only an ArrayList and
 * getList returns that same object.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MyThemes;

import java.util.ArrayList;

public class ResponseMyThemes extends ResponseBase {
    private ArrayList<MyThemes> list;

    public void setList(ArrayList<MyThemes> list) {
        this.list = list;
    }

    public ArrayList<MyThemes> getList() {
        return list;
    }
}
