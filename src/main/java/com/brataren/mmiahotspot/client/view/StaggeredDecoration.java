/*
 * Spaces items in a RecyclerView grid: items in the first column get no left gap and the rest get
 * spacing on the left. Under a GridLayoutManager the first firstRowCount adapter positions get no
 * top gap; under a StaggeredGridLayoutManager every item gets spacing on top. Any other layout
 * manager leaves the offsets at zero, as set by the super call.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StaggeredDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int firstRowCount;

    public StaggeredDecoration(Context context, int spacing, int firstRowCount) {
        this.spacing = spacing;
        this.firstRowCount = firstRowCount;
    }

    private int getSpanCount2(RecyclerView parent) {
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
        // Adapter position, so firstRowCount counts adapter items; an item being removed can
        // report -1, which is below any positive firstRowCount and so gets no top gap.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = layoutParams.getSpanIndex();
            if (spanIndex == 0){
                outRect.left = 0;
            }else {
                 outRect.left = spacing;
            }

            // With firstRowCount 2 and spacing 10, positions 0 and 1 get top 0 and position 2 gets
            // top 10.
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

            outRect.top = spacing;
        }

    }

}
