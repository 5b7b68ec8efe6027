/*
 * Adds fixed gaps around RecyclerView items: every item gets the given top and left offsets, and
 * only items at odd layout positions also get the right offset.
 */
package com.brataren.mmiahotspot.client.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemGride extends RecyclerView.ItemDecoration {
    private int topSpacing,leftSpacing,rightSpacing;

    public SpaceItemGride(int topSpacing,int leftSpacing,int rightSpacing) {
        this.topSpacing = topSpacing;
        this.leftSpacing = leftSpacing;
        this.rightSpacing=rightSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.top=topSpacing;
        outRect.left=leftSpacing;
        int position= parent.getChildLayoutPosition(view);
        // Positions 1, 3, 5 and so on get the right gap; even positions keep right at 0.
        if(position%2!=0){
            outRect.right=rightSpacing;
        }
    }
}
