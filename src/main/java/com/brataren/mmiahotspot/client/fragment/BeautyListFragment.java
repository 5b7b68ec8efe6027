/*
 * Shows a two-column staggered feed of articles that loads page by page, with pull-to-refresh,
 * load-more and exposure reporting for items that come into view. requestArticles sends one
 * request at a time, guarded by loadState. The reply comes back through showContent, which appends
 * to or replaces the articles list shared with the adapter, moves the paging cursor (offset,
 * lastCreateTime) forward and caches the first page. A refresh asked for while a request is in
 * flight is parked in refreshPending and replayed after success, failure or network error. Scroll
 * distance also drives VisibleFlag events on EventBus.
 */
package com.brataren.mmiahotspot.client.fragment;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.brataren.mmiahotspot.event.VisibleFlag;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.adapter.BeautyListAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.StaggeredItemDecoration;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseHomeData;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BeautyListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Scroll thresholds in pixels for onScrolled. An accumulated 330 downward posts
     * VisibleFlag(false), and below -50 (upward) posts VisibleFlag(true). The accumulator resets
     * to 0 whenever either threshold is crossed.
     */
    private static final int SCROLL_DISTANCE_UP = 330;
    private static final int SCROLL_DISTANCE_DOWN = -50;
    public RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private View rootView;
    private RelativeLayout recommendLayout;
    private TextView recommendText;
    /**
     * Id of the article last opened from the list, set in the item click handler.
     */
    private String currentArticleId = "";
    /**
     * Backing list shared with BeautyListAdapter and mutated in place, so every change must be
     * followed by an adapter notify call.
     */
    private List<MobileArticleResponse> articles;
    /**
     * Paging cursor: create time of the last article of the latest non-empty page. Null means
     * start from the top of the feed.
     */
    private Long lastCreateTime;
    /**
     * Count of articles received since the last reset. A value of 0 marks a first-page request,
     * whose reply is cached and whose failures go to the full-screen error state.
     */
    private int offset;

    private static final int REQUEST_LIST = 0x65;

    /**
     * Incremented on each successful list reply, never reset in this class, and sent with every
     * request.
     */
    private int pageIndex = 0;
    private BeautyListAdapter adapter;
    /**
     * Set by refresh so that the next successful reply replaces the list instead of appending to
     * it.
     */
    private boolean refreshing = false;
    /**
     * Set when refresh is called during an in-flight request; consumed by runPendingRefresh.
     */
    private boolean refreshPending = false;
    /**
     * Sampled from network state in lazyLoad and refresh and forwarded with the request. After a
     * refresh it also shows the no-network banner. Load more forces it to false.
     */
    private boolean offline = false;
    /**
     * Exposure records keyed by adapter position, so a position seen twice keeps only its latest
     * record.
     */
    private Map<Integer, BehaviorBean> behaviorMap;
    /**
     * Positions whose exposure has already been handled. They are pruned from behaviorMap before
     * each report and cleared only by refresh or the retry click.
     */
    private List<Integer> reportedPositions;
    /**
     * Size of behaviorMap after the last pruning. A new report is considered only when the map has
     * grown beyond it.
     */
    private int behaviorCount;
    private boolean initialized = false;
    /**
     * Set by scrollToTopAndRefresh so that the refreshed reply posts a "tabRefresh" event.
     */
    private boolean tabRefreshPending = false;
    private int scrollDistance;
    private boolean pullingDown = false;
    /**
     * Scratch holder reused by both exposure passes; only the copies stored in behaviorMap matter.
     */
    private BehaviorBean currentBehavior;

    /**
     * Inflates the layout once and reuses it across view recreations. It is detached from any
     * previous parent first because a View can have only one parent, and adding it again while
     * attached throws.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_beauty, null);
        }
        ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh);
        recommendLayout = (RelativeLayout) rootView.findViewById(R.id.rl_recommend);
        recommendText = (TextView) rootView.findViewById(R.id.tv_recommend);
    }


    /**
     * Must run after initViews, since it configures refreshLayout and recyclerView. The refresh
     * layout's own load-more is disabled because paging goes through the adapter's load-more
     * listener. GAP_HANDLING_NONE stops the layout manager from moving items between columns to
     * fill gaps.
     */
    @Override
    protected void initData() {
        articles = new ArrayList<>();
        behaviorMap = new HashMap<>();
        reportedPositions = new ArrayList<>();

        refreshLayout.setHeaderView(new HotspotRefreshView(activity));
        refreshLayout.setEnableLoadmore(false);

        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing of 10dp converted to pixels for the two columns.
        recyclerView.addItemDecoration(new StaggeredItemDecoration(activity,
                DeviceUtils.dp2px(activity, 10.0F), 2));
        setupAdapter();
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Clearing pullingDown here means a later onPullDownReleasing posts nothing unless
                // another pull happens first.
                pullingDown = false;
                refresh();
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
                // Posted on every pull step, paired with a single "onPullDownReleasing" when the
                // pull is released.
                pullingDown = true;
                EventBus.getDefault().post("onPullingDown");
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
                if (pullingDown) {
                    EventBus.getDefault().post("onPullDownReleasing");
                    pullingDown = false;
                }
            }
        });
        // Retry from the loading layout's error or empty state. It resets the list, all exposure
        // bookkeeping and the paging cursor, then requests the first page again.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articles.clear();
                behaviorMap.clear();
                reportedPositions.clear();
                behaviorCount = 0;
                offset = 0;
                lastCreateTime = null;
                loadingLayout.showLoading();
                requestArticles();
            }
        });

        // Lets onBecomeVisible trigger the lazy first load now that the listeners exist.
        initialized = true;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Direction of the latest onScrolled delta. The idle handler sends exposures only when
            // the scroll that just ended went downward.
            boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)
                        recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // A staggered grid reports one first and one last position per column.
                    // CountFormatter reduces these arrays to a single first and last position for
                    // the visible range.
                    int[] firstPositions = new int[layoutManager.getSpanCount()];
                    int firstVisiblePosition = CountFormatter.findMin(
                            layoutManager.findFirstVisibleItemPositions(firstPositions));
                    int[] lastPositions = new int[layoutManager.getSpanCount()];
                    int lastVisiblePosition = CountFormatter.findMax(
                            layoutManager.findLastVisibleItemPositions(lastPositions));

                    // A negative first position (RecyclerView.NO_POSITION) means nothing is laid
                    // out yet. The size check skips positions past the data, such as the load-more
                    // row.
                    if (firstVisiblePosition >= 0) {
                        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                            if (i < articles.size()) {
                                currentBehavior = new BehaviorBean();
                                MobileArticleResponse article = articles.get(i);
                                if (article != null) {
                                    currentBehavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                    currentBehavior.setIid(article.getArticleId());
                                    currentBehavior.setItype(article.getType());
                                    currentBehavior.setCallback(article.getCallback());
                                    behaviorMap.put(i, currentBehavior);
                                }
                            }
                        }
                    }
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Reports only when the map has grown since the last report.
                        // Already-handled positions are removed, the remainder becomes the new
                        // baseline, and it is sent only after a downward scroll; all remaining
                        // keys are then marked as handled. Example: map holds positions 0..5,
                        // behaviorCount is 4 and 0..3 are reported, so 4 and 5 stay, behaviorCount
                        // becomes 2, 4 and 5 are sent and then added to reportedPositions.
                        if (behaviorMap.size() > behaviorCount) {
                            for (Integer pos : reportedPositions) {
                                behaviorMap.remove(pos);
                            }
                            behaviorCount = behaviorMap.size();
                            if (scrollingDown && behaviorCount > 0) {
                                ApiManager.getInstance(activity)
                                        .recordBehavior(messageHandler,
                                                BehaviorUtil.buildBehavior(activity, behaviorMap));
                            }
                            for (Map.Entry<Integer, BehaviorBean> entry : behaviorMap.entrySet()) {
                                reportedPositions.add(entry.getKey());
                            }
                        }
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when the user scrolls down. Example: +200 then +150 gives 350,
                // above 330, so VisibleFlag(false) is posted and the total resets to 0; a later
                // -60 drops below -50 and posts VisibleFlag(true).
                scrollingDown = dy > 0;
                scrollDistance += dy;
                if (scrollDistance > SCROLL_DISTANCE_UP) {
                    scrollDistance = 0;
                    EventBus.getDefault().post(new VisibleFlag(false));
                }
                if (scrollDistance < SCROLL_DISTANCE_DOWN) {
                    scrollDistance = 0;
                    EventBus.getDefault().post(new VisibleFlag(true));
                }
            }
        });

    }

    /**
     * Runs the first load once, only after initListeners has run and while the base class still
     * flags needLoad. Clearing needLoad stops later visibility changes from reloading.
     */
    @Override
    protected void onBecomeVisible() {
        if (needLoad && initialized) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        // Resets the cursor and shows the full-screen loading state. refreshing stays unchanged
        // here, so when it is false the reply is appended to the current list.
        super.lazyLoad();
        offset = 0;
        lastCreateTime = null;
        offline = !NetworkUtil.isNetworkAvailable(activity);
        loadingLayout.showLoading();
        requestArticles();
    }


    /**
     * Restarts the feed from the first page. While a request is loading it only sets
     * refreshPending, and runPendingRefresh replays it when that request ends. Otherwise it marks
     * refreshing, resets the cursor and exposure bookkeeping, and requests again. The old articles
     * stay on screen until the reply arrives.
     */
    public void refresh() {
        if (loadState == LoadState.loading) {
            refreshPending = true;
            return;
        }
        refreshing = true;
        offset = 0;
        lastCreateTime = null;
        behaviorMap.clear();
        reportedPositions.clear();
        behaviorCount = 0;
        offline = !NetworkUtil.isNetworkAvailable(activity);
        if (NetworkUtil.isNetworkAvailable(activity)) {
        }
        requestArticles();
    }

    /**
     * If refresh is deferred because a request is loading, tabRefreshPending stays set and is
     * honoured by whichever refreshed reply arrives later.
     */
    public void scrollToTopAndRefresh() {
        tabRefreshPending = true;
        recyclerView.scrollToPosition(0);
        refresh();
    }

    /**
     * Handles successful replies delivered through messageHandler; only REQUEST_LIST is acted on.
     */
    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder qr = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = qr.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_LIST:
                refreshLayout.finishRefreshing();
                ResponseHomeData response = gson.fromJson(qr.responseData, ResponseHomeData.class);
                // Status 0 is success. A reply to a first-page request (offset 0) is cached under
                // its URL and key before the list changes.
                if (response.getStatus() == 0) {
                    pageIndex++;
                    if (offset == 0) {
                        CacheManager.getInstance(activity).put(
                                qr.url,
                                qr.md5Key,
                                qr.responseData
                        );
                    }
                    // A refresh reply replaces the list, but keeps the old items when the new page
                    // is empty. Any other reply appends and notifies only the inserted range,
                    // starting at the old size.
                    if (refreshing) {
                        if (offline) {
                            recommendText.setText(getResources().getString(R.string.warning_network_none));
                            AppUtils.showWithAnimation(recommendLayout, messageHandler);
                        }
                        refreshing = false;
                        if (response.getList().size() != 0) {
                            articles.clear();
                        }
                        articles.addAll(response.getList());
                        adapter.notifyDataSetChanged();
                        if (tabRefreshPending) {
                            EventBus.getDefault().post("tabRefresh");
                            tabRefreshPending = false;
                        }
                    } else {
                        int firstItemPos = articles.size();
                        articles.addAll(response.getList());
                        adapter.notifyItemRangeInserted(firstItemPos, response.getList().size());
                    }

                    // Exposure of the new rows is recorded by a delayed pass. offset then grows by
                    // the page size, e.g. a page of 20 moves it from 20 to 40.
                    recordVisibleBehaviors();
                    adapter.setOnLoadMoreListener(BeautyListFragment.this, recyclerView);
                    int newSize = response.getList().size();
                    offset += newSize;
                    // An empty page ends the feed: lastCreateTime keeps its previous value and
                    // loadMoreEnd(true) closes load-more. Otherwise the last article's create time
                    // becomes the next cursor.
                    if (newSize != 0) {
                        lastCreateTime = response.getList().get(newSize - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    // Status 1 shows the empty state and other statuses show the server message.
                    // Either way the footer is marked failed and loadState becomes loadingFailed.
                    if (response.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(response.getMessage());
                    }
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                // loadState has already left loading at this point, so a deferred refresh can
                // actually send its request.
                runPendingRefresh();
                break;
        }
    }


    /**
     * Repeats the idle-scroll exposure pass 800 ms after a page arrives, giving the RecyclerView
     * time to lay out the new rows. Unlike the scroll handler, it sends regardless of scroll
     * direction.
     */
    private void recordVisibleBehaviors() {
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)
                        recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int[] firstPositions = new int[layoutManager.getSpanCount()];
                    int firstVisiblePosition = CountFormatter.findMin(
                            layoutManager.findFirstVisibleItemPositions(firstPositions));
                    int[] lastPositions = new int[layoutManager.getSpanCount()];
                    int lastVisiblePosition = CountFormatter.findMax(
                            layoutManager.findLastVisibleItemPositions(lastPositions));

                    if (firstVisiblePosition >= 0) {
                        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                            if (i < articles.size()) {
                                currentBehavior = new BehaviorBean();
                                MobileArticleResponse article = articles.get(i);
                                if (article != null) {
                                    currentBehavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                    currentBehavior.setIid(article.getArticleId());
                                    currentBehavior.setItype(article.getType());
                                    currentBehavior.setCallback(article.getCallback());
                                    behaviorMap.put(i, currentBehavior);
                                }
                            }
                        }
                        if (behaviorMap.size() > behaviorCount) {
                            for (Integer pos : reportedPositions) {
                                behaviorMap.remove(pos);
                            }
                            behaviorCount = behaviorMap.size();
                            if (behaviorCount > 0) {
                                ApiManager.getInstance(activity)
                                        .recordBehavior(messageHandler,
                                                BehaviorUtil.buildBehavior(activity, behaviorMap));
                            }
                            for (Map.Entry<Integer, BehaviorBean> entry : behaviorMap.entrySet()) {
                                reportedPositions.add(entry.getKey());
                            }
                        }
                    }
                }
            }
        }, 800);
    }

    /**
     * Replays at most one deferred refresh. It must be called after loadState has left loading, or
     * refresh would defer itself again.
     */
    private void runPendingRefresh() {
        if (refreshPending) {
            refreshPending = false;
            refresh();
        }
    }

    @Override
    public void onReachEnd(Message msg) {
        super.onReachEnd(msg);
        // Also slides the recommend banner out of view.
        AppUtils.slideOutAndHide(recommendLayout);
    }

    /**
     * Failures of a first-page request (offset 0) use the base class full-screen handling.
     * Failures of later pages only mark the load-more footer failed, so the loaded list stays
     * visible.
     */
    @Override
    public void onNetworkError(Message msg) {
        refreshLayout.finishRefreshing();
        loadState = LoadState.networkError;
        if (offset == 0) {
            super.onNetworkError(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
        runPendingRefresh();
    }

    /**
     * Same split as onNetworkError: full-screen failure for the first page, footer failure for
     * later pages.
     */
    @Override
    public void onLoadFailed(Message msg) {
        refreshLayout.finishRefreshing();
        loadState = LoadState.loadingFailed;
        if (offset == 0) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
        runPendingRefresh();
    }

    /**
     * Sends at most one request at a time: it is skipped while loadState is loading. Page size is
     * fixed at 20, and offset, lastCreateTime and pageIndex describe which page is wanted.
     */
    public void requestArticles() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getHomeList(
                    messageHandler,
                    UserPrefs.getUserId(activity),
                    offset,
                    20,
                    lastCreateTime,
                    "5c6cc9dee0731f70d733738b",
                    pageIndex,
                    REQUEST_LIST,
                    offline
            );
            loadState = LoadState.loading;
        }
    }


    /**
     * The adapter receives the same articles list the fragment mutates, so list changes here must
     * be followed by adapter notifications.
     */
    public void setupAdapter() {
        adapter = new BeautyListAdapter(R.layout.view_home_beauty, articles);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(BeautyListFragment.this, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The detail screen opens only when ClickUtil.isClickAllowed() returns true.
                if (ClickUtil.isClickAllowed()) {
                        currentArticleId = articles.get(position).getArticleId();

                        Intent intent = PicDetailActivity.createIntentWithCallback(activity, currentArticleId,
                                articles.get(position).getCallback(),true);
                        intent.putExtra("detail","");

                        startActivity(intent);

                }
            }
        });

    }

    /**
     * Called by the adapter near the bottom of the list. Load more always requests online. With no
     * network it fails the footer at once with a toast instead of sending a request.
     */
    @Override
    public void onLoadMoreRequested() {
        offline = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestArticles();
        } else {
            showToastResId(R.string.warning_network_error);
            adapter.loadMoreFail();
        }
    }

}
