/*
 * Slides its child view off the bottom of a CoordinatorLayout when a vertical nested scroll moves
 * by more than 20 pixels, and slides it back for smaller or opposite moves. The distance to travel
 * is measured once, on the first nested scroll start while the child is visible. hide and show
 * animate translationY between that distance and 0, and their listeners share one animating flag
 * that stops a new animation from starting while one runs. A cancelled hide turns into a show, and
 * a cancelled show turns into a hide.
 */
package com.brataren.mmiahotspot.client.view;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class BottomHideBehavior extends CoordinatorLayout.Behavior<View> {

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * True from an animation's start until its end; onNestedPreScroll starts nothing while it is
     * set.
     */
    private boolean animating;

    /**
     * Distance from the child's top to the layout's bottom; 0 means not measured yet. Example:
     * layout height 1920, child y 1776, distance 144.
     */
    private float hideDistance;

    public BottomHideBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Measured only while the child is visible and at rest, because a translated child would
        // give a wrong y.
        if (child.getVisibility() == View.VISIBLE && hideDistance == 0) {
            hideDistance = coordinatorLayout.getHeight() - child.getY();
        }
        // Accepting only vertical scrolls means onNestedPreScroll only ever sees vertical
        // gestures.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        com.orhanobut.logger.Logger.d("ScrollType:" + type);
        // Both touch scrolls and non-touch flings are acted on.
        if (type == ViewCompat.TYPE_TOUCH || type == ViewCompat.TYPE_NON_TOUCH) {
            // Any dy from 0 to 19 falls into the show branch, so only moves above 20 hide the
            // child. Visibility decides the direction: VISIBLE can only hide and INVISIBLE can
            // only show.
            if (dy > 20 && !animating && child.getVisibility() == View.VISIBLE) {
                hide(child);
            } else if (dy < 20 && !animating && child.getVisibility() == View.INVISIBLE) {
                show(child);
            }
        }
    }

    private void hide(View view) {
        ViewPropertyAnimator animator = view.animate().translationY(hideDistance).setInterpolator(INTERPOLATOR).setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // INVISIBLE is set only after the slide ends, and it is the state
                // onNestedPreScroll checks before showing the child again.
                view.setVisibility(View.INVISIBLE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                show(view);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void show(View view) {
        ViewPropertyAnimator animator = view.animate().translationY(0).setInterpolator(INTERPOLATOR).setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible at start, so the child is seen sliding back in from its hidden
                // offset.
                view.setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                hide(view);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

}
