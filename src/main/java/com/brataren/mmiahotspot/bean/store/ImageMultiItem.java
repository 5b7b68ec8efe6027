/*
 * List entry that pairs an ImageBean with a view-type code and an edit flag. getItemType
 * implements MultiItemEntity, so a multi-type adapter from the same library chooses the row layout
 * from itemType.
 */
package com.brataren.mmiahotspot.bean.store;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ImageMultiItem implements MultiItemEntity {
    private ImageBean imageBean;
    private int itemType;
    private boolean edit;

    public ImageBean getImageBean() {
        return imageBean;
    }

    public void setImageBean(ImageBean imageBean) {
        this.imageBean = imageBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
