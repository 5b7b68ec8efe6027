/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.OnAnimEndListener), which no
 * registry serves: a header tells the layout that its finish animation is over.
 */
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
