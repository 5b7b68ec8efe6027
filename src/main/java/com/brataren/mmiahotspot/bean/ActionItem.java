/*
 * Holds the title and optional icon of one action entry. The constructors take either ready values
 * or resource ids, and resource ids are resolved through the Context's resources at construction
 * time, so the Context is not kept afterwards.
 */
package com.brataren.mmiahotspot.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem( Drawable drawable, CharSequence item) {
        mDrawable = drawable;
        this.mTitle = item;
    }

    /**
     * The icon is left null here, so code that draws this item must handle a missing drawable.
     */
    public ActionItem(CharSequence item) {
        mDrawable = null;
        this.mTitle = item;
    }

    public ActionItem(Context context, int titleId, int drawableId) {

        mTitle = context.getResources().getText(titleId);
        mDrawable = context.getResources().getDrawable(drawableId);
    }

    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.mTitle = title;
        mDrawable = context.getResources().getDrawable(drawableId);
    }

    /**
     * Replaces only the title and leaves the drawable as it was.
     */
    public void setItemTv(CharSequence mTitle){
        this.mTitle = mTitle;
    }

}
