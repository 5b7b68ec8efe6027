/*
 * Has the same shape for MyThemesPublish entries: one ArrayList field with a setter and getter,
 * null until set, stored and returned by reference.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.MyThemesPublish;

import java.util.ArrayList;

public class ResponseMyThemesPublish extends ResponseBase{
    private ArrayList<MyThemesPublish> list;

    public void setList(ArrayList<MyThemesPublish> list) {
        this.list = list;
    }

    public ArrayList<MyThemesPublish> getList() {
        return list;
    }
}
