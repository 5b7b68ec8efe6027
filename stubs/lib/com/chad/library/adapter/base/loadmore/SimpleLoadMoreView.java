/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x: the default load-more footer used when the app sets
 * none. Built in code (the stand-in carries no resources): a progress bar with a text per status.
 */
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class SimpleLoadMoreView extends LoadMoreView {

    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        LinearLayout loading = new LinearLayout(context);
        loading.setId(LOADING_ID);
        loading.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context);
        loading.addView(progress, new LinearLayout.LayoutParams(height / 2, height / 2));
        loading.addView(text(context, 0, "正在加载中..."));
        root.addView(loading, new FrameLayout.LayoutParams(-1, -1));
        root.addView(text(context, FAIL_ID, "加载失败，请点我重试"), new FrameLayout.LayoutParams(-1, -1));
        root.addView(text(context, END_ID, "没有更多数据"), new FrameLayout.LayoutParams(-1, -1));
        return root;
    }

    private static TextView text(Context context, int id, String value) {
        TextView view = new TextView(context);
        if (id != 0) {
            view.setId(id);
        }
        view.setGravity(Gravity.CENTER);
        view.setText(value);
        return view;
    }

    @Override
    public int getLayoutId() {
        // Gives 0 in this stub, which has no layout resource and builds its footer in createView;
        // the library's class returns its own load-more layout resource here.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }
}
