/*
 * A GridView measured tall enough to show all its rows instead of scrolling within a limited
 * height.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ReleaseGrideView extends GridView {

    public ReleaseGrideView(Context context) {
        super(context);
    }

    public ReleaseGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReleaseGrideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its mode in the top two bits, so the size is shifted right by two
        // to fit; AT_MOST with that size lets the grid take the height of every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
