/*
 * Shows a two-column staggered grid of articles loaded slice by slice from
 * ApiManager.getPublicWealData, with pull-to-refresh, a retry click on the loading layout and
 * footer load-more. Every list request is sent from requestList, and its outcome is handled in
 * showContent, onNetworkError or onLoadFailed. loadState is set to loading when a request goes out
 * and to a result state when it answers, so only one request runs at a time. Paging uses an item
 * offset plus the create time of the last item, and both are cleared whenever the list starts
 * again from the top. A refresh that comes while a request is loading is queued; the stale reply
 * is thrown away and the first slice is asked for instead.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.adapter.PublicOrganizationAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.StaggeredDecoration;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseCommonwealData;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PublicOrganizationFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Tag sent with each list request and matched in showContent to pick out its reply.
     */
    private static final int REQUEST_LIST = 0x65;

    public RecyclerView recyclerView;
    /**
     * End-of-list marker. It is shown when a slice comes back empty and hidden after a non-empty
     * slice or a non-zero status.
     */
    public TextView noMoreView;
    private TwinklingRefreshLayout refreshLayout;
    private PublicOrganizationAdapter adapter;
    /**
     * The adapter holds this same list instance, so the list is changed in place and each change
     * is followed by a notify call on the adapter.
     */
    private List<MobileArticleResponse> articles;
    private Map<Integer, BehaviorBean> behaviorMap;
    private List<Integer> behaviorIds;
    // number of items loaded so far, sent as the offset of the next request
    private int page;
    // create time of the last loaded item
    private Long cursor;
    private int position;
    private String argumentData;

    /**
     * Set by refresh so that the next successful reply replaces the grid instead of adding to it.
     * It is cleared when that reply is applied.
     */
    private boolean refreshing = false;
    /**
     * Connectivity reading taken at lazy load and at refresh, and passed on with the request. A
     * load-more always sends false.
     */
    private boolean noNetwork = false;
    private View rootView;
    private BehaviorBean behavior;
    /**
     * Becomes true at the end of initListeners, so onBecomeVisible cannot start a load before the
     * views and listeners exist.
     */
    private boolean viewReady = false;
    private boolean tabRefreshPending = false;
    /**
     * Set when refresh is called while a request is loading. The next reply of any kind is then
     * dropped and the first slice is requested again.
     */
    private boolean refreshQueued = false;

    /**
     * The string is stored under "data" and read back in initData as argumentData, which goes with
     * every list request.
     */
    public static PublicOrganizationFragment newInstance(String data) {
        PublicOrganizationFragment fragment = new PublicOrganizationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is kept when the fragment's view is recreated. It is detached from any
        // earlier parent first, because Android will not add a view that still has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_public_person, null);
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
        noMoreView = (TextView) view.findViewById(R.id.tv_noMore);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            argumentData = arguments.getString("data");
        }
        articles = new ArrayList<>();
        behaviorMap = new HashMap<>();
        behaviorIds = new ArrayList<>();
        refreshLayout.setHeaderView(new HotspotRefreshView(activity));
        // Only the refresh header is used here; load-more is driven by the adapter's footer
        // instead.
        refreshLayout.setEnableLoadmore(false);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredDecoration(activity, 28, 2));
        // Must run after articles is created, because the adapter is built on that list.
        initAdapter();
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // This starts a refresh: it resets paging and fires a request.
                refresh();
            }
        });
        // A retry throws away everything loaded and starts again at offset 0 with no cursor.
        // Unlike refresh, it empties articles at once and leaves refreshing false, so the reply is
        // appended to the empty list.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                articles.clear();
                behaviorMap.clear();
                behaviorIds.clear();
                position = 0;
                page = 0;
                cursor = null;
                loadingLayout.showLoading();
                requestList();
            }
        });
        viewReady = true;
    }

    @Override
    protected void onBecomeVisible() {
        // Loads only once: needLoad is used up here, and viewReady blocks a visibility change that
        // arrives before initListeners has run.
        if (needLoad && viewReady) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // A first load always starts at the top, with offset 0 and no cursor.
        page = 0;
        cursor = null;
        noNetwork = !NetworkUtil.isNetworkAvailable(activity);
        loadingLayout.showLoading();
        requestList();
    }

    /**
     * Restarts paging from the top but keeps the current articles on screen until the reply
     * arrives. If a request is already loading, requestList sends nothing, and refreshQueued makes
     * whichever handler gets that request's answer send the refresh instead.
     */
    public void refresh() {
        refreshing = true;
        page = 0;
        cursor = null;
        behaviorMap.clear();
        behaviorIds.clear();
        position = 0;
        noNetwork = !NetworkUtil.isNetworkAvailable(activity);
        refreshQueued = loadState == LoadState.loading;
        requestList();
    }

    @Override
    public void showContent(Message message) {
        super.showContent(message);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) message.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_LIST:
                // This reply belongs to the request sent before the refresh, so it is dropped and
                // the first slice is requested. The refresh header keeps spinning until that new
                // reply arrives.
                if (sendQueuedRefresh()) {
                    break;
                }
                refreshLayout.finishRefreshing();
                ResponseCommonwealData response = gson.fromJson(holder.responseData, ResponseCommonwealData.class);
                if (response.getStatus() == 0) {
                    if (page == 0) {
                        // Only the first slice is cached. This check has to come before page is
                        // advanced below.
                        CacheManager.getInstance(activity).put(holder.url, holder.md5Key, holder.responseData);
                    }
                    if (refreshing) {
                        refreshing = false;
                        // An empty refresh reply leaves the old articles in place rather than
                        // blanking the grid. page then stays 0 and the end state is set below.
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
                        // Appending notifies only the new range, which starts at the old size.
                        int oldItemCount = articles.size();
                        articles.addAll(response.getList());
                        adapter.notifyItemRangeInserted(oldItemCount, response.getList().size());
                    }
                    adapter.setOnLoadMoreListener(this, recyclerView);
                    int itemCount = response.getList().size();
                    // Offset and cursor both advance from this reply. For example, after a first
                    // slice of 20 items page is 20 and cursor is the create time of the 20th item,
                    // and the next request sends both.
                    page += itemCount;
                    if (itemCount != 0) {
                        cursor = response.getList().get(itemCount - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                        noMoreView.setVisibility(View.GONE);
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                        noMoreView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Status 1 shows the empty state, and any other non-zero status shows the
                    // server's message as a toast. page and cursor are left unchanged, so a retry
                    // asks for the same slice again.
                    if (response.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(response.getMessage());
                    }
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                    noMoreView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onNetworkError(Message message) {
        // Same queued-refresh check as in showContent, so a stale request that fails still
        // triggers the pending refresh.
        if (sendQueuedRefresh()) {
            return;
        }
        refreshLayout.finishRefreshing();
        loadState = LoadState.networkError;
        // page 0 means nothing has loaded since the last reset, so the base class handles the
        // failure. Otherwise only the footer is marked failed, and page is left alone because it
        // only advances on success.
        if (page == 0) {
            super.onNetworkError(message);
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadFailed(Message message) {
        if (sendQueuedRefresh()) {
            return;
        }
        refreshLayout.finishRefreshing();
        loadState = LoadState.loadingFailed;
        if (page == 0) {
            super.onLoadFailed(message);
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    public void requestList() {
        // Sends the list request. The loading state keeps a second request from starting while
        // one is in flight.
        if (loadState != LoadState.loading) {
            // Sends the item offset, a size of 20, the last create time and the argument string.
            // noNetwork is passed through as it stands.
            ApiManager.getInstance(activity).getPublicWealData(messageHandler, page, 20, cursor, argumentData, REQUEST_LIST, noNetwork);
            loadState = LoadState.loading;
        }
    }

    /**
     * Returns true when it has taken over the reply. loadState is forced out of loading first,
     * because requestList would otherwise send nothing. page and cursor were already reset by
     * refresh, so the request asks for the first slice.
     */
    private boolean sendQueuedRefresh() {
        if (!refreshQueued) {
            return false;
        }
        refreshQueued = false;
        loadState = LoadState.loadingSuccess;
        requestList();
        return true;
    }

    public void initAdapter() {
        // The adapter wraps articles directly, which is why the item click can index articles by
        // the adapter position.
        adapter = new PublicOrganizationAdapter(R.layout.view_public_organization, articles);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    startActivity(WebArticleDetailActivity.createIntentWithTitle(activity,articles.get(position).getArticleId(),articles.get(position).getHtmlUrl(),-1,null,true,"公益组织",true));
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more always sends noNetwork as false. With no connection it only shows a toast and
        // sends no request.
        noNetwork = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestList();
        } else {
            showToastResId(R.string.warning_network_error);
        }
    }
}
