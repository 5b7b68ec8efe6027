/*
 * Shows a two-column staggered feed of public-welfare organization articles, loaded twenty at a
 * time through ApiManager and paged by a running offset plus the create time of the last item
 * received. requestArticles sends a request only when loadState is not loading. onLoadSuccess then
 * either appends the page or, after a pull-to-refresh, replaces the list, and updates offset,
 * lastCreateTime and the load-more footer. The scroll listener and reportVisibleBehaviors share
 * behaviorMap, reportedPositions and reportedCount, so each visible position with a callback
 * request id is reported once until the next refresh or retry. The page closes on the back button,
 * the back key or an "updateAccount" EventBus message.
 */
package com.brataren.mmiahotspot.client.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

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
import com.brataren.mmiahotspot.client.adapter.PublicOrganizationAdapter;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.StaggeredDecoration;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseCommonwealData;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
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
 * <p>公益组织<p/>
 */
public class PublicOrganizationActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_noMore)
    TextView tvNoMore;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Request type sent with the API call and matched in onLoadSuccess to pick out this list's
     * responses.
     */
    private static final int requestCode = 101; // 获取公益组织列表

    /**
     * Number of items received so far, sent as the paging offset. Zero marks the first page, which
     * is the only one cached and whose failures go to the base class's full-page handling.
     */
    private int offset;

    /**
     * Create time of the last item of the latest non-empty page, sent with the next request; null
     * means start from the first page.
     */
    private Long lastCreateTime;

    private PublicOrganizationAdapter adapter;

    private List<MobileArticleResponse> articles;

    /**
     * Exposure records keyed by adapter position; after each report it holds only the positions
     * that report covered.
     */
    private Map<Integer, BehaviorBean> behaviorMap;

    private BehaviorBean behavior;

    /**
     * Positions already covered by an exposure report; they are removed from behaviorMap before
     * the next report so none is sent twice.
     */
    private List<Integer> reportedPositions;

    /**
     * Size of behaviorMap after the last report; a new report is considered only when the map has
     * grown beyond it.
     */
    private int reportedCount;

    /**
     * Set by refresh so the next successful page replaces the list instead of being appended.
     */
    private boolean refreshing = false; // 是否为刷新状态

    /**
     * Passed with each request: true when no network was available at start or refresh, and
     * cleared before loading more.
     */
    private boolean useCache = false; // 是否使用缓存

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_public_person);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // Needed for onMessageEvent to receive account updates; undone in onDestroy.
        EventBus.getDefault().register(this);
        tvTitle.setText(R.string.txt_public_organization);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        articles = new ArrayList<>();
        behaviorMap = new HashMap<>();
        reportedPositions = new ArrayList<>();
        refreshLayout.setHeaderView(new HotspotRefreshView(context));
        // Paging is handled by the adapter's load-more footer, so the refresh layout only does
        // pull-down refresh.
        refreshLayout.setEnableLoadmore(false);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new StaggeredDecoration(context, 28, 2));
        initAdapter();
        offset = 0;
        lastCreateTime = null;
        // Without a network the first request is made in cache mode.
        useCache = !NetworkUtil.isNetworkAvailable(context);
        loadingLayout.showLoading();
        requestArticles();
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
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the loading layout's state view resets all paging and exposure state
                // and reloads from the first page.
                articles.clear();
                behaviorMap.clear();
                reportedPositions.clear();
                reportedCount = 0;
                offset = 0;
                lastCreateTime = null;
                loadingLayout.showLoading();
                requestArticles();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // true while the last scroll moved the list down
            boolean down = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int[] itemPosition = new int[layoutManager.getSpanCount()];
                    // Collapses the per-column positions into one range, from the value findMin
                    // picks among the first positions to the value findMax picks among the last.
                    int firstVisibleItem = CountFormatter.findMin(layoutManager.findFirstVisibleItemPositions(itemPosition));
                    int lastVisibleItem = CountFormatter.findMax(layoutManager.findLastVisibleItemPositions(itemPosition));
                    for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                        // Skips positions past the data, such as a footer row.
                        if (i < articles.size()) {
                            MobileArticleResponse mobileArticleResponse = articles.get(i);
                            behavior = new BehaviorBean();
                            // Items without a callback or with an empty request id are not
                            // recorded.
                            if (mobileArticleResponse.getCallback() == null || !StringUtil.isNotEmpty(mobileArticleResponse.getCallback().getRequestId()))
                                continue;
                            behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                            behavior.setIid(mobileArticleResponse.getArticleId());
                            behavior.setItype(mobileArticleResponse.getType());
                            behavior.setCallback(mobileArticleResponse.getCallback());
                            // Keyed by position, so a position seen again only overwrites its
                            // entry.
                            behaviorMap.put(i, behavior);
                        }
                    }
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Acts only when positions beyond the last report were added. Already
                        // reported ones are dropped, the remainder sets reportedCount and is sent
                        // if the last scroll step went down. The remainder is then added to
                        // reportedPositions whether or not it was sent.
                        if (behaviorMap.size() > reportedCount) {
                            for (Integer integer : reportedPositions) {
                                behaviorMap.remove(integer);
                            }
                            reportedCount = behaviorMap.size();
                            if (down && reportedCount > 0)
                                ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, behaviorMap));
                            for (Map.Entry<Integer, BehaviorBean> conversionEntry : behaviorMap.entrySet()) {
                                reportedPositions.add(conversionEntry.getKey());
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Remembers the direction of the latest scroll step so the idle handler can tell a
                // downward scroll.
                down = dy > 0;
            }
        });
    }

    // Reports the items visible once the loaded data has been laid out
    private void reportVisibleBehaviors() {
        // Runs on the shared handler 800 ms after a page arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int[] itemPosition = new int[layoutManager.getSpanCount()];
                    int firstVisibleItem = CountFormatter.findMin(layoutManager.findFirstVisibleItemPositions(itemPosition));
                    int lastVisibleItem = CountFormatter.findMax(layoutManager.findLastVisibleItemPositions(itemPosition));
                    // A negative position means nothing is visible yet, so nothing is recorded.
                    if (firstVisibleItem < 0)
                        return;
                    for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                        if (i < articles.size()) {
                            MobileArticleResponse mobileArticleResponse = articles.get(i);
                            behavior = new BehaviorBean();
                            if (mobileArticleResponse.getCallback() == null || !StringUtil.isNotEmpty(mobileArticleResponse.getCallback().getRequestId()))
                                continue;
                            behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                            behavior.setIid(mobileArticleResponse.getArticleId());
                            behavior.setItype(mobileArticleResponse.getType());
                            behavior.setCallback(mobileArticleResponse.getCallback());
                            behaviorMap.put(i, behavior);
                        }
                    }
                    if (behaviorMap.size() > reportedCount) {
                        for (Integer integer : reportedPositions) {
                            behaviorMap.remove(integer);
                        }
                        reportedCount = behaviorMap.size();
                        // Unlike the scroll path, this report does not depend on scroll direction.
                        if (reportedCount > 0)
                            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, behaviorMap));
                        for (Map.Entry<Integer, BehaviorBean> conversionEntry : behaviorMap.entrySet()) {
                            reportedPositions.add(conversionEntry.getKey());
                        }
                    }
                }
            }
        }, 800);
    }

    public void refresh() {
        // A pull while a request is in flight only closes the header; no second request is made.
        if (loadState == LoadState.loading) {
            refreshLayout.finishRefreshing();
            return;
        }
        refreshing = true;
        offset = 0;
        lastCreateTime = null;
        // Exposure state is reset so items shown again after the refresh are reported again; the
        // article list itself is replaced only when the response arrives.
        behaviorMap.clear();
        reportedPositions.clear();
        reportedCount = 0;
        useCache = !NetworkUtil.isNetworkAvailable(context);
        requestArticles();
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        final HttpRequestManager.RequestHolder obj = (HttpRequestManager.RequestHolder) msg.obj;
        // This local shadows the class constant, which is why the case label names the constant
        // through the class.
        int requestCode = obj.requestType;
        Gson gson = new Gson();
        switch (requestCode) {
            case PublicOrganizationActivity.requestCode:
                refreshLayout.finishRefreshing();
                ResponseCommonwealData commonwealData = gson.fromJson(obj.responseData, ResponseCommonwealData.class);
                // Status 0 is success. Status 1 shows the empty page, and any other status shows
                // the server message as a toast.
                if (commonwealData.getStatus() == 0) {
                    // Only the first page's raw response is stored, keyed by the request url and
                    // md5 key.
                    if (offset == 0)
                        CacheManager.getInstance(context).put(obj.url, obj.md5Key, obj.responseData);
                    if (refreshing) {
                        refreshing = false;
                        // An empty refresh result leaves the old list on screen.
                        if(commonwealData.getList().size() != 0) {
                            articles.clear();
                        }
                        articles.addAll(commonwealData.getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        int lastSize = articles.size();
                        articles.addAll(commonwealData.getList());
                        // The append path notifies only the new range: a first page of 20 followed
                        // by 20 more inserts positions 20 to 39.
                        adapter.notifyItemRangeInserted(lastSize, commonwealData.getList().size());
                    }
                    reportVisibleBehaviors();
                    adapter.setOnLoadMoreListener(this, recyclerView);
                    int size = commonwealData.getList().size();
                    // offset counts received items, so pages of 20 and 20 give offset 40 for the
                    // next request.
                    offset += size;
                    // A non-empty page readies the footer for the next page. An empty page means
                    // the end: load-more stops and the no-more label shows.
                    if (size != 0) {
                        lastCreateTime = commonwealData.getList().get(size - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                        tvNoMore.setVisibility(View.GONE);
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                        tvNoMore.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (commonwealData.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(commonwealData.getMessage());
                    }
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                    tvNoMore.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void requestArticles() {
        if (loadState != LoadState.loading) {
            // Asks for 20 items from offset onward; the response is picked out in onLoadSuccess by
            // requestCode.
            ApiManager.getInstance(context).getPublicWealData(handler, offset, 20, lastCreateTime, "5bc5a9166bab56c673ed8812", requestCode, useCache);
            // Setting loading here blocks further calls until a success or failure handler changes
            // loadState.
            loadState = LoadState.loading;
        }
    }

    public void initAdapter() {
        // The adapter is built on the articles list, so changes to articles followed by a notify
        // call update the grid.
        adapter = new PublicOrganizationAdapter(R.layout.view_public_organization, articles);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail page only when ClickUtil.isClickAllowed permits it, passing the
                // item's id, HTML URL and callback.
                if (ClickUtil.isClickAllowed())
                    startActivity(WebArticleDetailActivity.createIntentWithTitle(context, articles.get(position).getArticleId(), articles.get(position).getHtmlUrl(), 1, articles.get(position).getCallback(), true, "公益组织", true));
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Pages after the first are requested without cache.
        useCache = false;
        requestArticles();
    }

    @Override
    public void onNetworkError(Message msg) {
        refreshLayout.finishRefreshing();
        loadState = LoadState.networkError;
        // A failure on the first page uses the base class handling. Later pages only mark the
        // footer as failed, so the items already loaded stay.
        if (offset == 0) {
            super.onNetworkError(msg);
        } else {
            if (adapter != null)
                adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        refreshLayout.finishRefreshing();
        loadState = LoadState.loadingFailed;
        // Same split as onNetworkError: first page to the base class, later pages to the footer.
        if (offset == 0) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null)
                adapter.loadMoreFail();
        }
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                closePage();
                break;
        }
    }

    public void closePage() {
        finish();
        // Fades in the page underneath while this one slides out to the right.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String type) {
        // An account change closes the page.
        if ("updateAccount".equals(type)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The back key uses the same exit animation as the back button.
        closePage();
    }
}
