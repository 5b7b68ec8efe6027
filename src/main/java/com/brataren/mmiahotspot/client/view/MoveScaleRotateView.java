/*
 * A floating view that inflates a fixed layout, can be dragged by the finger inside its parent,
 * and slides to the left or right parent edge when released. onInterceptTouchEvent records the
 * down position and the parent size. It takes the gesture from the children once the finger has
 * moved far enough. onTouchEvent then moves the view by each step and clamps it to the parent and
 * to the vertical margins given through the setters.
 */
package com.brataren.mmiahotspot.client.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.brataren.mmiahotspot.client.R;

public class MoveScaleRotateView extends RelativeLayout {
    /**
     * Set during MOVE only when the parent size is known and the step exceeds 10 px; while true,
     * onTouchEvent consumes the event instead of passing it to super.
     */
    private boolean dragging;
    /**
     * Raw screen position used as the reference for the next delta. It is set on ACTION_DOWN and
     * moved to the current finger position after each applied drag step.
     */
    private int startX;
    private int startY;
    /**
     * Parent size captured on ACTION_DOWN; while either value is 0, MOVE events are ignored.
     */
    private int parentHeight;
    private int parentWidth;
    private int rawX, rawY;
    /**
     * The y lower bound is marginTop, and the upper bound is parentHeight minus marginBottom minus
     * 218; both margins are 0 until their setters are called.
     */
    private int marginTop;
    private int marginBottom;


    public MoveScaleRotateView(Context context) {
        this(context, null);
    }

    public MoveScaleRotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveScaleRotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated content becomes child 0, the one child that onLayout positions.
        LayoutInflater.from(context).inflate(R.layout.layout_get_coin, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so that onLayout can read their measured width and height.
        measureChildren(widthMeasureSpec, heightMeasureSpec); // 指定子View测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 摆放子控件的位置
        View child = getChildAt(0);
        // Child 0 is placed at the top-left at its measured size; the view itself is moved with
        // setX/setY while dragging.
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Raw screen coordinates do not change when setX/setY move this view, so deltas between
        // events stay consistent during a drag.
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();
        boolean intercept = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Log.d("onInterceptTouchEvent", "move");
                dragging=true;
                dragging = parentHeight > 0 && parentWidth > 0;
                if (dragging) {
                    int deltaX = rawX - startX;
                    int deltaY = rawY - startY;
                    int deltaDistance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    // Example: down at (100,200) and move to (107,208) gives sqrt(49+64)=10.63,
                    // cast to 10, so the gesture is not taken; (108,208) gives 11 and is
                    // intercepted.
                    dragging = deltaDistance > 10;
                    if (dragging) {
                        intercept=true;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Keeps ancestors such as scrolling containers from taking this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                startX = rawX;
                startY = rawY;
                if (getParent() != null) {
                    ViewGroup parentGroup = (ViewGroup) getParent();
                    parentHeight = parentGroup.getHeight();
                    parentWidth = parentGroup.getWidth();
                }
                break;
            default:
                break;
        }
        // DOWN returns false so children still receive it and taps on the inner content work until
        // the drag threshold is passed.
        return intercept;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                Log.d("onTouchEvent", "move");
                dragging=true;
                dragging = parentHeight > 0 && parentWidth > 0;
                if (dragging) {
                    int deltaX = rawX - startX;
                    int deltaY = rawY - startY;
                    int deltaDistance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    // Same 10 px threshold as interception; because startX/startY move only after
                    // an applied step, small steps add up until their total exceeds it.
                    dragging = deltaDistance > 10;
                    if (dragging) {
                        float deltaMoveX = getX() + deltaX;
                        float deltaMoveY = getY() + deltaY;
                        // Keeps x in [0, parentWidth - getWidth()] so the view stays fully inside
                        // the parent horizontally.
                        if (deltaMoveX < 0) {
                            deltaMoveX = 0;
                        } else if (deltaMoveX > parentWidth - getWidth()) {
                            deltaMoveX = parentWidth - getWidth();
                        }

                        if (deltaMoveY < 0) {
                            deltaMoveY = 0;
                        } else if (deltaMoveY > parentHeight - getHeight()) {
                            deltaMoveY = parentHeight - getHeight();
                        }
                        // This clamp runs after the parent clamp, so the margins win: with
                        // parentHeight 1000, marginTop 50 and marginBottom 100, y ends in [50,
                        // 682].
                        if (deltaMoveY < marginTop) {
                            deltaMoveY = marginTop;
                        } else if (deltaMoveY > parentHeight - marginBottom - 218) {
                            deltaMoveY = parentHeight - marginBottom - 218;
                        }
                        setX(deltaMoveX);
                        setY(deltaMoveY);
                        // Moving the reference makes the next delta relative to this step rather
                        // than to the original down point.
                        startX = rawX;
                        startY = rawY;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // 手指抬起时贴到左边或右边
                dragging = false;
                // Compares the finger's raw screen x with half the parent width to pick a side;
                // xBy adds the distance to the right edge, so the view ends at x = parentWidth -
                // getWidth(), e.g. 1080 - 200 = 880.
                if (rawX >= parentWidth / 2) {
                    animate().setInterpolator(new DecelerateInterpolator())
                            .setDuration(200)
                            .xBy(parentWidth - getWidth() - getX())
                            .start();
                } else {
                    // Left side: animates property x from its current value to 0 over 200 ms.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.setDuration(200);
                    animator.start();
                }
                break;
            default:
                break;
        }
        // While dragging the event is consumed here; otherwise, and after every ACTION_UP since
        // dragging is cleared, super.onTouchEvent applies ordinary view handling such as clicks.
        return dragging || super.onTouchEvent(event);
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }
}
