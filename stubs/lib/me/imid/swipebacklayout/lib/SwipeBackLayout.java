/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib.SwipeBackLayout), which no registry serves.
 * The app only keeps a field of this type (BaseActivity), so it is a plain container.
 */
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
