/*
 * Shows a two-column staggered feed of articles for the category id passed in the arguments.
 * Articles are fetched ten at a time through ApiManager.getHomeList, and the replies return to
 * showContent under REQUEST_CODE. The first load, pull-to-refresh, a tab re-tap and the retry
 * button all reset the paging state (loadedCount and cursor) before calling requestData, which
 * allows only one request in flight. A refresh asked for during a load is remembered and replayed
 * by runPendingRefresh once that load succeeds or fails. Each reply adds to articles, and
 * fillItems rebuilds the adapter rows from all of them. Exposure of the visible articles is
 * gathered into behaviorMap and sent when a scroll settles and 800 ms after each load, and
 * reportedPositions keeps positions that were already handled from being sent again.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.os.Bundle;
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
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.CoverMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.adapter.CoverListAdapter;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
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

public class CoverListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Tags the feed request, so showContent acts only on replies that carry this type.
     */
    private static final int REQUEST_CODE = 101;
    public RecyclerView recyclerView;
    /**
     * Category id sent with every request; it stays empty unless the "data" argument was set.
     */
    public String dataId = "";
    private TwinklingRefreshLayout refreshLayout;
    private RelativeLayout recommendLayout;
    private TextView recommendText;

    private CoverListAdapter adapter;
    private String selectedArticleId = "";
    /**
     * Scratch record used by both exposure scans; each visible article gets a new one.
     */
    private BehaviorBean currentBehavior;
    /**
     * Passed with each request. lazyLoad, retry and an online refresh increase it, while an
     * offline refresh reuses the last value.
     */
    private int requestSeq = 0;
    /**
     * Size of the last exposure batch; behaviorMap must grow beyond it before a new batch is
     * built.
     */
    private int reportedCount;
    /**
     * Articles received since the last reset. It is sent as the offset, and 0 marks the first
     * page, which is cached and whose errors go to the base class.
     */
    private int loadedCount;
    /**
     * createTime of the last article received; null before the first page.
     */
    private Long cursor;
    /**
     * Routes the next successful reply through the replace branch of showContent instead of the
     * append branch.
     */
    private boolean isRefreshing = false;
    /**
     * Set when refresh is called during a load; runPendingRefresh clears it and refreshes.
     */
    private boolean refreshPending = false;
    /**
     * Network state sampled when a load or refresh starts. It is passed to getHomeList and, on a
     * refresh reply, shows the no-network banner.
     */
    private boolean isOffline = false;

    /**
     * Adapter rows: the first article, one TYPE_EMPTY placeholder, then the remaining articles.
     */
    private List<CoverMultiItem> items;
    /**
     * Every article received since the last reset, in arrival order.
     */
    private List<MobileArticleResponse> articles;
    /**
     * Maps item position to exposure record. Sent entries stay until the next batch removes them
     * or a reset clears the map.
     */
    private Map<Integer, BehaviorBean> behaviorMap;
    /**
     * Positions already handled; they are removed from behaviorMap before each new batch is
     * counted.
     */
    private List<Integer> reportedPositions;
    private View rootView;
    /**
     * Stops onBecomeVisible from loading before the retry handler and scroll listener exist.
     */
    private boolean listenersReady = false;
    /**
     * Set by scrollToTopAndRefresh so the replace branch posts "tabRefresh" once the new page is
     * shown.
     */
    private boolean tabRefreshPending = false;
    /**
     * True between a pull and either its release or the start of a refresh, so onPullDownReleasing
     * is posted at most once per pull.
     */
    private boolean pullingDown = false;

    /**
     * The category id travels in the arguments under "data", so it survives re-creation of the
     * fragment.
     */
    public static CoverListFragment newInstance(String data) {
        CoverListFragment fragment = new CoverListFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container) {
        // The root view is inflated once and reused when the view is re-created. It is detached
        // from its old parent first, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cover, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        recommendLayout = (RelativeLayout) view.findViewById(R.id.rl_recommend);
        recommendText = (TextView) view.findViewById(R.id.tv_recommend);
    }

    /**
     * 初始化GridLayoutManager和adapter等参数
     */
    @Override
    protected void initData() {
        // Without arguments, dataId stays the empty string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            dataId = bundle.getString("data");
        }

        items = new ArrayList<>();
        articles = new ArrayList<>();
        behaviorMap = new HashMap<>();
        reportedPositions = new ArrayList<>();

        refreshLayout.setHeaderView(new HotspotRefreshView(activity));
        // Paging is done by the adapter's load-more footer, so the refresh layout handles only
        // pull-to-refresh.
        refreshLayout.setEnableLoadmore(false);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items in their span instead of moving them to fill gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addItemDecoration(new StaggeredItemDecoration(activity, 18, 2));

        setupAdapter();
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A started refresh ends the pull, so a later release does not post
                // onPullDownReleasing.
                pullingDown = false;
                refresh();
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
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

        // Retry clears all data and exposure state and loads the first page again. isRefreshing is
        // not touched, so the reply is appended from row 0 unless a failed refresh left it set.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.clear();
                articles.clear();
                behaviorMap.clear();
                reportedPositions.clear();
                reportedCount = 0;
                loadedCount = 0;
                cursor = null;
                requestSeq++;
                loadingLayout.showLoading();
                requestData();
            }
        });
        // Set before the scroll listener is added; onBecomeVisible waits for it.
        listenersReady = true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the last onScrolled call; a settled scroll is reported only when it was
            // downward.
            boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On every scroll state change, including dragging, each visible content row
                // between minFirst and maxLast is recorded in behaviorMap; only the idle state
                // sends anything.
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView
                        .getLayoutManager();
                if (layoutManager != null) {
                    int[] first;
                    int[] last;
                    first = new int[layoutManager.getSpanCount()];
                    int minFirst = CountFormatter.findMin(layoutManager.findFirstVisibleItemPositions(first));

                    last = new int[layoutManager.getSpanCount()];
                    int maxLast = CountFormatter.findMax(layoutManager.findLastVisibleItemPositions(last));

                    for (int i = minFirst; i <= maxLast; i++) {
                        if (i < items.size() && items.size() > 0) {
                            CoverMultiItem coverMultiItem = items.get(i);
                            currentBehavior = new BehaviorBean();
                            switch (coverMultiItem.getItemType()) {
                                case CoverMultiItem.TYPE_CONTET:
                                    MobileArticleResponse article = coverMultiItem.getMobileArticleResponse();
                                    if (article != null) {
                                        currentBehavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                        currentBehavior.setIid(article.getArticleId());
                                        currentBehavior.setItype(article.getType());
                                        currentBehavior.setCallback(article.getCallback());
                                        behaviorMap.put(i, currentBehavior);
                                    }
                                    break;
                            }
                        }
                    }
                }

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Example: after a load reported rows 0 and 2 to 5, reportedCount is 5.
                        // Scrolling down to rows 4 to 9 adds 6 to 9 to the map (size 9). The five
                        // reported rows are then removed, four records are sent, and rows 6 to 9
                        // join reportedPositions.
                        if (behaviorMap.size() > reportedCount) {
                            for (int pos : reportedPositions) {
                                behaviorMap.remove(pos);
                            }
                            reportedCount = behaviorMap.size();
                            // Rows that came into view while scrolling up are still added to
                            // reportedPositions below, so they are not sent later unless a refresh
                            // or retry clears that list.
                            if (scrolledDown && reportedCount > 0) {
                                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, behaviorMap));
                            }
                            for (Map.Entry<Integer, BehaviorBean> entry : behaviorMap.entrySet()) {
                                reportedPositions.add(entry.getKey());
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDown = dy > 0;
            }
        });
    }

    @Override
    protected void onBecomeVisible() {
        // needLoad is cleared after loading, so showing the tab again does not reload it.
        if (needLoad && listenersReady) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Resets paging but keeps items and articles, so the reply is appended after any rows
        // already there.
        loadedCount = 0;
        cursor = null;
        requestSeq++;
        isOffline = !NetworkUtil.isNetworkAvailable(activity);
        loadingLayout.showLoading();
        requestData();
    }

    public void refresh() {
        // During a load, requestData would ignore the call, so the refresh is deferred rather than
        // dropped.
        if (loadState == LoadState.loading) {
            refreshPending = true;
            return;
        }
        isRefreshing = true;
        loadedCount = 0;
        cursor = null;
        // Exposure state is cleared so that rows of the new first page are reported again.
        behaviorMap.clear();
        reportedPositions.clear();
        reportedCount = 0;
        isOffline = !NetworkUtil.isNetworkAvailable(activity);
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestSeq++;
        }
        requestData();
    }

    /**
     * Scrolls to row 0 first. If a load is in flight, tabRefreshPending stays set until the
     * deferred refresh completes.
     */
    public void scrollToTopAndRefresh() {
        tabRefreshPending = true;
        recyclerView.scrollToPosition(0);
        refresh();
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_CODE:
                // Every feed reply, whether it succeeds or not, ends the pull-to-refresh
                // animation.
                refreshLayout.finishRefreshing();
                ResponseHomeData responseHomeData = gson.fromJson(holder.responseData, ResponseHomeData.class);
                if (responseHomeData.getStatus() == 0) {
                    // Only the first page after a reset is cached, under the request's url and
                    // md5Key.
                    if (loadedCount == 0) {
                        CacheManager.getInstance(activity).put(holder.url, holder.md5Key, holder.responseData);
                    }
                    // An offline refresh also shows the no-network banner.
                    if (isRefreshing) {
                        if (isOffline) {
                            recommendText.setText(getResources().getString(R.string.warning_network_none));
                            AppUtils.showWithAnimation(recommendLayout, messageHandler);
                        }
                        isRefreshing = false;
                        // An empty refresh keeps the current articles, because addAll adds nothing
                        // and fillItems rebuilds the same rows.
                        if (responseHomeData.getList().size() != 0) {
                            items.clear();
                            articles.clear();
                        }
                        List<MobileArticleResponse> list = responseHomeData.getList();
                        articles.addAll(list);
                        fillItems(articles);
                        adapter.notifyDataSetChanged();
                        if (tabRefreshPending) {
                            EventBus.getDefault().post("tabRefresh");
                            tabRefreshPending = false;
                        }
                    } else {
                        // Example: 10 articles give 11 rows, and a second page of 10 gives 21
                        // rows, so rows 11 to 20 are inserted.
                        int start = items.size();
                        List<MobileArticleResponse> list = responseHomeData.getList();
                        articles.addAll(list);
                        fillItems(articles);
                        // The whole article list is rebuilt by fillItems, but only the items past
                        // the old end are notified, as inserted.
                        adapter.notifyItemRangeInserted(start, items.size() - start);
                    }
                    reportVisibleBehavior();
                    adapter.setOnLoadMoreListener(this, recyclerView);
                    // loadedCount grows by the page size and cursor moves to the last article's
                    // createTime. An empty page marks the end and shows the footer's end state.
                    int len = responseHomeData.getList().size();
                    loadedCount += len;
                    if (len != 0) {
                        cursor = responseHomeData.getList().get(len - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    // Status 1 shows the empty layout, and any other non-zero status shows the
                    // server's message as a toast; both fail the footer.
                    if (responseHomeData.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(responseHomeData.getMessage());
                    }
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                // Runs after success and failure alike, so a refresh deferred during this load is
                // not lost.
                runPendingRefresh();
                break;
        }
    }

    private void reportVisibleBehavior() {
        // Runs 800 ms after the load. It scans the visible rows the same way the scroll listener
        // does, but it sends without checking the scroll direction.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView
                        .getLayoutManager();
                if (layoutManager != null) {
                    int[] first;
                    int[] last;
                    first = new int[layoutManager.getSpanCount()];
                    int minFirst = CountFormatter.findMin(layoutManager.findFirstVisibleItemPositions(first));

                    last = new int[layoutManager.getSpanCount()];
                    int maxLast = CountFormatter.findMax(layoutManager.findLastVisibleItemPositions(last));

                    // A negative minFirst, as when no row is laid out, skips the scan.
                    if (minFirst >= 0) {
                        for (int i = minFirst; i <= maxLast; i++) {
                            if (i < items.size()) {
                                CoverMultiItem coverMultiItem = items.get(i);
                                currentBehavior = new BehaviorBean();
                                switch (coverMultiItem.getItemType()) {
                                    case CoverMultiItem.TYPE_CONTET:
                                        MobileArticleResponse article = coverMultiItem.getMobileArticleResponse();
                                        if (article != null) {
                                            currentBehavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                            currentBehavior.setIid(article.getArticleId());
                                            currentBehavior.setItype(article.getType());
                                            currentBehavior.setCallback(article.getCallback());
                                            behaviorMap.put(i, currentBehavior);
                                        }
                                        break;
                                }
                            }
                        }
                        if (behaviorMap.size() > reportedCount) {
                            for (int pos : reportedPositions) {
                                behaviorMap.remove(pos);
                            }
                            reportedCount = behaviorMap.size();
                            if (reportedCount > 0) {
                                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, behaviorMap));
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

    @Override
    public void onReachEnd(Message msg) {
        super.onReachEnd(msg);
        // Slides the recommend banner out of view.
        AppUtils.slideOutAndHide(recommendLayout);
    }

    @Override
    public void onNetworkError(Message msg) {
        refreshLayout.finishRefreshing();
        loadState = LoadState.networkError;
        // With nothing loaded since the last reset, the base class handles the error; otherwise
        // only the load-more footer fails. A refresh resets loadedCount, so a failed refresh also
        // goes to the base class even with rows on screen.
        if (loadedCount == 0) {
            super.onNetworkError(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
        runPendingRefresh();
    }

    @Override
    public void onLoadFailed(Message msg) {
        refreshLayout.finishRefreshing();
        loadState = LoadState.loadingFailed;
        // Same split as onNetworkError, decided by loadedCount.
        if (loadedCount == 0) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
        runPendingRefresh();
    }

    private void runPendingRefresh() {
        if (refreshPending) {
            refreshPending = false;
            refresh();
        }
    }

    public void requestData() {
        // Allows only one feed request at a time, so a call during a load is ignored. Each request
        // asks for 10 articles from offset loadedCount after cursor, and the state turns to
        // loading right after sending.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getHomeList(messageHandler, UserPrefs.getUserId(activity), loadedCount,
                    10, cursor, dataId, requestSeq, CoverListFragment.REQUEST_CODE, isOffline);
            loadState = LoadState.loading;
        }
    }

    public void setupAdapter() {
        // Rows come from items, which fillItems rebuilds in place before each notify.
        adapter = new CoverListAdapter(items);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only TYPE_CONTET rows open an article, and only when ClickUtil.isClickAllowed()
                // returns true; the placeholder row does nothing.
                if (ClickUtil.isClickAllowed()) {
                    switch (adapter.getItemViewType(position)) {
                        case CoverMultiItem.TYPE_CONTET:
                            selectedArticleId = ((CoverMultiItem) items.get(position)).getMobileArticleResponse().getArticleId();
                            startActivity(WebArticleDetailActivity.createIntentWithType(activity, selectedArticleId, ((CoverMultiItem) items.get(position)).getMobileArticleResponse().getHtmlUrl(), BehaviorUtil.TYPE_COVER,
                                    ((CoverMultiItem) items.get(position)).getMobileArticleResponse().getCallback(), false));
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Rebuilds items from the whole list: the first article, then a TYPE_EMPTY placeholder in
     * place of index 0, then articles 1 onward. Example: articles a0, a1, a2 give rows a0, empty,
     * a1, a2, so article i (for i of 1 or more) sits at row i + 1. A null or empty list leaves
     * items empty.
     */
    public void fillItems(List<MobileArticleResponse> list) {
        items.clear();
        if (list != null && list.size() != 0) {
            CoverMultiItem coverMultiItem = new CoverMultiItem();
            coverMultiItem.setItemType(CoverMultiItem.TYPE_CONTET);
            coverMultiItem.setMobileArticleResponse(list.get(0));
            items.add(coverMultiItem);
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    coverMultiItem = new CoverMultiItem();
                    coverMultiItem.setItemType(CoverMultiItem.TYPE_EMPTY);
                } else {
                    coverMultiItem = new CoverMultiItem();
                    coverMultiItem.setItemType(CoverMultiItem.TYPE_CONTET);
                    coverMultiItem.setMobileArticleResponse(list.get(i));
                }
                items.add(coverMultiItem);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // A load-more is always treated as online. With no network, it fails the footer and shows
        // a toast without sending a request.
        isOffline = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestData();
        } else {
            showToastResId(R.string.warning_network_error);
            adapter.loadMoreFail();
        }
    }
}
