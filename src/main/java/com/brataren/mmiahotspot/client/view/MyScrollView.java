/*
 * NestedScrollView that leaves vertical gestures to a child WebView until the WebView is at the
 * bottom or the content below it is shown. Both flags are set from outside and are kept exactly as
 * callers give them.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 文章详情的外层滚动：上面是 IWebView，下面是评论等。WebView 没滚到底、下面的内容也没露出来时，
 * 把滑动留给 WebView，否则自己滚
 */
public class MyScrollView extends NestedScrollView {

    private boolean isWebViewOnBottom;
    private boolean isOthersLayoutShow;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsWebViewOnBottom(boolean isWebViewOnBottom) {
        this.isWebViewOnBottom = isWebViewOnBottom;
    }

    public void setIsOthersLayoutShow(boolean isOthersLayoutShow) {
        this.isOthersLayoutShow = isOthersLayoutShow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With both flags false it never intercepts, so the touch stream reaches the WebView
        // child. Once either flag is true, the normal drag detection applies.
        if (!isWebViewOnBottom && !isOthersLayoutShow) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
