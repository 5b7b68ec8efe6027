/*
 * Reply carrying a list of MovieBean; getList returns the held list itself, null if never set.
 */
package com.brataren.mmiahotspot.model.http.response.home;

import com.brataren.mmiahotspot.bean.home.MovieBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;
import java.util.List;

public class ResponseMovieList extends ResponseBase {
    private List<MovieBean> list;

    public List<MovieBean> getList() {
        return list;
    }
}
