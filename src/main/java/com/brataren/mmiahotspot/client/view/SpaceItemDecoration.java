package com.brataren.mmiahotspot.client.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration that gives every item the same top, left and right gap (in px).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing, leftSpacing, rightSpacing;

    public SpaceItemDecoration(int topSpacing, int leftSpacing, int rightSpacing) {
        this.topSpacing = topSpacing;
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to every item, the first included; there is no bottom gap, so the last item sits
        // flush with the list end.
        outRect.top = topSpacing;
        outRect.left = leftSpacing;
        outRect.right = rightSpacing;
    }
}
