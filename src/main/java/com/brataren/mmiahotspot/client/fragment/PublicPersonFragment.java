/*
 * Shows a two-column staggered grid of articles loaded slice by slice from
 * ApiManager.getPublicWealData, with pull-to-refresh, a retry click and footer load-more. All
 * requests go out through requestList, and their outcomes arrive in showContent, onNetworkError or
 * onLoadFailed. loadState holds back a second request while one is loading. Paging combines an
 * item offset with the create time of the last loaded item, and both are reset whenever the list
 * restarts. When a refresh finds a request already loading, requestList marks it for resending;
 * the reply to the earlier request is then discarded and the first slice is asked for again.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.adapter.PublicPersonAdapter;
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

public class PublicPersonFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Tag carried by each list request so that showContent can recognise its reply.
     */
    private static final int REQUEST_LIST = 0x65;

    public RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private PublicPersonAdapter adapter;
    /**
     * The same list instance backs the adapter, so it is only changed in place, followed by a
     * notify call.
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
     * Tells showContent to replace the list rather than append to it. It also tells requestList
     * that a blocked call should be queued.
     */
    private boolean refreshing = false;
    /**
     * Connectivity reading taken at lazy load and at refresh and forwarded to the API. Load-more
     * always sends false.
     */
    private boolean noNetwork = false;
    private View rootView;
    private BehaviorBean behavior;
    /**
     * Set at the end of initListeners so that onBecomeVisible waits until the views and listeners
     * are ready.
     */
    private boolean viewReady = false;
    private boolean tabRefreshPending = false;
    /**
     * Set by requestList when a refresh is blocked by a loading request. It is consumed by
     * resendRefresh on the next reply or failure.
     */
    private boolean refreshAfterLoad = false;

    /**
     * The string is kept under "data" and read in initData into argumentData, which every request
     * carries.
     */
    public static PublicPersonFragment newInstance(String data) {
        PublicPersonFragment fragment = new PublicPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated once and reused. Any previous parent is removed first, because
        // Android rejects adding a view that already has a parent.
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
        // Load-more comes from the adapter footer, not from the refresh layout.
        refreshLayout.setEnableLoadmore(false);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredDecoration(activity, 28, 2));
        // Must come after articles is created, because the adapter is built on it.
        initAdapter();
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refresh();
            }
        });
        // A retry empties everything and starts from offset 0 with no cursor. refreshing stays
        // false, so the reply is appended to the now-empty list.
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
        // needLoad is consumed here so that the first load happens once. viewReady keeps it from
        // running before initListeners.
        if (needLoad && viewReady) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load starts at the top, with offset 0 and no cursor.
        page = 0;
        cursor = null;
        noNetwork = !NetworkUtil.isNetworkAvailable(activity);
        loadingLayout.showLoading();
        requestList();
    }

    /**
     * Resets paging but leaves the shown articles until the reply arrives. refreshing is set
     * before requestList so that, if a request is loading, requestList can queue the refresh.
     */
    public void refresh() {
        refreshing = true;
        page = 0;
        cursor = null;
        behaviorMap.clear();
        behaviorIds.clear();
        position = 0;
        noNetwork = !NetworkUtil.isNetworkAvailable(activity);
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
                // A queued refresh makes this reply stale, since it was asked for before the
                // reset. It is dropped, and the refresh header keeps spinning until the resent
                // request answers.
                if (resendRefresh()) {
                    break;
                }
                refreshLayout.finishRefreshing();
                ResponseCommonwealData response = gson.fromJson(holder.responseData, ResponseCommonwealData.class);
                if (response.getStatus() == 0) {
                    if (page == 0) {
                        // Only the first slice is cached, so this check must run before page is
                        // advanced.
                        CacheManager.getInstance(activity).put(holder.url, holder.md5Key, holder.responseData);
                    }
                    if (refreshing) {
                        refreshing = false;
                        // An empty refresh keeps the old articles instead of emptying the grid,
                        // and page stays 0.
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
                        // Only the appended range is notified, starting at the previous size.
                        int oldItemCount = articles.size();
                        articles.addAll(response.getList());
                        adapter.notifyItemRangeInserted(oldItemCount, response.getList().size());
                    }
                    adapter.setOnLoadMoreListener(this, recyclerView);
                    int itemCount = response.getList().size();
                    // Worked case: a first slice of 20 items makes page 20 and sets cursor to the
                    // 20th item's create time, and the next load-more sends both.
                    page += itemCount;
                    if (itemCount != 0) {
                        cursor = response.getList().get(itemCount - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        // No items means the end of the list, so the adapter's load-more is ended.
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    // Status 1 shows the empty view, and other non-zero statuses toast the server
                    // message. page and cursor stay as they were, so a retry asks for the same
                    // slice.
                    if (response.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(response.getMessage());
                    }
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    @Override
    public void onNetworkError(Message message) {
        // A failure of the stale request still sends the queued refresh.
        if (resendRefresh()) {
            return;
        }
        refreshLayout.finishRefreshing();
        loadState = LoadState.networkError;
        // With nothing loaded since the reset, the base class shows the failure. Otherwise only
        // the footer fails, and page needs no rollback because it grows only on success.
        if (page == 0) {
            super.onNetworkError(message);
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadFailed(Message message) {
        if (resendRefresh()) {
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
        if (loadState != LoadState.loading) {
            // Sends the item offset, a size of 20, the last create time and the argument string.
            ApiManager.getInstance(activity).getPublicWealData(messageHandler, page, 20, cursor, argumentData, REQUEST_LIST, noNetwork);
            loadState = LoadState.loading;
        } else if (refreshing) {
            refreshAfterLoad = true;
        }
    }

    /**
     * Returns true when it has replaced the current reply with a fresh request. loadState must
     * leave loading first, or requestList would refuse to send. page and cursor were already reset
     * by refresh.
     */
    private boolean resendRefresh() {
        if (!refreshAfterLoad) {
            return false;
        }
        refreshAfterLoad = false;
        loadState = LoadState.loadingSuccess;
        requestList();
        return true;
    }

    public void initAdapter() {
        // Built on the articles list itself, so the click handler can index articles by adapter
        // position.
        adapter = new PublicPersonAdapter(R.layout.view_public_person, articles);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    startActivity(WebArticleDetailActivity.createIntentWithTitle(activity,articles.get(position).getArticleId(),articles.get(position).getHtmlUrl(),-1,null,true,"公益人物",true));
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more sends noNetwork as false. Without a connection it only shows a toast and sends
        // nothing.
        noNetwork = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestList();
        } else {
            showToastResId(R.string.warning_network_error);
        }
    }
}
