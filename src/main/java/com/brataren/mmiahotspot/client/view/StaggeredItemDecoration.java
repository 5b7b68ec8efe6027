/*
 * Spaces items in a RecyclerView grid: first-column items get no left gap and others get spacing
 * on the left, and the first firstRowCount adapter positions get no top gap while later ones get
 * spacing. GridLayoutManager and StaggeredGridLayoutManager follow the same rules, reading the
 * column from each item's span index; any other layout manager leaves all offsets at zero from the
 * super call.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StaggeredItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int firstRowCount;

    public StaggeredItemDecoration(Context context, int spacing, int firstRowCount) {
        this.spacing = spacing;
        this.firstRowCount = firstRowCount;
    }

    private int getSpanCount3(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = layoutParams.getSpanIndex();
            // Only the left edge of non-first columns is spaced, so the gap sits between columns
            // and never at the grid's outer left; right is never set.
            if (spanIndex == 0){
                outRect.left = 0;
            }else {
                 outRect.left = spacing;
            }

            if (position <firstRowCount) {
                //第一行 top为0
                outRect.top = 0;
            } else  {
                //不是第一行 top为spacing
                outRect.top = spacing;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = layoutParams.getSpanIndex();
            if (spanIndex == 0){
                outRect.left = 0;
            }else{
                outRect.left = spacing;
            }
            // With firstRowCount 3 and spacing 8, positions 0 to 2 get top 0 and position 3 onward
            // gets top 8.
            if (position <firstRowCount) {
                //第一行 top为0
                outRect.top = 0;
            } else  {
                //不是第一行 top为spacing
                outRect.top = spacing;
            }
        }

    }
}
