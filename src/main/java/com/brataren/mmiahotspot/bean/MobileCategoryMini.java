/*
 * Holds one category entry with a name, a category id, a page counter and a selected flag.
 * Equality and hashing use only categoryId, so a freshly built copy with the same id matches an
 * older instance in lists, sets and map keys.
 */
package com.brataren.mmiahotspot.bean;

public class MobileCategoryMini {
    private String categoryId;
    private String id;
    private String name;
    private int page;
    private int selected;

    public MobileCategoryMini(String name, String categoryId) {
        this.name = name;
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * 同一个栏目：categoryId 相同（服务器刷新后栏目对象是新的，按Id找回原位置）。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MobileCategoryMini)) {
            return false;
        }
        String otherId = ((MobileCategoryMini) o).categoryId;
        // Null-safe comparison: two null ids are equal, and a null id never equals a non-null one.
        // The fields id, name, page and selected never take part.
        return categoryId == null ? otherId == null : categoryId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id, which matches equals treating all null ids as one.
        return categoryId == null ? 0 : categoryId.hashCode();
    }
}
