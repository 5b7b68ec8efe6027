/*
 * Second-level category whose name and categoryId are fixed by the constructor. The selected flag
 * is the only field that can change afterward, and it starts false.
 */
package com.brataren.mmiahotspot.bean.ad;

public class CategorySecondBean {
    private String categoryId;
    private String name;
    private boolean selected;

    public CategorySecondBean(String name, String categoryId) {
        this.name = name;
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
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
