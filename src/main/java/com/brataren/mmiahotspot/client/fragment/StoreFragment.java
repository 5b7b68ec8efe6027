/*
 * Shows a two-column grid of shops loaded in pages of pageSize, with pull-to-refresh and a
 * load-more footer. All requests go through requestPage, which sends nothing while loadState is
 * loading and sets it to loading otherwise. showContent parses the reply, replaces the grid after
 * a refresh or appends otherwise, and moves the lastCreateTime cursor to the last shop received.
 * The error callbacks stop the pull animation and pick between the inherited full-screen state and
 * a failed footer. When scrolling stops, the scroll listener sends behavior entries not sent
 * before if the last move was downward.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.store.StoreBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.activity.user.StoreDetailActivity;
import com.brataren.mmiahotspot.client.adapter.StoreListAdapter;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseStoreList;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class StoreFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request type given to getShopList and checked again in showContent to recognise the
     * shop-list reply.
     */
    private static final int REQUEST_CODE = 101;

    public RecyclerView recyclerView;

    private TwinklingRefreshLayout refreshLayout;
    private RelativeLayout recommendLayout;
    private TextView recommendText;

    private View rootView;
    private StoreListAdapter adapter;

    private List<StoreBean> shops;

    private String keyword = "";
    /**
     * Number of shops received since the last reset; zero marks a first-page reply, which is
     * cached and whose load failures use the full-screen state.
     */
    private int loadedCount;
    private int refreshCount = 0;
    /**
     * Create time of the last shop received, sent as the paging cursor; null requests the first
     * page.
     */
    private Long lastCreateTime;

    /**
     * Tells showContent that the next successful reply should replace the grid; it is cleared
     * there.
     */
    private boolean isRefreshing = false;
    /**
     * Included in the request and, on a refresh reply, makes the banner show the no-network
     * warning; onLoadMoreRequested sets it back to false.
     */
    private boolean networkUnavailable = false;
    private boolean initialized = false;
    /**
     * Causes a single "tabRefresh" event when the refresh started by scrollToTopAndRefresh ends,
     * whether immediately or after its reply.
     */
    private boolean tabRefreshPending = false;
    /**
     * Guards "onPullDownReleasing" so it follows an "onPullingDown" event and is posted only once
     * per pull.
     */
    private boolean isPullingDown = false;
    /**
     * Number of shops requested per page, passed on every getShopList call.
     */
    private int pageSize = 20;
    // 用户行为相关
    private BehaviorBean behavior;
    /**
     * behaviorCount records the map size after the last idle flush; removableKeys lists keys
     * already sent, which are removed before the next send.
     */
    private Map<Integer, BehaviorBean> behaviorMap;
    private int behaviorCount;
    private List<Integer> removableKeys;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The root view is inflated once and reused; removing it from a previous parent is needed
        // before it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_store, null);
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

    @Override
    protected void initData() {
        shops = new ArrayList<>();
        behaviorMap = new HashMap<>();
        removableKeys = new ArrayList<>();

        refreshLayout.setHeaderView(new HotspotRefreshView(activity));
        // Paging is done by the adapter footer, so the refresh layout only handles pull-down.
        refreshLayout.setEnableLoadmore(false);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setLayoutManager(layoutManager);
        // shops must exist before this call because the adapter is given that list.
        initAdapter();
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Clearing the flag stops a later releasing callback from posting
                // "onPullDownReleasing" after a real refresh.
                isPullingDown = false;
                refresh();
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
                isPullingDown = true;
                EventBus.getDefault().post("onPullingDown");
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
                if (isPullingDown) {
                    EventBus.getDefault().post("onPullDownReleasing");
                    isPullingDown = false;
                }
            }
        });
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error or empty state clears the grid, behavior tracking and
                // paging, so the request fetches the first page again.
                shops.clear();
                behaviorMap.clear();
                removableKeys.clear();
                behaviorCount = 0;
                loadedCount = 0;
                lastCreateTime = null;
                refreshCount++;
                loadingLayout.showLoading();
                requestPage();
            }
        });
        // onBecomeVisible checks this flag, so the lazy load cannot start before the listeners
        // exist.
        initialized = true;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            //true 为向下，向下滑动应该保存用户行为
            boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast succeeds because GridLayoutManager is a subclass of
                // LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 记录用户行为
                        if (behaviorMap.size() > behaviorCount) {
                            for (Integer key : removableKeys) {
                                behaviorMap.remove(key);
                            }
                            behaviorCount = behaviorMap.size();
                            if (scrollingDown && behaviorCount > 0) {
                                ApiManager.getInstance(activity).recordBehavior(messageHandler,
                                        BehaviorUtil.buildBehavior(activity, behaviorMap));
                            }
                            // The keys just processed are stored so they are removed before the
                            // following send.
                            for (Map.Entry<Integer, BehaviorBean> mapEntry : behaviorMap.entrySet()) {
                                removableKeys.add(mapEntry.getKey());
                            }
                        }
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 判断是向上 还是 向下 scroll

                scrollingDown = dy > 0;
            }
        });
    }

    @Override
    protected void onBecomeVisible() {
        // The load runs once, after the inherited needLoad flag is set and initListeners has
        // finished.
        if (needLoad && initialized) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // First-page load behind the full-screen loading state; because isRefreshing stays false,
        // the reply is appended.
        loadedCount = 0;
        lastCreateTime = null;
        refreshCount++;
        networkUnavailable = !NetworkUtil.isNetworkAvailable(activity);
        loadingLayout.showLoading();
        requestPage();
    }

    /**
     * Performs a refresh: paging resets to the first page and the next response replaces the
     * list.
     */
    public void refresh() {
        // While a request is running no second one starts; the pull animation ends and a pending
        // tab-refresh event is still posted.
        if (loadState == LoadState.loading) {
            refreshLayout.finishRefreshing();
            if (tabRefreshPending) {
                EventBus.getDefault().post("tabRefresh");
                tabRefreshPending = false;
            }
            return;
        }
        isRefreshing = true;
        loadedCount = 0;
        lastCreateTime = null;
        // Behavior tracking is reset together with the paging state.
        behaviorMap.clear();
        removableKeys.clear();
        behaviorCount = 0;
        networkUnavailable = !NetworkUtil.isNetworkAvailable(activity);
        // refreshCount is only incremented when a connection is reported.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            refreshCount++;
        }
        requestPage();
    }

    public void scrollToTopAndRefresh() {
        // The flag set here lets the end of this refresh post "tabRefresh".
        tabRefreshPending = true;
        recyclerView.scrollToPosition(0);
        refresh();
    }

    // 显示内容
    @Override
    public void showContent(Message message) {
        super.showContent(message);
        // The message carries a RequestHolder with the request type, URL, cache key and raw JSON.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) message.obj;

        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_CODE:
                refreshLayout.finishRefreshing();
                ResponseStoreList responseShopList = gson.fromJson(holder.responseData, ResponseStoreList.class);
                // Status 0 means success; status 1 shows the empty state, any other status a toast
                // with the server message, and the footer is failed in both cases.
                if (responseShopList.getStatus() == 0) {
                    if (loadedCount == 0) {
                        // Only the first page is cached, keyed by URL and md5Key.
                        CacheManager.getInstance(activity).put(holder.url, holder.md5Key, holder.responseData);
                    }
                    if (isRefreshing) {
                        if (networkUnavailable) {
                            recommendText.setText(getResources().getString(R.string.warning_network_none));
                            AppUtils.showWithAnimation(recommendLayout, messageHandler);
                        }
                        isRefreshing = false;
                        // A refresh that returns no shops leaves the current grid in place.
                        if (responseShopList.getShops().size() != 0) {
                            shops.clear();
                        }
                        shops.addAll(responseShopList.getShops());
                        adapter.notifyDataSetChanged();
                        if (tabRefreshPending) {
                            EventBus.getDefault().post("tabRefresh");
                            tabRefreshPending = false;
                        }
                    } else {
                        // Only the appended range is reported. Example: 40 shops held and 20
                        // received notify an insert of 20 items starting at position 40.
                        int oldLength = shops.size();
                        shops.addAll(responseShopList.getShops());
                        adapter.notifyItemRangeInserted(oldLength, shops.size() - oldLength);
                    }
                    onListLoaded();
                    adapter.setOnLoadMoreListener(this, recyclerView);

                    // An empty page marks the end of the list and puts the footer in its end
                    // state; a non-empty one releases the footer for another load-more.
                    int size = responseShopList.getShops().size();
                    loadedCount += size;
                    if (size != 0) {
                        // The last shop's create time becomes the paging cursor; pageSize sets 20
                        // shops per request.
                        lastCreateTime = responseShopList.getShops().get(size - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd();
                    }
                } else {
                    if (responseShopList.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(responseShopList.getMessage());
                    }
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    private void onListLoaded() {
    }

    @Override
    public void onReachEnd(Message message) {
        super.onReachEnd(message);
        // The banner slides away once the end is reached.
        AppUtils.slideOutAndHide(recommendLayout);
    }

    // 网络不可用

    @Override
    public void onNetworkError(Message message) {
        refreshLayout.finishRefreshing();
        loadState = LoadState.networkError;
        // With no shops loaded the inherited full-screen network-error state appears; otherwise
        // the footer fails and the grid stays.
        if (loadedCount == 0 && shops.isEmpty()) {
            super.onNetworkError(message);
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadFailed(Message message) {
        refreshLayout.finishRefreshing();
        loadState = LoadState.loadingFailed;
        // This path looks only at loadedCount, not at the list contents.
        if (loadedCount == 0) {
            super.onLoadFailed(message);
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }


    public void requestPage() {
        // Requests are dropped while one is running; loadState must be changed by a reply or error
        // callback before paging can continue.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getShopList(messageHandler, UserPrefs.getUserId(activity),
                    lastCreateTime, pageSize, REQUEST_CODE, networkUnavailable);
            loadState = LoadState.loading;
        }
    }


    public void initAdapter() {
        // The adapter uses the shops list directly, so list edits plus a notify call drive the
        // grid.
        adapter = new StoreListAdapter(R.layout.item_store_list, shops);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated taps are filtered by ClickUtil; the shop id opens the detail screen,
                // which slides in from the right while this one fades.
                if (ClickUtil.isClickAllowed()) {
                    startActivity(StoreDetailActivity.newIntent(activity, shops.get(position).getShopId()));
                    getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Offline load-more shows a toast and fails the footer rather than sending a request.
        networkUnavailable = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestPage();
        } else {
            showToastResId(R.string.warning_network_error);
            adapter.loadMoreFail();
        }
    }
}
