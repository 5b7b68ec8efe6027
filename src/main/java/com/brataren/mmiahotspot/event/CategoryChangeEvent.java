/*
 * Immutable event carrying a category id and a page number. Both are set once in the constructor;
 * a null id is stored as given.
 */
package com.brataren.mmiahotspot.event;

/**
 * EventBus 事件：热门视频切换了分类。
 */
public class CategoryChangeEvent {

    private final String categoryId;
    private final int page;

    public CategoryChangeEvent(String categoryId, int page) {
        this.categoryId = categoryId;
        this.page = page;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getPage() {
        return page;
    }
}
