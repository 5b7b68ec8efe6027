/*
 * Scroller that uses a quintic ease-out curve by default and has a switch that makes startScroll
 * finish without animation.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ToggleScroller extends Scroller {

    private static final Interpolator QUINT_OUT = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            // Computes (t-1)^5 + 1: 0 at t=0, 0.96875 at t=0.5 and 1 at t=1, so most of the
            // distance is covered early.
            return (input -= 1.0f) * input * input * input * input + 1;
        }
    };

    public boolean disableAnimation;

    public void setDisableAnimation(boolean disableAnimation) {
        this.disableAnimation = disableAnimation;
    }

    public ToggleScroller(Context context) {
        this(context, QUINT_OUT);
    }

    public ToggleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // With a zero duration, the next computeScrollOffset reports the final position.
        if(disableAnimation)
            super.startScroll(startX, startY, dx, dy, 0);
        else
            super.startScroll(startX, startY, dx, dy, duration);
    }
}
