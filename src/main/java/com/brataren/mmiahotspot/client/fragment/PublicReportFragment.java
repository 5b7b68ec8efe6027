/*
 * Shows a paged list of public report articles in a RecyclerView, fetched 20 at a time through
 * ApiManager using an offset and a creation-time cursor. On first visibility, lazyLoad builds the
 * adapter and calls requestList. Replies tagged LIST_REQUEST_CODE come back in showContent, which
 * parses the JSON, caches the first page, turns articles into rows and advances offset and cursor.
 * The adapter's load-more footer and pull-to-refresh both call requestList again. The shared
 * loadState field keeps only one request in flight. onNetworkError and onLoadFailed show a
 * full-page error for the first page and otherwise only fail the footer.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.os.Bundle;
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
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.PublicReportMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.adapter.PublicReportAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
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

/**
 * 公共报告
 */

public class PublicReportFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Tags list requests so that showContent can pick their replies out by requestType.
     */
    private static final int LIST_REQUEST_CODE = 101;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Set by reload so that the next successful reply replaces the rows instead of appending to
     * them.
     */
    private boolean isRefreshing = false;
    /**
     * Creation time of the last article received; null asks for the first page.
     */
    private Long cursor;
    /**
     * Count of articles received so far, sent as the paging offset; 0 means the first page, which
     * is the one cached and the one whose failures show a full-page error.
     */
    private int offset;

    private PublicReportAdapter adapter;

    /**
     * Passed to the API call; it is recomputed from network availability on lazy load and refresh,
     * and forced to false on load-more.
     */
    private boolean offline = false;

    /**
     * Rows in display order; item clicks look up the article by adapter position in this list.
     */
    private List<PublicReportMultiItem> items;

    private int position;
    private List<Integer> seenIds;

    private String dataArg;
    private BehaviorBean behavior;
    private Map<Integer, BehaviorBean> behaviorMap;

    private View rootView;
    private Unbinder unbinder;
    /**
     * Set at the end of initListeners so that onBecomeVisible cannot start loading before the
     * views and listeners exist.
     */
    private boolean viewReady = false;

    public static PublicReportFragment newInstance(String dataArg) {
        PublicReportFragment fragment = new PublicReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", dataArg);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated once and reused when the fragment's view is recreated, so the rows
        // built so far survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_public_report, null);
        }

        // A reused view may still be attached to its old parent, and adding a view that already
        // has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    protected void initViews(View view) {
        // Binds the fields declared above; the returned unbinder clears them in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            dataArg = getArguments().getString("data");
        }

        behaviorMap = new HashMap<>();
        items = new ArrayList<>();
        seenIds = new ArrayList<>();

        refreshLayout.setHeaderView(new HotspotRefreshView(activity));
        // Paging comes from the adapter's load-more footer, so the layout's own load-more is
        // turned off.
        refreshLayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                reload();
            }
        });

        // Retry from the error or empty state starts from scratch: unlike reload, it also clears
        // the rows and shows the loading view.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.clear();
                behaviorMap.clear();
                seenIds.clear();
                position = 0;
                offset = 0;
                cursor = null;
                loadingLayout.showLoading();
                requestList();
            }
        });

        viewReady = true;
    }

    @Override
    protected void onBecomeVisible() {
        // Loads at most once, because needLoad is cleared afterwards; later visits keep the
        // existing list.
        if (needLoad && viewReady) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        setupAdapter();
        offline = !NetworkUtil.isNetworkAvailable(activity);
        loadingLayout.showLoading();
        requestList();
    }

    /**
     * Pull-to-refresh resets paging but keeps the current items until the response arrives, so the
     * list is not blank while loading. A page still loading is of the old list: its reply is
     * dropped and the first page asked.
     */
    public void reload() {
        if (loadState == LoadState.loading) {
            dropPendingReply(LIST_REQUEST_CODE);
            loadState = LoadState.loadingSuccess;
        }
        isRefreshing = true;
        offset = 0;
        cursor = null;

        behaviorMap.clear();
        seenIds.clear();
        position = 0;

        offline = !NetworkUtil.isNetworkAvailable(activity);
        requestList();
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = requestHolder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case LIST_REQUEST_CODE:
                if (refreshLayout != null) {
                    // The refresh header is collapsed before the reply is parsed, whether or not
                    // the status is success.
                    refreshLayout.finishRefreshing();
                }
                ResponseCommonwealData commonwealData = gson.fromJson(requestHolder.responseData, ResponseCommonwealData.class);
                // Status 0 is success; status 1 shows the empty view, and any other status shows
                // the server message as a toast.
                if (commonwealData.getStatus() == 0) {
                    // Only the first page is cached, keyed by the request url and md5Key.
                    if (offset == 0) {
                        CacheManager.getInstance(activity).put(requestHolder.url, requestHolder.md5Key, requestHolder.responseData);
                    }
                    if (isRefreshing) {
                        // A refresh that returns no articles keeps the old rows instead of
                        // blanking the list.
                        if (commonwealData.getList().size() != 0) {
                            items.clear();
                        }
                        appendItems(commonwealData);
                        adapter.notifyDataSetChanged();
                        isRefreshing = false;
                    } else {
                        int startIndex = items.size();
                        appendItems(commonwealData);
                        // The second argument is the count of new rows; e.g. 20 old plus 20 new
                        // inserts 20 rows at 20.
                        adapter.notifyItemRangeInserted(startIndex, items.size() - startIndex);
                    }
                    // The load-more listener is registered again after every success, so the
                    // footer keeps triggering onLoadMoreRequested.
                    adapter.setOnLoadMoreListener(this, recyclerView);
                    List<MobileArticleResponse> list = commonwealData.getList();
                    int listSize = list.size();
                    // For example, a first page of 20 moves offset from 0 to 20, and the cursor
                    // becomes the last article's creation time. An empty page marks the end, and
                    // loadMoreEnd(true) stops further load-more calls.
                    offset += listSize;
                    if (list.size() != 0) {
                        cursor = list.get(listSize - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    if (commonwealData.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(commonwealData.getMessage());
                    }
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        loadState = LoadState.networkError;
        // A full-page error is shown only when nothing is on screen. During a refresh the rows
        // remain, so only the footer is failed.
        if (offset == 0 && items.isEmpty()) {
            super.onNetworkError(msg);
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        loadState = LoadState.loadingFailed;
        // Unlike onNetworkError, this checks only offset, so a failed refresh (offset 0) shows the
        // full-page failure even when rows are present.
        if (offset == 0) {
            super.onLoadFailed(msg);
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    public void requestList() {
        // Skips the call while a request is in flight, so repeated load-more triggers cannot send
        // duplicates; a refresh clears the state first, to replace a page still loading.
        if (loadState != LoadState.loading) {
            // The page size is 20; messageHandler receives the reply, and offline tells the API
            // layer whether the network was seen as unavailable.
            ApiManager.getInstance(activity).getPublicWealData(messageHandler, offset, 20, cursor, dataArg, LIST_REQUEST_CODE, offline);
            loadState = LoadState.loading;
        }
    }

    public void setupAdapter() {
        adapter = new PublicReportAdapter(items);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickUtil throttles taps so that a quick double tap does not open the article
                // twice.
                if (ClickUtil.isClickAllowed()) {
                    MobileArticleResponse articleResponse = items.get(position).getMobileArticleResponse();
                    startActivity(WebArticleDetailActivity.createIntentWithType(activity, articleResponse.getArticleId(),
                            articleResponse.getHtmlUrl(), -1, null, true));
                }
            }
        });
    }

    public void appendItems(ResponseCommonwealData commonwealData) {
        List<MobileArticleResponse> articleResponses = commonwealData.getList();
        for (int i = 0; i < articleResponses.size(); i++) {
            PublicReportMultiItem item = new PublicReportMultiItem();
            item.setMobileArticleResponse(articleResponses.get(i));

            // item type follows the number of focus images: none, one, two, or more
            List<String> focusImgs = articleResponses.get(i).getFocusImg();
            if (focusImgs != null) {
                if (focusImgs.size() == 0) {
                    item.setItemType(PublicReportMultiItem.TYPE_ARTICLE);
                } else if (focusImgs.size() == 1) {
                    item.setItemType(PublicReportMultiItem.TYPE_ONE);
                } else if (focusImgs.size() == 2) {
                    item.setItemType(2);
                } else {
                    item.setItemType(PublicReportMultiItem.TYPE_THREE);
                }
            } else {
                item.setItemType(PublicReportMultiItem.TYPE_ARTICLE);
            }
            items.add(item);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more always asks the network. When the network is unavailable, the footer is failed
        // with a toast and loadState is left unchanged, so a later scroll can retry.
        offline = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestList();
        } else {
            showToastResId(R.string.warning_network_error);
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the view is gone; it relies on initViews having run,
        // because unbinder is set there.
        unbinder.unbind();
    }
}
