/*
 * Stand-in for TwinklingRefreshLayout 1.0.x (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout),
 * which no registry serves. Written from the app's calls: a container around one content view; pulling
 * the content down past the header height refreshes, pulling it up past the bottom height loads more.
 * The listener hears onPullingDown / onPullDownReleasing / onRefresh / onLoadMore; the app ends them
 * with finishRefreshing() / finishLoadmore().
 */
package com.lcodecore.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class TwinklingRefreshLayout extends FrameLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private final FrameLayout headLayout;
    private final FrameLayout bottomLayout;
    private final float headHeight;
    private final float maxHeadHeight;
    private final float bottomHeight;
    private final float maxBottomHeight;
    private final int touchSlop;

    private View targetView;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter refreshListener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    /** Kept for the app's call; the stand-in has no fling bounce at the list's ends. */
    private boolean enableOverScroll = true;
    private boolean refreshing;
    private boolean loadingMore;

    private float downY;
    private int dragMode = DRAG_NONE;
    private float pulled;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headHeight = DensityUtil.dp2px(context, 60);
        maxHeadHeight = DensityUtil.dp2px(context, 120);
        bottomHeight = DensityUtil.dp2px(context, 50);
        maxBottomHeight = DensityUtil.dp2px(context, 100);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headLayout = new FrameLayout(context);
        addView(headLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        bottomLayout = new FrameLayout(context);
        addView(bottomLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        setBottomView(new LoadingView(context));
    }

    // ---- set up ----

    public void setHeaderView(IHeaderView header) {
        if (header == null) {
            return;
        }
        headerView = header;
        headLayout.removeAllViews();
        headLayout.addView(header.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBottomView(IBottomView bottom) {
        if (bottom == null) {
            return;
        }
        bottomView = bottom;
        bottomLayout.removeAllViews();
        bottomLayout.addView(bottom.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        refreshListener = listener;
    }

    /** The view whose scroll position decides whether a pull starts (default: the content view). */
    public void setTargetView(View view) {
        targetView = view;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    // ---- refresh and load more ----

    /** Opens the header and calls the listener's onRefresh. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        animateHead(headHeight);
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headHeight);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        animateBottom(bottomHeight);
        if (bottomView != null) {
            bottomView.startAnim(maxBottomHeight, bottomHeight);
        }
        if (refreshListener != null) {
            refreshListener.onLoadMore(this);
        }
    }

    /** Ends a refresh: the header runs its finish animation, then closes. */
    public void finishRefreshing() {
        if (!refreshing && headLayout.getLayoutParams().height == 0) {
            return;
        }
        refreshing = false;
        if (headerView != null) {
            headerView.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    animateHead(0);
                }
            });
        } else {
            animateHead(0);
        }
    }

    /** Ends a load-more: the footer closes. */
    public void finishLoadmore() {
        if (!loadingMore && bottomLayout.getLayoutParams().height == 0) {
            return;
        }
        loadingMore = false;
        if (bottomView != null) {
            bottomView.onFinish();
        }
        animateBottom(0);
    }

    // ---- pulling ----

    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headLayout && child != bottomLayout) {
                return child;
            }
        }
        return null;
    }

    private boolean canScroll(int direction) {
        View target = targetView != null ? targetView : contentView();
        return target != null && target.canScrollVertically(direction);
    }

    /** Starts a drag when the move goes past the slop towards an end the content cannot scroll to. */
    private boolean startDrag(float dy) {
        if (refreshing || loadingMore) {
            return false;
        }
        if (dy > touchSlop && enableRefresh && !canScroll(-1)) {
            dragMode = DRAG_DOWN;
        } else if (dy < -touchSlop && enableLoadmore && !canScroll(1)) {
            dragMode = DRAG_UP;
        }
        return dragMode != DRAG_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE && startDrag(ev.getY() - downY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragMode == DRAG_NONE && !startDrag(dy)) {
                    return true;
                }
                if (dragMode == DRAG_DOWN) {
                    // The pull is half the finger's move, growing in a straight line up to
                    // maxHeadHeight; the library's layout eases it with a decelerating curve
                    // instead.
                    pulled = Math.min(Math.max(dy, 0) / 2, maxHeadHeight);
                    setHeadHeight(pulled);
                    float fraction = pulled / headHeight;
                    if (refreshListener != null) {
                        refreshListener.onPullingDown(this, fraction);
                    }
                    if (headerView != null) {
                        headerView.onPullingDown(fraction, maxHeadHeight, headHeight);
                    }
                } else {
                    // Unlike pulling down, the listener hears nothing while pulling up or on a
                    // short release here; the library's layout also calls onPullingUp and
                    // onPullUpReleasing on its listener.
                    pulled = Math.min(Math.max(-dy, 0) / 2, maxBottomHeight);
                    setBottomHeight(pulled);
                    if (bottomView != null) {
                        bottomView.onPullingUp(pulled / bottomHeight, maxBottomHeight, bottomHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode == DRAG_DOWN) {
                    release(pulled / headHeight);
                } else if (dragMode == DRAG_UP) {
                    if (pulled >= bottomHeight) {
                        startLoadMore();
                    } else {
                        if (bottomView != null) {
                            bottomView.onPullReleasing(pulled / bottomHeight, maxBottomHeight, bottomHeight);
                        }
                        animateBottom(0);
                    }
                }
                dragMode = DRAG_NONE;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release(float fraction) {
        if (refreshListener != null) {
            refreshListener.onPullDownReleasing(this, fraction);
        }
        if (fraction >= 1) {
            startRefresh();
        } else {
            if (headerView != null) {
                headerView.onPullReleasing(fraction, maxHeadHeight, headHeight);
            }
            animateHead(0);
        }
    }

    private void setHeadHeight(float height) {
        headLayout.getLayoutParams().height = (int) height;
        headLayout.requestLayout();
        View content = contentView();
        if (content != null) {
            content.setTranslationY(height);
        }
    }

    private void setBottomHeight(float height) {
        bottomLayout.getLayoutParams().height = (int) height;
        bottomLayout.requestLayout();
        View content = contentView();
        if (content != null) {
            content.setTranslationY(-height);
        }
    }

    private void animateHead(final float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(headLayout.getLayoutParams().height, to).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeadHeight((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (to == 0 && headerView != null) {
                    headerView.reset();
                }
            }
        });
        animator.start();
    }

    private void animateBottom(final float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(bottomLayout.getLayoutParams().height, to).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setBottomHeight((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (to == 0 && bottomView != null) {
                    bottomView.reset();
                }
            }
        });
        animator.start();
    }
}
