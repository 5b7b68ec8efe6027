/*
 * Shows a paged list of public rankings with pull-to-refresh, load-more and exposure tracking.
 * initData builds the adapter and requests page 0. Refresh, the retry click and load-more set the
 * page and call requestRankings, which skips the call while loadState is loading. Results come
 * back through the handler given to ApiManager into onLoadSuccess, onNetworkError or onLoadFailed.
 * After each load and each stop in scrolling, visible items that carry a callback request id are
 * gathered in behaviors by position and sent with recordBehavior, while reportedPositions keeps a
 * position from being sent twice.
 */
package com.brataren.mmiahotspot.client.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.PublicRankingBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.PublicRankingAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponsePublicRankingData;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 大众排行列表页面
 */
public class PublicRankingActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Request type passed to getPublicRanking and matched in onLoadSuccess to pick out ranking
     * responses.
     */
    private static final int LOAD_REQUEST_CODE = 101;

    private PublicRankingAdapter adapter;
    private List<PublicRankingBean> rankings;

    /**
     * True from refresh() until a successful response, which then replaces the list instead of
     * appending to it.
     */
    private boolean refreshing = false;

    /**
     * Zero-based; onLoadMoreRequested increments it before requesting, and both failure callbacks
     * roll it back for pages above 0.
     */
    private int page;//当前页

    // 记录用户行为数据
    private Map<Integer, BehaviorBean> behaviors;
    /**
     * Scratch object, replaced for every visible item in both exposure-collection loops.
     */
    private BehaviorBean behavior;
    /**
     * Size of behaviors after already-sent positions were removed; a new report happens only when
     * behaviors grows past it.
     */
    private int reportedCount;
    /**
     * Positions already handled; they are removed from behaviors before each report so a position
     * is not sent again until a reset clears this list.
     */
    private List<Integer> reportedPositions;

    /**
     * Passed to getPublicRanking; taken from network availability on the first load and on
     * refresh, and forced to false for load-more.
     */
    private boolean offline = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_public_ranking);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // Needed for onMessageEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        rankings = new ArrayList<>();

        behaviors = new HashMap<>();
        reportedPositions = new ArrayList<>();

        refreshLayout.setHeaderView(new HotspotRefreshView(context));
        // The layout's own load-more is off because paging goes through the adapter's load-more
        // listener.
        refreshLayout.setEnableLoadmore(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setupAdapter();

        page = 0;

        offline = !NetworkUtil.isNetworkAvailable(context);
        loadingLayout.showLoading();
        // Sends the request for page 0.
        requestRankings();
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refresh();
            }
        });

        // Retry resets paging and exposure state like refresh(), but leaves refreshing false, so
        // the response is appended with notifyItemRangeInserted.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 0;
                behaviors.clear();
                reportedPositions.clear();
                reportedCount = 0;

                loadingLayout.showLoading();
                requestRankings();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set only by onScrolled, from the sign of the last vertical delta.
            boolean scrollingDown = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 记录用户埋点数据
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null) {
                    int firstItem = manager.findFirstVisibleItemPosition();
                    int lastItem = manager.findLastVisibleItemPosition();
                    // The bounds check skips a -1 position from an empty list and the load-more
                    // footer position, which lies past the end of rankings.
                    for (int i = firstItem; i <= lastItem; i++) {
                        if (i >= 0 && i < rankings.size()) {
                            PublicRankingBean ranking = rankings.get(i);
                            behavior = new BehaviorBean();
                            // Only items with a callback and a non-empty request id are recorded;
                            // others leave no entry.
                            if (ranking.getCallback() != null && StringUtil.isNotEmpty(ranking.getCallback().getRequestId())) {
                                behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                behavior.setIid(ranking.getFolderId());
                                behavior.setItype(BehaviorUtil.ITEM_TYPE);
                                behavior.setCallback(ranking.getCallback());
                                behaviors.put(i, behavior);
                            }
                        }
                    }
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 停止滚动时上传埋点行为
                        if (behaviors.size() > reportedCount) {
                            for (Integer position : reportedPositions) {
                                behaviors.remove(position);
                            }
                            reportedCount = behaviors.size();
                            // After an upward scroll nothing is sent, yet the positions below are
                            // still added to reportedPositions.
                            if (scrollingDown && reportedCount > 0) {
                                ApiManager.getInstance(context).recordBehavior(handler,
                                        BehaviorUtil.buildBehavior(context, behaviors));
                            }

                            for (Map.Entry<Integer, BehaviorBean> entry : behaviors.entrySet()) {
                                reportedPositions.add(entry.getKey());
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollingDown = dy > 0;
            }
        });
    }

    /**
     * Runs 800 ms after a successful load, with the same collection as the idle-scroll path but
     * sending whatever the scroll direction, so items shown by a load are reported.
     */
    private void reportExposure() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 记录用户埋点数据
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null) {
                    int firstItem = manager.findFirstVisibleItemPosition();
                    int lastItem = manager.findLastVisibleItemPosition();
                    for (int i = firstItem; i <= lastItem; i++) {
                        if (i >= 0 && i < rankings.size()) {
                            PublicRankingBean ranking = rankings.get(i);
                            behavior = new BehaviorBean();
                            if (ranking.getCallback() != null && StringUtil.isNotEmpty(ranking.getCallback().getRequestId())) {
                                behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                behavior.setIid(ranking.getFolderId());
                                behavior.setItype(BehaviorUtil.ITEM_TYPE);
                                behavior.setCallback(ranking.getCallback());
                                behaviors.put(i, behavior);
                            }
                        }
                    }
                    if (behaviors.size() > reportedCount) {
                        for (Integer position : reportedPositions) {
                            behaviors.remove(position);
                        }

                        reportedCount = behaviors.size();
                        if (reportedCount > 0) {
                            ApiManager.getInstance(context).recordBehavior(handler,
                                    BehaviorUtil.buildBehavior(context, behaviors));
                        }

                        for (Map.Entry<Integer, BehaviorBean> entry : behaviors.entrySet()) {
                            reportedPositions.add(entry.getKey());
                        }
                    }
                }
            }
        }, 800);
    }

    /**
     * 下拉刷新：重置状态并重新加载第一页
     */
    public void refresh() {
        // A refresh while a request is in flight only closes the header, so only one request is
        // ever pending.
        if (loadState == LoadState.loading) {
            refreshLayout.finishRefreshing();
            return;
        }
        refreshing = true;
        page = 0;
        behaviors.clear();
        reportedPositions.clear();
        reportedCount = 0;

        offline = !NetworkUtil.isNetworkAvailable(context);
        requestRankings();
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case LOAD_REQUEST_CODE:
                refreshLayout.finishRefreshing();
                ResponsePublicRankingData data = gson.fromJson(holder.responseData, ResponsePublicRankingData.class);
                // Status 0 is success; only page 0 is cached, keyed by the request URL and MD5
                // key.
                if (data.getStatus() == 0) {
                    if (page == 0) {
                        CacheManager.getInstance(context).put(holder.url, holder.md5Key, holder.responseData);
                    }
                    if (refreshing) {
                        // An empty refresh result leaves the old list on screen.
                        if (data.getList().size() != 0) {
                            rankings.clear();
                        }
                        rankings.addAll(data.getList());
                        adapter.notifyDataSetChanged();
                        refreshing = false;
                    } else {
                        int lastSize = rankings.size();
                        rankings.addAll(data.getList());
                        adapter.notifyItemRangeInserted(lastSize, data.getList().size());
                    }
                    reportExposure();
                    // The load-more listener is set again after every successful load.
                    adapter.setOnLoadMoreListener(PublicRankingActivity.this, recyclerView);
                    // An empty page marks the end of the list, so later load-more requests stop.
                    if (data.getList().size() != 0) {
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    // Status 1 shows the empty state; any other non-zero status shows the server's
                    // message.
                    if (data.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(data.getMessage());
                    }
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    /**
     * 请求排行数据，正在加载时不重复请求
     */
    public void requestRankings() {
        // The loading state is set right after sending and cleared only by the response callbacks;
        // 20 is the page size.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getPublicRanking(handler, page, 20, LOAD_REQUEST_CODE, offline);
            loadState = LoadState.loading;
        }
    }

    /**
     * 初始化adapter
     */
    public void setupAdapter() {
        // The adapter shares the rankings list, so changes to rankings show up after the matching
        // notify call.
        adapter = new PublicRankingAdapter(R.layout.view_public_ranking, rankings);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // The detail page receives the folder id and title of the tapped item.
                    startActivity(PublicRankingDetailActivity.newIntent(context, rankings.get(position).getFolderId(),
                            rankings.get(position).getTitle()));
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Ignored while a request is pending; otherwise the next page is requested online.
        if (loadState == LoadState.loading) {
            return;
        }
        offline = false;
        page ++;
        requestRankings();
    }

    @Override
    public void onNetworkError(Message msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        loadState = LoadState.networkError;
        // A page-0 failure is handled by the base class's error display, while a later page only
        // marks the footer as failed. The page index is rolled back, so the next load-more
        // asks for the same page again.
        if (page == 0) {
            super.onNetworkError(msg);
        } else if (adapter != null) {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        loadState = LoadState.loadingFailed;
        // Same page handling as onNetworkError, but records loadingFailed.
        if (page == 0) {
            super.onLoadFailed(msg);
        } else if (adapter != null) {
            page--;
            adapter.loadMoreFail();
        }
    }

    /**
     * 退出页面
     */
    public void exitPage() {
        finish();
        // Both the back button and the system back key leave through here with a fade-in and
        // slide-out animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                exitPage();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // An "updateAccount" event closes the page without the exit animation.
        if ("updateAccount".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }
}
