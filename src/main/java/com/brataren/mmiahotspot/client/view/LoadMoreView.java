/*
 * Supplies the layout and child ids that the adapter library's load-more footer switches between
 * for its loading, failed and ended states.
 */
package com.brataren.mmiahotspot.client.view;

import com.brataren.mmiahotspot.client.R;

/**
 * 列表底部的加载更多：加载中 / 加载失败（点击重试）/ 没有更多了
 */
public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    @Override
    public int getLayoutId() {
        // Each id returned below must exist inside this layout.
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
