/*
 * Draws a solid divider between RecyclerView items. The divider is a horizontal band for vertical
 * lists and a vertical band otherwise. getItemOffsets reserves dividerHeight pixels after each
 * item. onDraw then paints a rectangle of that size into the reserved gap using the shared paint.
 */
package com.brataren.mmiahotspot.client.view.gegz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分隔线：VERTICAL 列表在每项下方画一条横线，HORIZONTAL 列表在每项右侧画一条竖线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Compared only against LinearLayoutManager.VERTICAL, so any other value is handled as
     * horizontal.
     */
    private int orientation;
    /**
     * Thickness in pixels. The same value sizes both the reserved offset and the drawn rectangle,
     * so the two always match.
     */
    private int dividerHeight;
    /**
     * Created once and reused on every draw. Anti-aliasing is on.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param dividerHeight 线宽，px
     * @param dividerColor  颜色值（不是资源 id）
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Adds space below each item, or to its right, and never on the other sides. For example, with
     * dividerHeight 2 a vertical list gets outRect (0, 0, 0, 2).
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    /**
     * Loops only over the children currently attached to the parent. Each rectangle starts just
     * past the child's margin, so it lands in the gap reserved by getItemOffsets.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Example: child bottom 100 and bottomMargin 8 give top 108, and with
                // dividerHeight 2 the band runs from 108 to 110.
                int top = child.getBottom() + params.bottomMargin;
                // The band is inset by the parent's left and right padding rather than spanning
                // the full width.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
