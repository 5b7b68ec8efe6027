/*
 * Top-level demand category whose name, categoryId and imgRosources come from the constructor. The
 * childCategory list of CategorySecondBean and the selected flag can be set later.
 */
package com.brataren.mmiahotspot.bean.ad;

import java.util.List;

public class NeedCategoryBean {
    private String categoryId;
    private List<CategorySecondBean> childCategory;
    private String imgRosources;
    private String name;
    private boolean selected;

    public NeedCategoryBean(String name, String categoryId, String imgRosources) {
        this.name = name;
        this.categoryId = categoryId;
        this.imgRosources = imgRosources;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<CategorySecondBean> getChildCategory() {
        return childCategory;
    }

    /**
     * Stores the given list reference, and passing null clears it.
     */
    public void setChildCategory(List<CategorySecondBean> childCategory) {
        this.childCategory = childCategory;
    }

    public String getImgRosources() {
        return imgRosources;
    }

    /**
     * Takes an int and stores its decimal text, so 12 becomes "12" and getImgRosources returns
     * that String.
     */
    public void setImgRosources(int imgRosources) {
        this.imgRosources = String.valueOf(imgRosources);
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
