/*
 * Lets the user close an activity by swiping its content to the right from the left edge.
 * attachToActivity wraps the window's content in this layout. onInterceptTouchEvent takes over
 * mostly horizontal gestures that begin in the left tenth of the width, and onTouchEvent moves the
 * content by scrolling this layout to negative x. On release, the Scroller animates either back to
 * 0 or off-screen to minus the width, driven by computeScroll, which finishes the activity once
 * the content is fully out. A shadow drawn left of the content edge moves with the scroll.
 */
package com.brataren.mmiahotspot.client.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.brataren.mmiahotspot.client.R;

public class SlidingLayout extends FrameLayout{

    private Activity activity;
    private Scroller scroller;
    private Drawable shadowDrawable;
    /**
     * Shadow width in dp, converted to pixels in initView.
     */
    private static final int shadowWidthDp = 16;
    private int shadowWidth;
    private int interceptDownX;
    private boolean dragging = false;
    private int downX;
    private int lastX;
    private int lastY;
    private int interceptLastX;
    private int interceptLastY;


    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        scroller = new Scroller(context);

        shadowDrawable = getResources().getDrawable(R.drawable.left_shadow);
        // The cast binds to density alone, so it is truncated before the multiply: density 2.75
        // gives 2 * 16 = 32 px.
        shadowWidth = (int) getResources()
                .getDisplayMetrics()
                .density * shadowWidthDp;
    }

    // moves the activity's content into this layout so it can be swiped away
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
        View contentView = decorView.getChildAt(0);
        // The content view is removed before being added here because a view can have only one
        // parent; this layout then takes its place in the decor view.
        decorView.removeView(contentView);
        addView(contentView);
        decorView.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDownX = x;
                interceptLastX = x;
                interceptLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - interceptLastX;
                int deltaY = y - interceptLastY;
                // Intercepting only moves that are mostly horizontal and began within the left 10%
                // lets vertical scrolls and touches elsewhere reach the children; with width 1080
                // the down must be below x 108.
                if (interceptDownX < getWidth() / 10
                        && Math.abs(deltaX) > Math.abs(deltaY)) {
                    intercepted = true;
                }
                interceptLastX = x;
                interceptLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                interceptLastX = interceptLastY = interceptDownX = 0;
        default:break;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // Once dragging starts it stays on for the rest of the gesture, even if later
                // moves are more vertical.
                if(! dragging && downX < getWidth() / 10
                        && Math.abs(deltaX) > Math.abs(deltaY)) {
                    dragging = true;
                }
                if(dragging) {
                    // Recomputed as old x minus new x, so a rightward finger move gives a negative
                    // delta and scrollBy shifts the content right: scrollX -100 with a 20 px move
                    // becomes -120.
                    deltaX = lastX - (int) event.getX();
                    // Clamps at 0 so the content can never be dragged left past its resting
                    // position.
                    if(getScrollX() + deltaX >= 0) {
                        scrollTo(0, 0);
                    } else {
                        scrollBy(deltaX, 0);
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                lastX = lastY = downX = 0;
                // -getScrollX() is how far the content has moved right; below half the width it
                // springs back, otherwise it slides off, so a width of 1080 needs at least 540 px.
                if(- getScrollX() < getWidth() / 2) {
                    scrollToContent();
                } else {
                    scrollToMenu();
                }
                break;
        default:break;
        }
        return true;
    }

    private void scrollToContent() {
        int startX = getScrollX();
        int delta = - getScrollX();
        // Animates over 300 ms from the current offset back to 0; the invalidate leads to
        // computeScroll, which applies each frame.
        scroller.startScroll(startX, 0, delta, 0, 300);
        invalidate();
    }

    private void scrollToMenu() {
        int startX = getScrollX();
        // Ends at scrollX equal to minus the width, which places the content entirely to the right
        // of the view.
        int delta = - getScrollX() - getWidth();
        scroller.startScroll(startX, 0, delta, 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame advances the scroller and requests another frame until it finishes; only then
        // is the offset checked, and the activity is finished if the content has reached minus the
        // width.
        if(scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else {
            if(- getScrollX() >= getWidth()) {
                activity.finish();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Children are drawn first so the shadow lies on top; the canvas already carries the
        // scroll offset, so the shadow follows the content edge.
        super.dispatchDraw(canvas);
        drawShadow(canvas);
    }

    // draws the shadow just left of the content's edge
    private void drawShadow(Canvas canvas) {
        shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
        canvas.save();
        // Shifting by -shadowWidth puts the drawable at x -shadowWidth to 0, just outside the
        // content, so it only shows while the content is scrolled right.
        canvas.translate(-shadowWidth, 0);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }
}
