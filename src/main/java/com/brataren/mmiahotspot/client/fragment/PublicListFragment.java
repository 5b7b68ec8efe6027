/*
 * Shows a pull-to-refresh, paged list of home feed articles and ads, opens the detail or publish
 * screens a user picks, and reports to the server which articles were shown. A request goes out
 * through requestHomeData, and its reply comes back in showContent, onNetworkError or
 * onLoadFailed. showContent turns the reply into list items with appendItems and then moves the
 * paging state forward: loadedCount, loadCursor, pageNumber and loadState. Exposure reporting uses
 * behaviorMap, reportedKeys and reportedCount. These are filled from the visible positions after
 * each page arrives and each time scrolling stops. A refresh or a retry clears all of them
 * together with the paging state. The list adapter is built only in lazyLoad, so every later
 * network reply expects that first load to have happened.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.PublicOrganizationActivity;
import com.brataren.mmiahotspot.client.activity.PublicPersonActivity;
import com.brataren.mmiahotspot.client.activity.PublicRankingActivity;
import com.brataren.mmiahotspot.client.activity.PublishArticleActivity;
import com.brataren.mmiahotspot.client.activity.PublishDiscoverActivity;
import com.brataren.mmiahotspot.client.activity.PublishPictureActivity;
import com.brataren.mmiahotspot.client.activity.PublishPromptActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebADDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.PublicListAdapter;
import com.brataren.mmiahotspot.client.view.DislikePopupWindow;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.PublishTypePopupWindow;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseHomeData;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PhotoSelector;
import com.brataren.mmiahotspot.util.StringUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import static android.app.Activity.RESULT_OK;

/**
 * Acts as the adapter's load-more listener. Each load-more event asks the server for the next
 * page, keyed by the count of articles loaded so far and by the creation time of the last one.
 */
public class PublicListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request code given to getHomeList and matched in showContent to pick out the home list
     * reply.
     */
    private static final int REQUEST_HOME_DATA = 101;
    /**
     * Request code for the image picker started in openImagePicker, matched again in
     * onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 102;

    /**
     * Created in initViews and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Inflated once and kept for the fragment's lifetime, so the same view tree comes back after
     * onDestroyView.
     */
    private View rootView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;

    private DislikePopupWindow dislikePopup;
    /**
     * Created only in setupAdapter, which is called from lazyLoad; until then it is null.
     */
    private PublicListAdapter adapter;
    /**
     * Backing list shared with the adapter. Index 0 is always a header placeholder once any page
     * has been appended, so article items start at index 1.
     */
    private List<HomeMultiItem> items;

    private PublishTypePopupWindow publishPopup;
    /**
     * Creation time of the last article received. It is null for the first page, and each later
     * page is asked for from this point on.
     */
    private Long loadCursor;
    /**
     * Running total of articles received, header not counted. Zero means the next reply is the
     * first page, which decides caching and how errors are shown.
     */
    private int loadedCount;
    /**
     * Id of the last clicked article or ad. openPicDetail and openVideoDetail read it, so it must
     * be set before they are called.
     */
    private String articleId = "";


    /**
     * Starts at 0 and becomes 1 on the first lazyLoad. Each load-more adds 1, and a failed page
     * takes 1 back off.
     */
    private int pageNumber = 0;
    private boolean refreshing = false;//是否正在刷新主页
    /**
     * Sent with each request. It is set when no network was found at refresh or first load, and
     * load-more clears it.
     */
    private boolean networkUnavailable = false;
    /**
     * Set at the end of initListeners so that onBecomeVisible cannot start loading before the
     * listeners exist.
     */
    private boolean initialized = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflating with a null parent and reusing the cached tree keeps scroll position and
        // loaded items when the view is rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news, null);

        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // The cached view may still be attached to the container it had before. It must be
        // detached before the framework adds it again, or adding it throws.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        // Binds against the cached rootView rather than the view passed in, so the bound fields
        // always point into the kept tree.
        unbinder = ButterKnife.bind(this, rootView);
    }

    private Map<Integer, BehaviorBean> behaviorMap;//行为上报的Map
    private BehaviorBean currentBehavior;//当前的行为,用于文章列表的曝光
    /**
     * Despite the name, this holds the size of the last batch sent, not a running total. A new
     * batch is only built when behaviorMap grows beyond it.
     */
    private int reportedCount;//已经上传服务器上的前N个行为
    /**
     * Keys are positions in items. Once a position is here, its exposure is not sent again until a
     * refresh or retry clears the list.
     */
    private List<Integer> reportedKeys;//已经上传服务器上的behaviorMap的key

    @Override
    protected void initData() {
        items = new ArrayList<>();
        behaviorMap = new HashMap<>();
        reportedKeys = new ArrayList<>();
        refreshLayout.setHeaderView(new HotspotRefreshView(activity));
        // Loading more is handled by the adapter's footer through onLoadMoreRequested, so the
        // refresh layout's own footer is turned off.
        refreshLayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Lets the release event be posted only after a pull-down event was posted. Once onRefresh has
     * started a refresh it clears this, so that release posts nothing.
     */
    private boolean pullingDown = false;

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pullingDown = false;
                refresh();
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
                pullingDown = true;
                // Posts a plain string on the default EventBus; subscribers match on this exact
                // text.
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
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error or empty screen does a full reset, like refresh, but always
                // restarts at page 1 and shows the full-page loading state.
                items.clear();
                behaviorMap.clear();
                reportedKeys.clear();
                reportedCount = 0;
                loadedCount = 0;
                loadCursor = null;
                pageNumber = 1;
                loadingLayout.showLoading();
                requestHomeData();
            }
        });
        initialized = true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the last onScrolled delta, read when scrolling stops so that only
            // downward scrolls send exposures.
            boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int firstItemPostion = layoutManager.findFirstVisibleItemPosition();
                    int lastItemPostion = layoutManager.findLastVisibleItemPosition();

                    // Positions come from the layout manager and are checked against items because
                    // they can be -1 or run past the list while it changes.
                    for (int i = firstItemPostion; i <= lastItemPostion; i++) {
                        if (i >= 0 && i < items.size()) {
                            HomeMultiItem item = items.get(i);
                            currentBehavior = new BehaviorBean();
                            // Header and ranking rows carry no article, so they are never counted
                            // as exposures.
                            if (item.getItemType() != HomeMultiItem.TYPE_RANKING && item.getItemType() != HomeMultiItem.TYPE_HEADER) {
                                MobileArticleResponse article = item.getMobileArticleResponse();
                                if (article != null) {
                                    currentBehavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                    currentBehavior.setIid(article.getArticleId());
                                    currentBehavior.setItype(article.getType());
                                    currentBehavior.setCallback(article.getCallback());
                                    // Keyed by position, so putting the same visible row in again
                                    // on each state change just overwrites it.
                                    behaviorMap.put(i, currentBehavior);
                                }
                            }
                        }
                    }
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Example: first stop with rows 1 to 5 visible gives a map of {1..5},
                        // which is more than 0, so all 5 are sent and become reported. Next stop
                        // with rows 4 to 8 gives {1..8}, which is more than 5. Removing reported
                        // keys leaves {6,7,8}, and those 3 are sent. A stop on the same rows
                        // leaves a size of 3, which is not more than 3, so nothing is sent.
                        if (behaviorMap.size() > reportedCount) {
                            for (Integer key : reportedKeys) {
                                behaviorMap.remove(key);
                            }
                            reportedCount = behaviorMap.size();
                            // On upward scrolls the new keys are still added to reportedKeys below
                            // without being sent, so they will not be sent later either.
                            if (scrollingDown && reportedCount > 0) {
                                ApiManager.getInstance(activity).recordBehavior(messageHandler,
                                        BehaviorUtil.buildBehavior(activity, behaviorMap));
                            }
                            Set<Map.Entry<Integer, BehaviorBean>> entrySet = behaviorMap.entrySet();
                            for (Map.Entry<Integer, BehaviorBean> entry : entrySet) {
                                reportedKeys.add(entry.getKey());
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollingDown = dy > 0;
            }
        });
    }

    @Override
    protected void onBecomeVisible() {
        // needLoad comes from the base fragment. Clearing it after the first load keeps later
        // visibility changes from reloading the list.
        if (needLoad && initialized) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Moves pageNumber from 0 to 1 on the first load. A retry sets it to 1 directly instead.
        ++pageNumber;
        // Builds the adapter before the first request so that showContent has an adapter to
        // notify.
        setupAdapter();
        networkUnavailable = !NetworkUtil.isNetworkAvailable(activity);
        loadingLayout.showLoading();
        requestHomeData();
    }

    private void reportVisibleBehaviors() {
        // Waits 800 ms so that the rows just added have been laid out before the visible positions
        // are read.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int firstItemPostion = layoutManager.findFirstVisibleItemPosition();
                    int lastItemPostion = layoutManager.findLastVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, and in
                    // that case the whole pass is skipped.
                    if (firstItemPostion >= 0) {
                        for (int i = firstItemPostion; i <= lastItemPostion; i++) {
                            if (i < items.size()) {
                                HomeMultiItem item = items.get(i);
                                currentBehavior = new BehaviorBean();
                                if (item.getItemType() != HomeMultiItem.TYPE_RANKING && item.getItemType() != HomeMultiItem.TYPE_HEADER) {
                                    MobileArticleResponse article = item.getMobileArticleResponse();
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
                        // Same batching as the scroll listener, but with no direction check. A
                        // freshly loaded page always reports what is on screen.
                        if (behaviorMap.size() > reportedCount) {
                            for (Integer key : reportedKeys) {
                                behaviorMap.remove(key);
                            }
                            reportedCount = behaviorMap.size();
                            if (reportedCount > 0) {
                                ApiManager.getInstance(activity).recordBehavior(messageHandler,
                                        BehaviorUtil.buildBehavior(activity, behaviorMap));
                            }
                            Set<Map.Entry<Integer, BehaviorBean>> entrySet = behaviorMap.entrySet();
                            for (Map.Entry<Integer, BehaviorBean> entry : entrySet) {
                                reportedKeys.add(entry.getKey());
                            }
                        }
                    }
                }
            }
        }, 800);
    }

    /**
     * Starts a full refresh unless a request is already in flight, in which case the pull is ended
     * and nothing is changed. A refresh resets paging, the cursor and all exposure bookkeeping, so every
     * item counts as unreported again. pageNumber is reset to 1 only when the network is
     * available. Without a network the old page number is kept and the request is flagged as
     * offline.
     */
    public void refresh() {
        // A request is already running, so only the pull animation is ended. The reply to that
        // running request will be handled as a non-refresh page.
        if (loadState == LoadState.loading) {
            refreshLayout.finishRefreshing();
            return;
        }
        refreshing = true;
        loadedCount = 0;
        loadCursor = null;
        behaviorMap.clear();
        reportedKeys.clear();
        reportedCount = 0;
        networkUnavailable = !NetworkUtil.isNetworkAvailable(activity);
        if (NetworkUtil.isNetworkAvailable(activity)) {
            pageNumber = 1;
        }
        requestHomeData();
    }

    private boolean tabRefreshing = false;

    /**
     * Scrolls first so that the refreshed list is shown from the top. The flag makes showContent
     * post a tabRefresh event once the data has arrived.
     */
    public void scrollToTopAndRefresh() {
        tabRefreshing = true;
        recyclerView.scrollToPosition(0);
        refresh();
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        // Every reply this fragment asks for is delivered with a RequestHolder in msg.obj,
        // carrying the request code, URL, cache key and raw JSON.
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = requestHolder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_HOME_DATA:
                refreshLayout.finishRefreshing();
                ResponseHomeData homeData = gson.fromJson(requestHolder.responseData, ResponseHomeData.class);
                if (homeData.getStatus() == 0) {
                    // Only the first page is written to the cache, under the request URL and its
                    // key.
                    if (loadedCount == 0) {
                        CacheManager.getInstance(activity).put(requestHolder.url, requestHolder.md5Key,
                                requestHolder.responseData);
                    }
                    if (homeData.getHomeImage() != null) {
                        EventBus.getDefault().post(homeData.getHomeImage());
                    }
                    /*设置首页背景图片*/
                    if (StringUtil.isNotEmpty(homeData.getBackgroundAdvertisementImage())) {
                        // The placeholder and error image are the same bundled bitmap, so the list
                        // always has a background even when the download fails.
                        RequestOptions firstRequestOptions = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.bg_home_ad)
                                .error(R.mipmap.bg_home_ad);
                        Glide.with(activity)
                                .asBitmap()
                                .load(homeData.getBackgroundAdvertisementImage())
                                .apply(firstRequestOptions)
                                .into(new SimpleTarget<Bitmap>(AppUtils.getScreenWidth(activity), CountFormatter.getScreenHeight(activity)) {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // The download can finish after the fragment has been
                                        // detached. getResources would then fail, so the callback
                                        // stops early.
                                        if (!isAdded()) {
                                            return;
                                        }
                                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                                        recyclerView.setBackground(bitmapDrawable);
                                    }

                                });
                    }
                    List<MobileArticleResponse> list = homeData.getList();
                    if (refreshing) {
                        // An empty refresh keeps the old items on screen. appendItems then adds
                        // nothing, because the header is already there.
                        if (homeData.getList().size() != 0) {
                            items.clear();
                        }
                        if (tabRefreshing) {
                            EventBus.getDefault().post("tabRefresh");
                            tabRefreshing = false;
                        }
                        appendItems(list);
                        adapter.notifyDataSetChanged();
                        // The refresh was sent with the offline flag, so a banner telling the user
                        // there is no network is slid in over the list.
                        if (networkUnavailable) {
                            tvRecommend.setText(getResources().getString(R.string.warning_network_none));
                            AppUtils.showWithAnimation(rlRecommend, messageHandler);
                        }
                        refreshing = false;
                    } else {
                        // Example: items holds the header plus 10 articles, so insertIndex is 11.
                        // After 10 more are appended, the range starts at 11 plus the adapter's
                        // header count and covers 10 rows.
                        int insertIndex = items.size();
                        appendItems(list);
                        // The very first non-refresh page also adds the header item, so the whole
                        // list is redrawn instead of a range being inserted.
                        if (insertIndex == 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemRangeInserted(insertIndex + adapter.getHeaderLayoutCount(), items.size() - insertIndex);
                        }
                    }
                    reportVisibleBehaviors();

                    // Set again after every page. The adapter may need the listener bound to the
                    // recyclerView again once a page has loaded.
                    adapter.setOnLoadMoreListener(this, recyclerView);
                    int loadSize = list.size();
                    // Counts only the articles in the reply, not the header, so the next request's
                    // offset matches the server's list.
                    loadedCount += loadSize;
                    /*列表数据为空时*/
                    if (list.size() == 0) {
                        loadState = LoadState.reachEnd;
                        // An empty page ends paging. loadMoreEnd(true) is the adapter's call to
                        // end loading, and the flag is passed as true here.
                        adapter.loadMoreEnd(true);
                    } else {
                        loadCursor = list.get(loadSize - 1).getCreateTime();//记录下次查询的起始时间点
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    }
                    // Only the success path leaves here. Status 1 and any other status fall
                    // through to the failure handling below.
                    break;
                } else if (homeData.getStatus() == 1) {
                    // Status 1 means the server has nothing to show, so the full-page empty view
                    // is shown.
                    loadingLayout.showEmpty();
                } else {
                    showToast(homeData.getMessage());
                }
                adapter.loadMoreFail();
                loadState = LoadState.loadingFailed;
                rollBackFailedPage();
                break;
        }
    }

    @Override
    public void onReachEnd(Message msg) {
        super.onReachEnd(msg);
        // Also hides the no-network banner that a refresh may have shown.
        AppUtils.slideOutAndHide(rlRecommend);
    }

    // A failed page is asked for again by the next load-more, and the refresh flag ends with it.
    private void rollBackFailedPage() {
        if (loadedCount > 0) {
            --pageNumber;
        }
        refreshing = false;
    }

    @Override
    public void onNetworkError(Message msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        // Rolls back only if a page request was running, so a second error for the same request
        // does not lower pageNumber twice.
        if (loadState == LoadState.loading) {
            rollBackFailedPage();
        }
        loadState = LoadState.networkError;
        // With nothing loaded yet, the base class shows the full-page error view. Otherwise only
        // the footer shows the failure and the items stay.
        if (loadedCount == 0) {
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
        if (loadState == LoadState.loading) {
            rollBackFailedPage();
        }
        loadState = LoadState.loadingFailed;
        // Same rule as onNetworkError: a full-page error before the first page, a footer failure
        // after it.
        if (loadedCount == 0) {
            super.onLoadFailed(msg);
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    public void requestHomeData() {
        // At most one request runs at a time. A call made while loading is dropped, and the reply
        // of the running request is the one that gets shown.
        if (loadState != LoadState.loading) {
            // Asks for 10 articles starting after loadedCount, from before loadCursor, with a
            // fixed id string, the page number and the offline flag.
            ApiManager.getInstance(activity).getHomeList(messageHandler, UserPrefs.getUserId(activity), loadedCount, 10, loadCursor, "5bc5a9166bab56c673ed880c", pageNumber, REQUEST_HOME_DATA, networkUnavailable);
            loadState = LoadState.loading;
        }
    }

    public void setupAdapter() {
        // The adapter wraps the same items list, so later changes only need a notify call, not a
        // new adapter.
        adapter = new PublicListAdapter(items);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickUtil decides whether this click goes through; when it returns false the tap
                // is ignored.
                if (ClickUtil.isClickAllowed()) {
                    int itemType = adapter.getItemViewType(position);
                    switch (itemType) {
                        case HomeMultiItem.TYPE_ARTICLE:
                        case HomeMultiItem.TYPE_OTHER:
                            MobileArticleResponse article = items.get(position).getMobileArticleResponse();
                            articleId = article.getArticleId();
                            // Types 1, 2 and 8 open the web detail page, 3 opens the picture
                            // viewer and 4 the video player. Any other type does nothing.
                            switch (article.getType()) {
                                case 1:
                                case 2:
                                case 8:
                                    startActivity(WebArticleDetailActivity.createIntentWithType(activity, articleId, article.getHtmlUrl(), article.getType(), article.getCallback(), true));
                                    break;
                                case 3:
                                    openPicDetail(article.getCallback());
                                    break;
                                case 4:
                                    openVideoDetail(article.getCallback());
                                    break;
                            }
                            break;
                        case HomeMultiItem.TYPE_AD:
                        case HomeMultiItem.TYPE_BACK_AD:
                            MobileArticleResponse adData = items.get(position).getMobileArticleResponse();
                            articleId = adData.getArticleId();
                            // An ad with a page URL is opened in the ad web view, which is given
                            // its callback. An ad with no URL only has the click recorded as a
                            // behavior.
                            if (StringUtil.isNotEmpty(adData.getHtmlUrl())) {
                                Intent intent = new Intent(getActivity(), WebADDetailActivity.class);
                                intent.putExtra("url", adData.getHtmlUrl());
                                intent.putExtra("data", articleId);
                                intent.putExtra("callBack", adData.getCallback());
                                startActivity(intent);
                            } else {
                                ApiManager.getInstance(activity).recordBehavior(messageHandler,
                                        BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, articleId, BehaviorUtil.TYPE_AD,
                                                adData.getCallback()));
                            }
                            break;
                    }

                }
            }

        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    switch (view.getId()) {
                        case R.id.tv_news_dislike:
                        case R.id.tv_pic_dislike:
                        case R.id.tv_video_dislike:
                        case R.id.tv_dislike_one:
                        case R.id.tv_dislike_two:
                        case R.id.tv_article_dislike:
                            MobileArticleResponse article = items.get(position).getMobileArticleResponse();
                            // The popup is built around the article's origin value, and its
                            // listener captures this row's position and article.
                            dislikePopup = new DislikePopupWindow(activity, article.getOrigin(), new
                                    DislikePopupWindow.DislikeListener() {
                                        @Override
                                        public void onSubmit(List<String> reasons) {
                                            if (reasons != null) {
                                                // An empty selection shows a toast and leaves the
                                                // popup open so the user can pick a reason.
                                                if (reasons.size() == 0) {
                                                    showToast("请至少选择一个");
                                                } else {
                                                    // Reasons are joined with no separator to form the
                                                    // dislike value that is sent.
                                                    StringBuilder dislikeType = new StringBuilder();
                                                    for (String reason : reasons) {
                                                        dislikeType.append(reason);
                                                    }
                                                    ApiManager.getInstance(activity).recordBehavior(messageHandler,
                                                            BehaviorUtil.buildDislike(activity, article.getArticleId(),
                                                                    dislikeType.toString(), article.getCategoryId(),
                                                                    article.getType(), article.getCallback())
                                                    );
                                                    // The item is taken out locally right after the
                                                    // report is sent, without waiting for the server's
                                                    // answer.
                                                    items.remove(position);
                                                    adapter.notifyDataSetChanged();
                                                    showToast("反馈成功，将减少该类推荐");
                                                    if (dislikePopup != null) {
                                                        dislikePopup.dismiss();
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onClose() {
                                            if (dislikePopup != null) {
                                                dislikePopup.dismiss();
                                            }
                                        }
                                    });
                            dislikePopup.setAnimationStyle(R.style.home_pop_style);
                            dislikePopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                            break;
                        case R.id.tv_public_organization:
                            openActivity(PublicOrganizationActivity.class);
                            break;
                        case R.id.tv_public_person:
                            openActivity(PublicPersonActivity.class);
                            break;
                        case R.id.tv_public_ranking:
                            openActivity(PublicRankingActivity.class);
                            break;
                    }
                }
            }


        });
    }

    public void appendItems(List<MobileArticleResponse> list) {
        // Adds the header placeholder only when the list is empty, so each refresh or first page
        // starts with exactly one header.
        if (items.size() == 0) {
            HomeMultiItem firstEmptyItem = new HomeMultiItem();
            firstEmptyItem.setItemType(HomeMultiItem.TYPE_HEADER);
            items.add(firstEmptyItem);
        }
        for (int i = 0; i < list.size(); i++) {
            HomeMultiItem item = new HomeMultiItem();
            item.setMobileArticleResponse(list.get(i));
            // Type 11 becomes a normal ad row and type 12 a background ad row. Every other type is
            // shown as an article; this method assigns no other item type.
            if (list.get(i).getType() == 11) {
                item.setItemType(HomeMultiItem.TYPE_AD);
            } else if (list.get(i).getType() == 12) {
                item.setItemType(HomeMultiItem.TYPE_BACK_AD);
            } else {
                item.setItemType(HomeMultiItem.TYPE_ARTICLE);
            }
            items.add(item);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // A load-more is always sent as online. Without a network only a toast is shown, and
        // pageNumber is left as it was.
        networkUnavailable = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // The page is raised before the request, and rollBackFailedPage lowers it again if the
            // request fails.
            ++pageNumber;
            requestHomeData();
        } else {
            showToastResId(R.string.warning_network_error);
        }
    }

    private static final int REQUEST_CODE_PUBLISH_DISCOVER = 10003;

    public void openPicDetail(CallBackBean callBack) {
        // Uses the articleId field set by the click handler, not a value passed in.
        Intent intent = PicDetailActivity.createIntentWithCallback(activity, articleId, callBack, true);
        intent.putExtra("detail", "");
        startActivity(intent);
    }

    public void openVideoDetail(CallBackBean callBack) {
        // Opens the video player for the clicked article, with 0 as the third argument and the
        // article's callback.
        Intent intent = VideoDetailActivity.newIntent(activity, articleId, 0, callBack, true);
        intent.putExtra("detail", "");
        startActivity(intent);
    }


    public void openLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
        // The login screen slides in from the bottom while this screen fades out.
        activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }



    public void showPublishPopup() {
        publishPopup = new PublishTypePopupWindow(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The first two publish choices first check the user's rdType. A value of
                        // 0 opens a prompt screen with request code 1000 instead of the editor.
                        if (UserPrefs.getRdType(activity) == 0) {
                            openActivityWithCode(PublishPromptActivity.class, 1000);
                        } else {
                            ((HomeActivity) activity).dataManager.saveRecord("3-1-2");
                            openActivity(PublishArticleActivity.class);
                        }
                        break;
                    case 1:
                        if (UserPrefs.getRdType(activity) == 0) {
                            openActivityWithCode(PublishPromptActivity.class, 1000);
                        } else {
                            ((HomeActivity) activity).dataManager.saveRecord("3-1-3");
                            openImagePicker();
                        }
                        break;
                    case 2:
                        ((HomeActivity) activity).dataManager.saveRecord("3-1-4");
                        // The third choice skips the rdType check and opens the photo selector
                        // straight away, with a limit of 20.
                        PhotoSelector.show(activity, null, 2, rootLayout, true, 20);
                        break;
                }
                // The popup closes after any choice, including the cases that open the prompt
                // screen.
                publishPopup.dismiss();
            }
        });
        // Tapping close records its own code before the popup is dismissed.
        publishPopup.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) activity).dataManager.saveRecord("3-1-1");
                publishPopup.dismiss();
            }
        });
        publishPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    private void openImagePicker() {
        ArrayList<String> selectedImgList = new ArrayList<>();
        ImagePicker picker = ImagePicker.getInstance(activity);
        // The picker allows up to 20 images without camera; it
        // starts with nothing selected.
        picker.setMaxSelectCount(20);
        picker.setShowCamera(false);
        picker.setDefaultList(selectedImgList);
        // The selected paths come back to onActivityResult under REQUEST_PICK_IMAGE, in the
        // select_result extra.
        picker.startSelector(activity, REQUEST_PICK_IMAGE);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    public void openDiscoverPublish(ArrayList<String> selectedList) {
        // An empty or null selection opens nothing, so cancelling the picker leaves this screen as
        // it is.
        if (selectedList != null && selectedList.size() > 0) {
            Intent intent = new Intent(activity, PublishDiscoverActivity.class);
            intent.putStringArrayListExtra("imgList", selectedList);
            startActivity(intent);
        }
    }

    public void openPicturePublish(ArrayList<String> selectedList) {
        if (selectedList != null && selectedList.size() > 0) {
            Intent intent = new Intent(activity, PublishPictureActivity.class);
            intent.putStringArrayListExtra("imgList", selectedList);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to the share SDK first so that its share and login callbacks can
        // finish.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        ArrayList<String> selectedList;
        switch (requestCode) {
            // Results for code 10001 and for the discover publish code both lead to the discover
            // editor. Only the name of the extra they read differs.
            case 10001:
                if (resultCode == RESULT_OK) {
                    selectedList = data.getStringArrayListExtra("select_result");
                    openDiscoverPublish(selectedList);
                }
                break;
            case REQUEST_CODE_PUBLISH_DISCOVER:
                if (resultCode == RESULT_OK) {
                    selectedList = data.getStringArrayListExtra("imgList");
                    openDiscoverPublish(selectedList);
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    selectedList = data.getStringArrayListExtra("select_result");
                    openPicturePublish(selectedList);
                }
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view bindings are released. rootView is kept, so the next createContentView
        // reuses it and binds to it again.
        unbinder.unbind();
    }
}
