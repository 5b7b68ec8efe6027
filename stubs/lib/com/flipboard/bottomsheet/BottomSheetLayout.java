/*
 * Stand-in for Flipboard BottomSheet (com.flipboard.bottomsheet.BottomSheetLayout), which no registry
 * serves: a container that shows a sheet view at its bottom over a dimmed backdrop; a tap on the
 * backdrop dismisses it.
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    private View dimView;
    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the sheet at once, with no slide-in animation and no drag to expand or dismiss, both
     * of which the library's layout has.
     */
    public void showWithSheetView(View sheet) {
        if (sheetView != null) {
            dismissSheet();
        }
        dimView = new View(getContext());
        dimView.setBackgroundColor(0x66000000);
        dimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(dimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sheetView = sheet;
        addView(sheet, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeView(sheetView);
        removeView(dimView);
        sheetView = null;
        dimView = null;
    }
}
