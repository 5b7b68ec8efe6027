/*
 * Shows a two-column staggered grid of articles that is paged from the API, and reports which
 * items the user has seen. initData builds the list and adapter, then asks for the first page
 * through requestData. Replies come back to the shared handler in onLoadSuccess, onLoadFailed or
 * onNetworkError, which update the paging cursor and loadState. The scroll listener and
 * scheduleVisibleReport share the exposure map and the reported-position bookkeeping, so each
 * visible item with a callback request id is sent as an exposure at most once per load.
 * Pull-to-refresh and the retry view reset that state and reload from the first page.
 */
package com.brataren.mmiahotspot.client.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.PublicPersonAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.StaggeredDecoration;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseCommonwealData;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ClickUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 公益人物
 */

public class PublicPersonActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request code passed to the API call and matched again in onLoadSuccess to recognise the list
     * reply.
     */
    private static final int REQUEST_LIST = 101;
    /**
     * Pending exposure records keyed by adapter position, filled from whatever is visible and
     * trimmed of already-reported positions before each send.
     */
    private Map<Integer, BehaviorBean> exposedBehaviors;
    /**
     * Backing list shared by reference with the adapter, so it must be changed in place and never
     * reassigned.
     */
    private List<MobileArticleResponse> articles;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    private PublicPersonAdapter adapter;
    /**
     * createTime of the last loaded item, sent as the paging cursor; null requests the first page.
     */
    private Long cursorTime;
    /**
     * Set by refreshData so the next successful reply replaces the list instead of appending to
     * it.
     */
    private boolean refreshing = false;
    /**
     * Number of items loaded so far; zero means the pending request is for the first page, which
     * decides both caching and how failures are shown.
     */
    private int offset;
    /**
     * Scratch bean shared by the scroll listener and the delayed report; a new one is created for
     * every visible position, even when it is not stored.
     */
    private BehaviorBean currentBehavior;
    /**
     * Size of the last batch of new exposures, compared with the map size to decide whether
     * anything new has appeared since then.
     */
    private int reportedCount;
    /**
     * Positions already sent, removed from the map before each send so that no position is
     * reported twice.
     */
    private List<Integer> reportedPositions;
    /**
     * True when no network was available at the last reset; it is passed to the API call and
     * cleared once more pages are requested.
     */
    private boolean offlineMode = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_public_person);
    }

    @Override
    protected void initViews() {
        // Views must be bound before initData touches refreshLayout and recyclerView; the matching
        // unregister is in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle mSavedInstanceState) {
        // The collections are created before initAdapter, because the adapter keeps this exact
        // list.
        articles = new ArrayList<>();
        exposedBehaviors = new HashMap<>();
        reportedPositions = new ArrayList<>();

        refreshLayout.setHeaderView(new HotspotRefreshView(context));
        // Paging is driven by the adapter's load-more footer, so the refresh layout only handles
        // pull-down.
        refreshLayout.setEnableLoadmore(false);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, items are not moved between columns after scrolling, so the grid
        // stays put.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredDecoration(context, 28, 2));
        initAdapter();

        offset = 0;
        cursorTime = null;
        offlineMode = !NetworkUtil.isNetworkAvailable(context);
        // loadingLayout and loadState come from BaseActivity and are only read and set here.
        loadingLayout.showLoading();
        requestData();
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshData();
            }
        });

        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: clears every piece of paging and exposure state so the request
                // starts again at offset zero.
                articles.clear();
                exposedBehaviors.clear();
                reportedPositions.clear();
                reportedCount = 0;
                offset = 0;
                cursorTime = null;
                loadingLayout.showLoading();
                requestData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newSate) {
                super.onScrollStateChanged(recyclerView, newSate);
                // Positions are gathered on every scroll state change, but they are sent only when
                // the list comes to rest.
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {

                    int[] firstVisiblePositionsArray = new int[layoutManager.getSpanCount()];
                    int firstVisiblePosition = CountFormatter.findMin(layoutManager.findFirstVisibleItemPositions(firstVisiblePositionsArray));

                    int[] lastVisiblePositionsArray = new int[layoutManager.getSpanCount()];
                    int lastVisiblePosition = CountFormatter.findMax(layoutManager.findLastVisibleItemPositions(lastVisiblePositionsArray));

                    // Collect exposure records for visible items that carry a callback request id
                    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                        // Visible positions can run past the data, for example the load-more
                        // footer, so they are bounded by the article count.
                        if (i < articles.size()) {
                            MobileArticleResponse article = articles.get(i);
                            currentBehavior = new BehaviorBean();
                            // Only items with a non-empty callback request id produce an exposure;
                            // the rest are skipped.
                            if (article.getCallback() != null && StringUtil.isNotEmpty(article.getCallback().getRequestId())) {
                                currentBehavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                currentBehavior.setIid(article.getArticleId());
                                currentBehavior.setItype(article.getType());
                                currentBehavior.setCallback(article.getCallback());
                                exposedBehaviors.put(i, currentBehavior);
                            }
                        }
                    }
                }
                switch (newSate) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Example: the first rest holds positions 0 to 3, so the size 4 is above
                        // 0; four items are sent and 0 to 3 are marked. The next rest holds 0 to
                        // 5, size 6 above 4; 0 to 3 are removed, {4,5} is sent and reportedCount
                        // becomes 2.
                        if (exposedBehaviors.size() > reportedCount) {
                            for (Integer reportedPosition : reportedPositions) {
                                exposedBehaviors.remove(reportedPosition);
                            }
                            reportedCount = exposedBehaviors.size();
                            // Sending happens only after a downward scroll, yet the positions
                            // below are still marked as reported when the last scroll went up.
                            if (scrollingDown && reportedCount > 0) {
                                ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, exposedBehaviors));
                            }
                            for (Map.Entry<Integer, BehaviorBean> stateEntry : exposedBehaviors.entrySet()) {
                                reportedPositions.add(stateEntry.getKey());
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the direction of the latest scroll step for use when scrolling stops.
                scrollingDown = dy > 0;
            }
        });
    }

    private void scheduleVisibleReport() {
        // Runs 800 ms after new data is bound, once the grid has laid out, to report items visible
        // without any scroll.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int[] firstVisiblePositionsArray = new int[layoutManager.getSpanCount()];
                    int firstVisiblePosition = CountFormatter.findMin(layoutManager.findFirstVisibleItemPositions(firstVisiblePositionsArray));

                    int[] lastVisiblePositionsArray = new int[layoutManager.getSpanCount()];
                    int lastVisiblePosition = CountFormatter.findMax(layoutManager.findLastVisibleItemPositions(lastVisiblePositionsArray));
                    // A negative first position means nothing is laid out yet, so no report is
                    // made.
                    if (firstVisiblePosition >= 0) {
                        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                            if (i < articles.size()) {
                                MobileArticleResponse article = articles.get(i);
                                currentBehavior = new BehaviorBean();
                                if (article.getCallback() != null && StringUtil.isNotEmpty(article.getCallback().getRequestId())) {
                                    currentBehavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                    currentBehavior.setIid(article.getArticleId());
                                    currentBehavior.setItype(article.getType());
                                    currentBehavior.setCallback(article.getCallback());
                                    exposedBehaviors.put(i, currentBehavior);
                                }
                            }
                        }
                        if (exposedBehaviors.size() > reportedCount) {
                            for (Integer reportedPosition : reportedPositions) {
                                exposedBehaviors.remove(reportedPosition);
                            }
                            reportedCount = exposedBehaviors.size();
                            // Unlike the scroll path, this send does not depend on scroll
                            // direction.
                            if (reportedCount > 0) {
                                ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, exposedBehaviors));
                            }
                            for (Map.Entry<Integer, BehaviorBean> stateEntry : exposedBehaviors.entrySet()) {
                                reportedPositions.add(stateEntry.getKey());
                            }
                        }
                    }
                }
            }
        }, 800);
    }

    public void refreshData() {
        // A request is already in flight; the pull header is closed so it does not keep spinning.
        if (loadState == LoadState.loading) {
            refreshLayout.finishRefreshing();
            return;
        }
        refreshing = true;
        offset = 0;
        cursorTime = null;
        // The articles stay shown until the reply arrives, and only the exposure and paging state
        // is reset here.
        exposedBehaviors.clear();
        reportedPositions.clear();
        reportedCount = 0;
        offlineMode = !NetworkUtil.isNetworkAvailable(context);
        requestData();
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestCode = holder.requestType;
        Gson gson = new Gson();
        switch (requestCode) {
            case REQUEST_LIST:
                refreshLayout.finishRefreshing();
                ResponseCommonwealData commonwealPublicData = gson.fromJson(holder.responseData, ResponseCommonwealData.class);
                // A status of 0 means success, 1 shows the empty view, and any other value shows
                // the server message as a toast.
                if (commonwealPublicData.getStatus() == 0) {
                    // Here offset still holds the value from before this reply, so only first-page
                    // responses are written to the cache under the request's url and md5Key.
                    if (offset == 0) {
                        CacheManager.getInstance(context).put(holder.url, holder.md5Key, holder.responseData);
                    }

                    if (refreshing) {
                        refreshing = false;
                        // An empty refresh result keeps the old items rather than blanking the
                        // list.
                        if (commonwealPublicData.getList().size()!= 0) {
                            articles.clear();
                        }
                        articles.addAll(commonwealPublicData.getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        int positionStart = this.articles.size();
                        articles.addAll(commonwealPublicData.getList());
                        // The second argument is the number of new items; for example 20 old plus
                        // 20 new inserts 20 rows starting at position 20.
                        adapter.notifyItemRangeInserted(positionStart, commonwealPublicData.getList().size());
                    }
                    scheduleVisibleReport();
                    // The load-more listener is attached again after each success.
                    adapter.setOnLoadMoreListener(this, recyclerView);

                    int resultSize = commonwealPublicData.getList().size();
                    // Example: offset 40 plus a 20-item page gives 60, and the cursor moves to the
                    // createTime of item 19 of that page.
                    offset = offset + resultSize;
                    if (resultSize != 0) {
                        cursorTime = commonwealPublicData.getList().get(resultSize - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        // An empty page ends paging; loadMoreEnd(true) tells the adapter to stop
                        // asking for more.
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    if (commonwealPublicData.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(commonwealPublicData.getMessage());
                    }
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    public void requestData() {
        // Only one list request may be in flight at a time; later calls are dropped until a reply
        // resets loadState.
        if (loadState == LoadState.loading)
            return;
        // Fixed page size of 20, paged by both offset and cursorTime.
        ApiManager.getInstance(context).getPublicWealData(handler, offset,
                20, cursorTime, "5bc5a9166bab56c673ed8810", REQUEST_LIST,
                offlineMode);
        loadState = LoadState.loading;
    }

    @Override
    public void onLoadFailed(Message msg) {
        refreshLayout.finishRefreshing();
        loadState = LoadState.loadingFailed;
        // A failure on the first page goes to the base class's full-page handling; a failure on a
        // later page only marks the footer as failed so the user can retry.
        if (offset == 0) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null)
                adapter.loadMoreFail();
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        refreshLayout.finishRefreshing();
        loadState = LoadState.networkError;
        if (offset == 0) {
            super.onNetworkError(msg);
        } else {
            if (adapter != null)
                adapter.loadMoreFail();
        }
    }

    public void initAdapter() {
        // The adapter gets the shared articles list, so changes to the list followed by notify
        // calls refresh the grid.
        adapter = new PublicPersonAdapter(R.layout.view_public_person, articles);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Quick repeated taps are filtered so that only one detail screen opens.
                if (ClickUtil.isClickAllowed()) {
                    startActivity(WebArticleDetailActivity.createIntentWithTitle(context,
                            articles.get(position).getArticleId(),
                            articles.get(position).getHtmlUrl(), 1, articles.get(position).getCallback(), true,
                            "公益人物", true));
                }
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        // Pages after the first always request from the network.
        offlineMode = false;
        requestData();
    }

    public void closeWithAnimation() {
        // The transition override follows finish so that it applies to this exit.
        this.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @OnClick({R.id.btn_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closeWithAnimation();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String from) {
        // Any other string posted on the bus is ignored.
        if ("updateAccount".equals(from)) {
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
        closeWithAnimation();
    }
}
