/*
 * Shows a vertical list of ranking entries loaded 20 per page by page number from
 * ApiManager.getPublicRanking, with pull-to-refresh, footer load-more and a retry click. Views are
 * bound with ButterKnife in initViews and released in onDestroyView. The adapter is only built at
 * lazy load, which is why the error handlers check it for null. Here page counts pages rather than
 * items: load-more raises it before sending, and the failure paths on a later page lower it again.
 * A refresh that comes during a load discards the pending reply instead of waiting for it.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.PublicRankingBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.PublicRankingDetailActivity;
import com.brataren.mmiahotspot.client.adapter.PublicRankingAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponsePublicRankingData;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class PublicRankingFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Tag sent with each list request and matched in showContent.
     */
    private static final int REQUEST_LIST = 0x65;

    /**
     * Set by ButterKnife.bind in initViews and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.recyclerView)        RecyclerView        recyclerView;
    @BindView(R.id.refresh)             TwinklingRefreshLayout    refreshLayout;
    private PublicRankingAdapter adapter;
    private List<PublicRankingBean> rankings;
    /**
     * Number of the last page asked for, where 0 is the first page. It is not an item offset.
     */
    private int page;

    private boolean refreshing  = false;
    private boolean noNetwork   = false;
    private View            rootView;
    private Unbinder        unbinder;
    private boolean         viewReady = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_public_report, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        // Binds against the kept rootView; the matching unbind happens in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    protected void initData() {
        // The adapter is created later, in lazyLoad, once this list exists.
        rankings = new ArrayList<>();
        refreshLayout.setHeaderView(new HotspotRefreshView(activity));
        refreshLayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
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
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry empties the entries and restarts at page 0, and the reply is appended to
                // the empty list.
                rankings.clear();
                page = 0;
                loadingLayout.showLoading();
                requestList();
            }
        });
        viewReady = true;
    }

    @Override
    protected void onBecomeVisible() {
        if (needLoad && viewReady) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The adapter is built on rankings and attached to the recycler view before the first
        // request is sent.
        initAdapter();
        noNetwork = !NetworkUtil.isNetworkAvailable(activity);
        loadingLayout.showLoading();
        requestList();
    }

    /** A page still loading is of the old list: its reply is dropped and the first page asked. */
    public void refresh() {
        if (loadState == LoadState.loading) {
            dropPendingReply(REQUEST_LIST);
            // Moves loadState out of loading so that requestList below will send.
            loadState = LoadState.loadingSuccess;
        }
        refreshing = true;
        page = 0;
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
                // refreshLayout is null once unbind has run, so a reply that arrives after the
                // view is destroyed skips it.
                if(refreshLayout!=null){
                    refreshLayout.finishRefreshing();
                }
                ResponsePublicRankingData rank = gson.fromJson(holder.responseData, ResponsePublicRankingData.class);
                if (rank.getStatus() == 0) {
                    // Only the first page is cached.
                    if (page == 0) {
                        CacheManager.getInstance(activity).put(holder.url, holder.md5Key, holder.responseData);
                    }
                    if (refreshing) {
                        // An empty refresh reply keeps the old entries on screen.
                        if (rank.getList().size() != 0) {
                            rankings.clear();
                        }
                        rankings.addAll(rank.getList());
                        adapter.notifyDataSetChanged();
                        refreshing = false;
                    } else {
                        int oldItemCount = rankings.size();
                        rankings.addAll(rank.getList());
                        adapter.notifyItemRangeInserted(oldItemCount, rankings.size() - oldItemCount);
                    }
                    adapter.setOnLoadMoreListener(this, recyclerView);
                    int itemCount = rank.getList().size();
                    // An empty page ends load-more. page keeps the number of the empty page, so a
                    // later load-more asks for the next one.
                    if (itemCount != 0) {
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    // Status 1 shows the empty view, and other non-zero statuses toast the server
                    // message.
                    if (rank.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(rank.getMessage());
                    }
                    // As on a lost page, page steps back so that a retry asks for it again.
                    if (page > 0) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    @Override
    public void onNetworkError(Message message) {
        if(refreshLayout!=null){
            refreshLayout.finishRefreshing();
        }
        loadState = LoadState.networkError;
        // A failure on the first page shows the full-screen error; on a later page only the footer
        // fails, and page steps back so that a retry asks for the failed page again.
        if(page==0){
            super.onNetworkError(message);
        }else if(adapter!=null){
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadFailed(Message message) {
        if(refreshLayout!=null){
            refreshLayout.finishRefreshing();
        }
        loadState = LoadState.loadingFailed;
        if(page==0){
            super.onLoadFailed(message);
        }else if(adapter!=null){
            page--;
            adapter.loadMoreFail();
        }
    }

    public void requestList() {
        if (loadState != LoadState.loading) {
            // Requests 20 items for the current page number. The loading state blocks concurrent
            // requests; only a refresh clears it, to replace a page still loading.
            ApiManager.getInstance(activity).getPublicRanking(messageHandler, page, 20, REQUEST_LIST,noNetwork);
            loadState = LoadState.loading;
        }
    }

    /**
     * Wraps rankings directly, so the click handler can index rankings by adapter position.
     */
    public void initAdapter() {
        adapter = new PublicRankingAdapter(R.layout.view_public_ranking, rankings);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    startActivity(PublicRankingDetailActivity.newIntent(activity,rankings.get(position).getFolderId(),rankings.get(position).getTitle()));
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Every load-more sends noNetwork as false.
        noNetwork = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // While another request is loading, the load-more is marked failed so it can be retried.
            if (loadState == LoadState.loading) {
                adapter.loadMoreFail();
                return;
            }
            // page is raised only once a request will really be sent. For example, with page 0
            // loaded, load-more asks for page 1, and if that fails the error handler sets page
            // back to 0, so the next load-more asks for 1 again.
            page++;
            requestList();
        } else {
            showToastResId(R.string.warning_network_error);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. From here on refreshLayout is null, which the reply handlers
        // check for.
        unbinder.unbind();
    }
}
