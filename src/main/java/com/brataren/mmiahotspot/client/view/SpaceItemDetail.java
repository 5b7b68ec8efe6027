/*
 * Gives every RecyclerView item a fixed gap below it and the same gap on its left and right, all
 * in pixels; no gap is added above an item.
 */
package com.brataren.mmiahotspot.client.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 详情页列表的间距：每项下方留 bottomSpacing，左右各留 sideSpacing（px）
 */
public class SpaceItemDetail extends RecyclerView.ItemDecoration {
    private int bottomSpacing, sideSpacing;

    public SpaceItemDetail(int bottomSpacing, int sideSpacing) {
        this.bottomSpacing = bottomSpacing;
        this.sideSpacing = sideSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpacing;
        outRect.left = sideSpacing;
        outRect.right = sideSpacing;
    }
}
