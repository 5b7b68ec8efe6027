/*
 * Overlay FrameLayout that inflates loading, error and empty views and shows at most one of them
 * over the page. Every show method goes through show, which hides the other two views, applies the
 * background set for that state and makes the overlay visible. showContent hides the whole
 * overlay.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;

/**
 * 页面状态层：盖在内容上面，显示加载中、加载失败、无数据（或未登录）中的一种；
 * showContent 时整层隐藏，露出下面的内容。
 */
public class LoadingStateLayout extends FrameLayout {

    private View loadingView;
    private View errorView;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Drawable or color resource ids; 0 gives a transparent background. loadingBackground is used
     * for loading, stateBackground for error, and emptyBackground for empty and login.
     */
    private int loadingBackground;
    private int stateBackground;
    private int emptyBackground;

    public LoadingStateLayout(Context context) {
        this(context, null);
    }

    public LoadingStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this layout, so the three state views live inside the overlay.
        inflate(context, R.layout.view_loading_state, this);
        loadingView = findViewById(R.id.state_loading);
        errorView = findViewById(R.id.state_error);
        emptyView = findViewById(R.id.state_empty);
        emptyImage = (ImageView) findViewById(R.id.state_empty_img);
        emptyText = (TextView) findViewById(R.id.state_empty_text);
        // 状态层显示时挡住下面内容的点击
        setClickable(true);
        // Starts hidden, so the page content shows until a state is requested.
        showContent();
    }

    /** 内容：整层隐藏 */
    public void showContent() {
        setVisibility(GONE);
    }

    public void showLoading() {
        show(loadingView, loadingBackground);
    }

    public void showError() {
        show(errorView, stateBackground);
    }

    public void showEmpty() {
        // The text is reset each time because showLogin writes into the same view.
        emptyText.setText("暂无数据");
        show(emptyView, emptyBackground);
    }

    /** 无数据，并换上该页自己的图 */
    public void showEmpty(int imageRes) {
        // showEmpty and showLogin never reset the image, so it stays for later calls.
        emptyImage.setImageResource(imageRes);
        showEmpty();
    }

    /** 未登录：用无数据的位置提示登录，点击走 setEmptyClickListener */
    public void showLogin() {
        emptyText.setText("请先登录");
        // Shares the empty view and emptyBackground with showEmpty, so the empty click listener
        // also handles login taps.
        show(emptyView, emptyBackground);
    }

    private void show(View stateView, int backgroundRes) {
        // The identity comparison makes exactly one of the three views visible.
        loadingView.setVisibility(stateView == loadingView ? VISIBLE : GONE);
        errorView.setVisibility(stateView == errorView ? VISIBLE : GONE);
        emptyView.setVisibility(stateView == emptyView ? VISIBLE : GONE);
        // Background setters take effect on the next show call.
        if (backgroundRes != 0) {
            setBackgroundResource(backgroundRes);
        } else {
            setBackgroundColor(0);
        }
        setVisibility(VISIBLE);
    }

    /** 失败时点击重试 */
    public void setStateClickListener(View.OnClickListener listener) {
        // Only the error view gets this listener; the loading view has none.
        errorView.setOnClickListener(listener);
    }

    public void setEmptyClickListener(View.OnClickListener listener) {
        emptyView.setOnClickListener(listener);
    }

    public void setLoadingBackGround(int colorRes) {
        loadingBackground = colorRes;
    }

    public void setStateBackGround(int colorRes) {
        stateBackground = colorRes;
    }

    public void setEmptyBackGround(int colorRes) {
        emptyBackground = colorRes;
    }

    public void setScrollEnable(boolean enable) {
        // Toggles nested scrolling on the overlay itself.
        setNestedScrollingEnabled(enable);
    }
}
