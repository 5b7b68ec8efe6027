/*
 * Wraps a DiscussBean as a list row whose itemType, one of five codes from 0 to 4, picks the
 * layout through getItemType.
 */
package com.brataren.mmiahotspot.bean.discover;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiItemDiscuss implements MultiItemEntity {
    public static final int TYPE_TITLE_MINE = 0;
    public static final int TYPE_MINE = 1;
    public static final int TYPE_TITLE_HOT = 2;
    public static final int TYPE_HOT = 3;
    public static final int TYPE_NO_MINE = 4;

    private DiscussBean discussBean;
    private int itemType;

    /**
     * Sets only the type; discussBean stays null until setDiscussBean is called, so a row built
     * without a bean returns null from getDiscussBean.
     */
    public MultiItemDiscuss(int itemType) {
        this.itemType = itemType;
    }

    public DiscussBean getDiscussBean() {
        return discussBean;
    }

    public void setDiscussBean(DiscussBean discussBean) {
        this.discussBean = discussBean;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
