/*
 * One category of a subject: its id and name, the articles that belong to it, and a haveMore flag
 * read through isHaveMore. There are getters only, so the list and names stay null and the flag
 * stays false unless the fields are filled by reflection.
 */
package com.brataren.mmiahotspot.bean.sepcial;

import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import java.util.List;

public class SubjectList {
    private List<MobileArticleResponse> articleList;
    private String categoryId;
    private String categoryName;
    private boolean haveMore;

    public List<MobileArticleResponse> getArticleList() {
        return articleList;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isHaveMore() {
        return haveMore;
    }
}
