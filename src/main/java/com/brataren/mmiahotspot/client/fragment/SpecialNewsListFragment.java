/*
 * Shows a vertical list of subjects loaded page by page from the server, with pull-to-refresh and
 * a load-more footer. Every load goes through requestPage, which sends one request at a time and
 * marks loadState as loading. The reply arrives in showContent, which replaces the list after a
 * refresh or appends to it otherwise, then moves the lastCreateTime cursor forward. The error
 * callbacks stop the refresh animation and either show the inherited full-screen state or fail
 * only the footer. A scroll listener posts VisibleFlag events by accumulated offset and, when
 * scrolling stops, sends behavior entries that were not sent before.
 */
package com.brataren.mmiahotspot.client.fragment;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.content.Intent;
import android.os.Message;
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
import com.brataren.mmiahotspot.event.VisibleFlag;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.sepcial.SubjectInfo;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.SpecialNewsActivity;
import com.brataren.mmiahotspot.client.adapter.SpecialListAdapter;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.StaggeredItemDecoration;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseSubjectList;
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

public class SpecialNewsListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request type passed to getSubjects and matched again in showContent to pick out the
     * subject-list reply.
     */
    private static final int REQUEST_CODE = 101;

    public RecyclerView recyclerView;

    private TwinklingRefreshLayout refreshLayout;
    private RelativeLayout recommendLayout;
    private TextView recommendText;

    private View rootView;
    private SpecialListAdapter adapter;

    private List<SubjectInfo> subjects;

    private String keyword = "";
    /**
     * Running total of items received since the last reset; zero means the next reply is the first
     * page, which is the only one cached and whose failures go to the full-screen state.
     */
    private int loadedCount;
    private int refreshCount = 0;
    /**
     * Paging cursor sent with each request: null asks for the first page, otherwise it holds the
     * create time of the last item received.
     */
    private Long lastCreateTime;

    /**
     * Set by refresh so that the next successful reply replaces the list instead of appending to
     * it; showContent clears it once that reply is handled.
     */
    private boolean isRefreshing = false;
    /**
     * Sent with the request and, after a refresh, makes the banner show the no-network warning;
     * load-more always resets it to false.
     */
    private boolean networkUnavailable = false;
    private boolean initialized = false;
    /**
     * Set by scrollToTopAndRefresh; when that refresh ends, at once if a load is already running
     * or else after its reply, a "tabRefresh" event is posted a single time and the flag is
     * cleared.
     */
    private boolean tabRefreshPending = false;
    /**
     * Ensures "onPullDownReleasing" is posted only after a pull-down was reported, and only once
     * per pull.
     */
    private boolean isPullingDown = false;

    // 用户行为相关
    private BehaviorBean behavior;
    /**
     * behaviorCount is the map size after the last idle flush, and removableKeys holds keys
     * already sent, which are dropped from the map before the next send.
     */
    private Map<Integer, BehaviorBean> behaviorMap;
    private int behaviorCount;
    private List<Integer> removableKeys;

    // 累计的滑动偏移，用于控制显示/隐藏
    private int scrollOffset;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is kept across view recreation; it is detached from any old parent
        // first, because a view that still has a parent cannot be added to a new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_special_list, null);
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
        subjects = new ArrayList<>();
        behaviorMap = new HashMap<>();
        removableKeys = new ArrayList<>();

        // Load-more is handled by the adapter footer, so the refresh layout's own bottom load-more
        // is switched off.
        refreshLayout.setHeaderView(new HotspotRefreshView(activity));
        refreshLayout.setEnableLoadmore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Item spacing of 10 dp is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new StaggeredItemDecoration(activity, DeviceUtils.dp2px(activity, 10.0F), 2));
        // The adapter is built after subjects exists because it is handed that same list.
        initAdapter();
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Clearing the flag here means a releasing callback that follows a completed pull
                // posts no "onPullDownReleasing" event.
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
                // Retry from the error or empty state: the visible list, behavior tracking and
                // paging are all reset, so the request fetches the first page.
                subjects.clear();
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
        // Marks the views as ready, which onBecomeVisible waits for before starting the first
        // load.
        initialized = true;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            //true 为向下，向下滑动应该保存用户行为
            boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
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
                            // Every key still in the map is remembered so that it is removed
                            // before the next send.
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

                // 单次滑动距离不超过100时累计偏移
                if (Math.abs(dy) <= 100) {
                    // Only moves of at most 100 px in one callback are added up. Example: five
                    // moves of 70 px total 350, which passes 330, so the offset resets and
                    // VisibleFlag(false) is posted; a later move of -60 takes it below -50 and
                    // posts VisibleFlag(true).
                    scrollOffset += dy;
                    if (scrollOffset > 330) {
                        //向上滚动时， 大于330之后隐藏
                        scrollOffset = 0;
                        EventBus.getDefault().post(new VisibleFlag(false));
                    }
                    if (scrollOffset < -50) {
                        //向下滚动时，小于-50之后显示
                        scrollOffset = 0;
                        EventBus.getDefault().post(new VisibleFlag(true));
                    }
                }
            }
        });
    }

    @Override
    protected void onBecomeVisible() {
        // The first load waits until both the inherited needLoad flag is set and initListeners has
        // run, and it happens once because needLoad is then cleared.
        if (needLoad && initialized) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Starts from the first page behind the full-screen loading state; isRefreshing stays
        // false, so the reply is appended to whatever subjects holds.
        loadedCount = 0;
        lastCreateTime = null;
        refreshCount++;
        networkUnavailable = !NetworkUtil.isNetworkAvailable(activity);
        loadingLayout.showLoading();
        requestPage();
    }

    /**
     * Runs a full refresh: it resets paging so the next request fetches the first page, and marks
     * the response to replace the list.
     */
    public void refresh() {
        // A request is already running: the pull animation is stopped at once and any pending
        // tab-refresh event is still posted, so the caller is not left waiting for a reply that
        // will not be treated as a refresh.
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
        // Behavior tracking starts over together with the list.
        behaviorMap.clear();
        removableKeys.clear();
        behaviorCount = 0;
        networkUnavailable = !NetworkUtil.isNetworkAvailable(activity);
        // refreshCount only advances when the device reports a network connection.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            refreshCount++;
        }
        requestPage();
    }

    public void scrollToTopAndRefresh() {
        // Setting the flag before refresh lets either exit path of refresh post "tabRefresh".
        tabRefreshPending = true;
        recyclerView.scrollToPosition(0);
        refresh();
    }

    // 显示内容
    @Override
    public void showContent(Message message) {
        super.showContent(message);
        // message.obj is cast to the RequestHolder, which carries the request type, URL, cache key
        // and raw JSON of the reply.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) message.obj;

        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_CODE:
                refreshLayout.finishRefreshing();
                ResponseSubjectList responseSubjectList = gson.fromJson(holder.responseData, ResponseSubjectList.class);
                // Status 0 is success; status 1 shows the empty state and any other status shows
                // the server message as a toast, and both failure paths fail the footer.
                if (responseSubjectList.getStatus() == 0) {
                    if (loadedCount == 0) {
                        // The raw first-page reply is cached under its URL and md5Key.
                        CacheManager.getInstance(activity).put(holder.url, holder.md5Key, holder.responseData);
                    }
                    if (isRefreshing) {
                        if (networkUnavailable) {
                            recommendText.setText(getResources().getString(R.string.warning_network_none));
                            AppUtils.showWithAnimation(recommendLayout, messageHandler);
                        }
                        isRefreshing = false;
                        // An empty refresh reply keeps the old items on screen instead of clearing
                        // them.
                        if (responseSubjectList.getList().size() != 0) {
                            subjects.clear();
                        }
                        subjects.addAll(responseSubjectList.getList());
                        adapter.notifyDataSetChanged();
                        if (tabRefreshPending) {
                            EventBus.getDefault().post("tabRefresh");
                            tabRefreshPending = false;
                        }
                    } else {
                        // Appending reports only the new range. Example: with 20 items held and 15
                        // arriving, positions 20 to 34 are reported as inserted.
                        int oldLength = subjects.size();
                        subjects.addAll(responseSubjectList.getList());
                        adapter.notifyItemRangeInserted(oldLength, subjects.size() - oldLength);
                    }
                    onListLoaded();
                    adapter.setOnLoadMoreListener(this, recyclerView);

                    // An empty page ends paging and switches the footer to its end state;
                    // otherwise the footer is released for the next load-more.
                    int size = responseSubjectList.getList().size();
                    loadedCount += size;
                    if (size != 0) {
                        // The last item's create time becomes the cursor, so the next request
                        // continues after it.
                        lastCreateTime = responseSubjectList.getList().get(size - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    if (responseSubjectList.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(responseSubjectList.getMessage());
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
        // Reaching the end also slides the banner out of view.
        AppUtils.slideOutAndHide(recommendLayout);
    }

    // 网络不可用
    @Override
    public void onNetworkError(Message message) {
        // When nothing has been loaded, the inherited full-screen network-error state is shown;
        // otherwise only the footer fails, so loaded items stay visible.
        refreshLayout.finishRefreshing();
        loadState = LoadState.networkError;
        if (loadedCount == 0 && subjects.isEmpty()) {
            super.onNetworkError(message);
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    // 加载失败
    @Override
    public void onLoadFailed(Message message) {
        refreshLayout.finishRefreshing();
        loadState = LoadState.loadingFailed;
        // Unlike the network-error case, only loadedCount is checked here.
        if (loadedCount == 0) {
            super.onLoadFailed(message);
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    public void requestPage() {
        // Calls are ignored while a request is running, so a refresh and a load-more cannot
        // overlap; a reply or error callback must change loadState before another request goes
        // out.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getSubjects(messageHandler, UserPrefs.getUserId(activity),
                    lastCreateTime, REQUEST_CODE, networkUnavailable);
            loadState = LoadState.loading;
        }
    }


    public void initAdapter() {
        // The adapter holds the subjects list itself, so edits to subjects followed by a notify
        // call are what update the screen.
        adapter = new SpecialListAdapter(R.layout.item_special_list, subjects);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickUtil gates repeated taps, and the tapped subject's id and title are passed
                // as the "id" and "title" extras.
                if (ClickUtil.isClickAllowed()) {
                    Intent intent = new Intent(getContext(), SpecialNewsActivity.class);
                    intent.putExtra("id", subjects.get(position).getSubjectId());
                    intent.putExtra("title", subjects.get(position).getTitle());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // When offline, load-more shows a toast and fails the footer instead of sending a request.
        networkUnavailable = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestPage();
        } else {
            showToastResId(R.string.warning_network_error);
            adapter.loadMoreFail();
        }
    }
}
