/*
 * Shows one paged feed of articles, ads and fixed rows, either the recommend feed (empty
 * categoryId) or a single channel. lazyLoad builds the adapter and calls requestArticles, which
 * sends a page request through ApiManager with messageHandler. Replies come back to showContent,
 * onNetworkError or onLoadFailed and are routed by RequestHolder.requestType. For a page reply,
 * bindHomeData turns the server list into HomeMultiItem rows in the shared items list before the
 * adapter is notified, and loadedCount, lastCreateTime and pageNum form the paging cursor that
 * refresh resets. Exposure reports are collected by adapter position into behaviorMap, both when
 * scrolling stops and 800 ms after each page, with reportedKeys keeping a position from being sent
 * twice. Taps open detail screens or send like, follow and dislike requests, and an "addagree"
 * broadcast updates like counts in rows already shown.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.event.IntPairState;
import com.brataren.mmiahotspot.event.VisibleFlag;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.TopImage;
import com.brataren.mmiahotspot.bean.sepcial.RecommendSubject;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.HotUserListActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.PublicOrganizationActivity;
import com.brataren.mmiahotspot.client.activity.PublicPersonActivity;
import com.brataren.mmiahotspot.client.activity.PublicRankingActivity;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.activity.SpecialNewsActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebADDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebTaskActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ADCircleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ArticleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.BrandActivity;
import com.brataren.mmiahotspot.client.activity.gegz.VideoListActivity;
import com.brataren.mmiahotspot.client.activity.user.AgreementWebActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.NewsListAdapter;
import com.brataren.mmiahotspot.client.listener.FullscreenListener;
import com.brataren.mmiahotspot.client.view.DislikePopupWindow;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.model.http.response.ResponseHomeData;
import com.brataren.mmiahotspot.model.http.response.recommend.ResponseRecommendUser;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements RequestLoadMoreListener so the adapter's load-more footer calls onLoadMoreRequested
 * when the list reaches its end; setupAdapter registers this fragment for that call.
 */
public class NewsListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request codes sent with each ApiManager call; showContent switches on
     * RequestHolder.requestType to pick the parser, and endPageLoading uses REQUEST_HOME to tell
     * page replies from like, follow and recommend replies.
     */
    private static final int REQUEST_HOME = 101;
    private static final int REQUEST_AGREE = 104;
    private static final int REQUEST_FOLLOW = 1003;
    private static final int REQUEST_RECOMMEND_USER = 1114;

    /**
     * Kept across view recreation so createContentView can hand back the same inflated tree
     * instead of inflating again.
     */
    private View rootView;

    /**
     * An empty id selects the recommend feed: it changes the pull header texts, shows the login
     * bar, adds the tools and banner rows and uses the recommend typing rules in bindHomeData.
     */
    public String categoryId = "";// 栏目id
    private String selectedArticleId = "";// 当前选择的文章id
    public RecyclerView recyclerView;

    public LinearLayout rootLayout;
    private RelativeLayout recommendLayout;
    private TwinklingRefreshLayout refreshLayout;
    private TextView recommendText;
    private RelativeLayout loginLayout;
    private TextView loginButton;
    private ImageView loginDeleteButton;
    /**
     * Backing list handed to NewsListAdapter in setupAdapter; every change here must be followed
     * by a notify call on newsAdapter so rows and adapter positions stay in step.
     */
    private List<HomeMultiItem> items;// 首页列表数据集
    private NewsListAdapter newsAdapter;// 首页列表适配器
    /**
     * Keyed by adapter position, holding exposures seen on screen but not yet filtered against
     * reportedKeys; cleared on refresh and by the retry click.
     */
    private Map<Integer, BehaviorBean> behaviorMap;// 上报行为数据
    /**
     * Reassigned to a new BehaviorBean on every loop pass, so each map entry is its own object
     * even though they share this field.
     */
    private BehaviorBean behavior;
    /**
     * createTime of the last article of the latest page, sent as the paging cursor; null on
     * refresh or retry so the next request starts from the newest items.
     */
    private Long lastCreateTime;
    /**
     * Callback of the last item tapped, passed on to detail screens and to dislike and feed
     * behavior reports.
     */
    private CallBackBean articleCallback;

    /**
     * Starts at 0; lazyLoad raises it to 1 before the first request, each load more adds one, and
     * refresh or retry set it back to 1.
     */
    private int pageNum = 0;// 列表分页当前页码
    /**
     * Running total of article list sizes received since the last reset, sent as the offset; it
     * also tells first-load failures (0 with no rows) from load-more failures.
     */
    private int loadedCount;// 首页列表已加载的数量
    private int articlePageSize = 50;// 每页请求数量
    /**
     * Size of behaviorMap right after the last report; a new report is considered only when the
     * map has grown past this count.
     */
    private int reportedCount;// 数据行为上报总数
    private boolean isRefreshing = false;// 下拉刷新标识
    /**
     * True from the moment requestArticles sends a page request until endPageLoading sees its
     * reply or refresh drops it; requestArticles sends nothing while it is true.
     */
    private boolean isLoadingPage = false;// 列表分页请求未返回标识
    /**
     * Passed to getHomeListWide; refresh sets it when offline, load more clears it and a nonzero
     * contentType forces it off. When true, bindHomeData clears items first and a refreshed reply
     * shows the no-network banner.
     */
    private boolean useLocalCache = true;// 是否缓存数据
    private boolean isViewCreated = false;
    /**
     * Set by scrollToTopAndRefresh so "tabRefresh" is posted once when the refresh outcome
     * arrives: a refreshed page, a network error or a load failure.
     */
    private boolean pendingTabRefresh = false;// 是否需要分发tabRefresh事件
    /**
     * Pairs the repeated onPullingDown calls with the release so "onPullDownReleasing" is posted
     * at most once per drag.
     */
    private boolean isPullingDown = false;// 下拉刷新已滑动标识

    /**
     * Captured when the like button is tapped; the REQUEST_AGREE reply writes the new count back
     * to this row, so the row must not move while that request is out.
     */
    private int agreePosition;// 点赞的位置
    private MobileArticleResponse agreeArticle;// 点赞掉接口的文章
    private AddAgreeReceiver addAgreeReceiver;// 点赞广播

    /**
     * Set by the adapter's FullscreenListener; while true, the scroll handler does not move
     * autoplay to another video row.
     */
    private boolean isFullScreenPlaying;
    private NormalGSYVideoPlayer videoPlayer;
    private OrientationUtils orientationUtils;

    private DislikePopupWindow dislikePopup;
    /**
     * Row targeted by the follow or replace request in flight; selectedPosition starts at -1 and
     * is set from the click before any such request is sent.
     */
    private HomeRecommendBean recommendBean;
    /**
     * Positions already reported since the last reset; they are removed from behaviorMap before
     * each report so a position is sent once per reset.
     */
    private List<Integer> reportedKeys;
    private int selectedPosition = -1;
    /**
     * Position of the video ad row set to play, with 0 standing for no video recorded.
     */
    private int visibleVideoPosition;// 当前可见视频的位置
    /**
     * Net vertical scroll collected from small steps; crossing a threshold posts a VisibleFlag and
     * restarts the sum.
     */
    private int scrollOffset;// 滑动距离累计

    /**
     * Read from the "type" argument and 0 when it is absent; any nonzero value turns off the
     * cache, and 1 also makes bindHomeData use recommend typing for a channel id.
     */
    private int contentType;
    private int previousSize;
    /**
     * Refreshed from every page reply and opened by the layout_daren child click when not empty.
     */
    private String advertisingUrl;// 名人堂地址

    private boolean hasPendingFlag;

    /**
     * Puts only the id under "data", so initData reads contentType as 0 for fragments made here.
     */
    public static NewsListFragment newInstance(String resId) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString("data", resId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance but also stores the content type under "type", read back into
     * contentType by initData.
     */
    public static NewsListFragment newInstanceWithType(String resId, int resType) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString("data", resId);
        args.putInt("type", resType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // rootView is built only the first time; later view creations reuse the same tree and
        // widgets.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news, null);
        }
        //缓存的rootView需要判断是否已经被加过parent，不从view hierachy中移除的化，rootView无法被添加到新的parent
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A View can belong to a single parent, and adding one that still has a parent throws
        // IllegalStateException, so the old container must let go first.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same receiver instance is unregistered in onDestroy, so this field must not be
        // replaced while registered.
        addAgreeReceiver = new AddAgreeReceiver();
        //创建IntentFilter并注册广播事件
        IntentFilter filter = new IntentFilter();
        // Matches the action sent by the like broadcast handled in AddAgreeReceiver.
        filter.addAction("addagree");
        try {
            // The receiver is registered in onCreate and unregistered in onDestroy, so it stays
            // registered across view-destroy and create cycles of one fragment instance.
            // Registration failures are ignored here.
            activity.registerReceiver(addAgreeReceiver, filter);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        rootLayout = rootView.findViewById(R.id.rootLayout);
        refreshLayout = rootView.findViewById(R.id.refresh);
        recommendLayout = rootView.findViewById(R.id.rl_recommend);
        recommendText = rootView.findViewById(R.id.tv_recommend);
        loginLayout = rootView.findViewById(R.id.rl_login_item);
        loginButton = rootView.findViewById(R.id.tv_login_btn);
        loginDeleteButton = rootView.findViewById(R.id.iv_login_delete);
        // Binds the refresh layout to the RecyclerView as the child whose scroll position it
        // watches for pull gestures.
        refreshLayout.setTargetView(recyclerView);
    }

    @Override
    protected void initData() {
        // Arguments come from newInstance or newInstanceWithType; without them categoryId stays ""
        // and contentType stays 0, which means the recommend feed.
        if (getArguments() != null) {//获取传递过来的参数
            categoryId = getArguments().getString("data");
            contentType = getArguments().getInt("type");
        }

        // Collections are made here, before any listener or request can touch them; refresh checks
        // behaviorMap and reportedKeys for null because it is public and can run before this.
        behaviorMap = new HashMap<>();
        items = new ArrayList<>();
        reportedKeys = new ArrayList<>();

        // updateLoginPrompt reads categoryId, so it runs after the arguments are read.
        updateLoginPrompt();
        HotspotRefreshView fluencyHeaderView = new HotspotRefreshView(activity);
        // The recommend feed gets its own pull header texts; channels keep the view's defaults.
        if (StringUtil.isEmpty(categoryId)) {
            fluencyHeaderView.setRefreshingStr("正在推荐...");
            fluencyHeaderView.setPullDownStr("下拉推荐...");
            fluencyHeaderView.setReleaseRefreshStr("释放推荐...");
        }
        refreshLayout.setHeaderView(fluencyHeaderView);
        // The refresh layout only does pull-down; paging comes from the adapter's load-more footer
        // through onLoadMoreRequested.
        refreshLayout.setEnableLoadmore(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // Clearing the drag flag here keeps onPullDownReleasing from posting again once
                // the refresh has started.
                isPullingDown = false;
                // Posted before the refresh request so subscribers hear about it even when no
                // request is sent.
                EventBus.getDefault().post(new IntPairState(1));
                refresh();
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);

                // onPullingDown fires repeatedly during a drag, so the flag and the
                // "onPullingDown" event repeat with it.
                isPullingDown = true;
                EventBus.getDefault().post("onPullingDown");
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);

                // Fires only if a drag was seen, so a release with no drag posts nothing.
                if (isPullingDown) {
                    EventBus.getDefault().post("onPullDownReleasing");
                    isPullingDown = false;
                }
            }
        });

        // Retry from the error view: clears rows and exposure bookkeeping and resets the cursor as
        // refresh does, but sets pageNum to 1 without a network check and shows the loading view
        // first.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.clear();
                behaviorMap.clear();
                reportedKeys.clear();
                reportedCount = 0;
                loadedCount = 0;
                lastCreateTime = null;
                pageNum = 1;
                loadingLayout.showLoading();
                requestArticles();
            }
        });

        // onBecomeVisible waits for this flag so lazyLoad never runs before views and listeners
        // exist.
        isViewCreated = true;

        loginDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginLayout.setVisibility(View.GONE);
                // A static flag, so closing the bar in one fragment hides it in every instance
                // that calls updateLoginPrompt afterwards.
                HomeActivity.loginPromptClosed = true;
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickUtil.isClickAllowed drops rapid repeated taps so LoginActivity is not
                // started twice.
                if (ClickUtil.isClickAllowed()) {
                    openLogin();
                }
            }
        });

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // One listener does three jobs: collects exposures, autoplays a visible video ad when
        // scrolling stops, and posts VisibleFlag events from small scroll steps.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the latest onScrolled call; idle reports are sent only after scrolling
            // down.
            boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Exposures are collected on every state change, not only at idle, so rows passed
                // over during a fling can still be recorded; sending happens only at idle.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                boolean hasTopVideo = false;//当前可视屏是否有视频
                if (linearLayoutManager != null) {
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, which
                    // skips the loop.
                    if (firstItemPosition >= 0) {
                        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                            behavior = new BehaviorBean();
                            // Positions past the end of items, such as the load-more footer, have
                            // no row and are skipped.
                            if (i < items.size()) {
                                HomeMultiItem multiItem = items.get(i);
                                //滑动停止时,判断可见区域是否有itemType==13的视频条目
                                if (newState == RecyclerView.SCROLL_STATE_IDLE && multiItem.getItemType() == HomeMultiItem.TYPE_VIDEO_AD) {
                                    hasTopVideo = true;
                                    // Autoplay moves to this row only if the recorded video is off
                                    // screen; the first video ad found wins, because later ones in
                                    // the same pass see the new position inside the range.
                                    // Example: recorded 2, visible 5..9, video ads at 6 and 8, so
                                    // 6 plays.
                                    if (!isFullScreenPlaying && (firstItemPosition > visibleVideoPosition || lastItemPosition < visibleVideoPosition)) {
                                        //如果当前播放的视频已经滑出屏范围,则播放出现的视频
                                        visibleVideoPosition = i;
                                        // The flag travels with the article and is read when the
                                        // row is rebound, so notifyItemChanged is what starts
                                        // playback.
                                        multiItem.getMobileArticleResponse().visilbeScreen = true;
                                        newsAdapter.notifyItemChanged(i);
                                    }
                                }
                                // Header rows report their TopImage; ranking, public header and
                                // divider rows carry no article and are not reported.
                                if (multiItem.getItemType() == HomeMultiItem.TYPE_HEADER) {
                                    TopImage topImage = multiItem.getTopImage();
                                    if (topImage != null) {
                                        behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                        behavior.setIid(topImage.getArticleId());
                                        behavior.setItype(topImage.getType());
                                        behavior.setCallback(topImage.getCallback());
                                        behaviorMap.put(i, behavior);
                                    }
                                } else if (multiItem.getItemType() != HomeMultiItem.TYPE_RANKING
                                        && multiItem.getItemType() != HomeMultiItem.TYPE_PUBLIC_HEADER
                                        && multiItem.getItemType() != HomeMultiItem.TYPE_SPECIAL_NEWS_DIVDER) {
                                    MobileArticleResponse articleResponse = multiItem.getMobileArticleResponse();
                                    if (articleResponse != null) {
                                        behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                        behavior.setIid(articleResponse.getArticleId());
                                        behavior.setItype(articleResponse.getType());
                                        behavior.setCallback(articleResponse.getCallback());
                                        behaviorMap.put(i, behavior);
                                    }
                                }
                            }
                        }
                    }

                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            //滑动停止时，如果当前屏没有视频，并且之前已经播放了视频，需要主动终止视频播放并释放资源
                            if (!hasTopVideo && visibleVideoPosition != 0) {
                                isFullScreenPlaying = false;
                                GSYVideoPlayer.releaseAllVideos();//释放视频资源
                                if (videoPlayer != null) {
                                    videoPlayer.getStartButton().setVisibility(View.GONE);
                                }
                                items.get(visibleVideoPosition).getMobileArticleResponse().visilbeScreen = false;
                                visibleVideoPosition = 0;
                            }
                            // Example: reportedCount 3 and reportedKeys {5,6,7}; rows 6..10
                            // visible make the map {5..10}, size 6 > 3, so keys 5..7 go, {8,9,10}
                            // are sent and added to reportedKeys, and reportedCount becomes 3.
                            if (behaviorMap.size() > reportedCount) {
                                for (Integer removeReportKey : reportedKeys) {
                                    behaviorMap.remove(removeReportKey);
                                }

                                reportedCount = behaviorMap.size();
                                // Rows collected while scrolling up are still added to
                                // reportedKeys below, so they are marked as reported without being
                                // sent.
                                if (scrolledDown && reportedCount > 0) {//判断滑动方向，进行上报
                                    ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, behaviorMap));
                                }

                                for (Map.Entry<Integer, BehaviorBean> entry : behaviorMap.entrySet()) {
                                    reportedKeys.add(entry.getKey());
                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A dy of 0 counts as downward.
                scrolledDown = dy >= 0;
                Logger.d("dy:" + dy);
                // Steps larger than 100 px, such as a jump from scrollToPosition, are ignored so
                // they do not toggle the flag. Example: five steps of 70 reach 350 > 330, which
                // posts VisibleFlag(false) and resets; a net -60 posts VisibleFlag(true).
                if (Math.abs(dy) <= 100) {
                    scrollOffset += dy;
                    if (scrollOffset > 330) {
                        scrollOffset = 0;
                        EventBus.getDefault().post(new VisibleFlag(false));
                    }
                    if (scrollOffset < -50) {
                        scrollOffset = 0;
                        EventBus.getDefault().post(new VisibleFlag(true));
                    }
                }
            }
        });
    }

    @Override
    protected void onBecomeVisible() {
        // needLoad is cleared after the first load so later visibility changes do not start the
        // feed again.
        if (needLoad && isViewCreated) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        // Takes pageNum from 0 to 1 for the first request; setupAdapter must come before the
        // request so the reply has an adapter to notify.
        pageNum++;
        setupAdapter();
        loadingLayout.showLoading();
        requestArticles();
    }

    /**
     * Restarts the feed from the top. The paging offset, the createTime cursor and all exposure
     * bookkeeping are cleared, so items seen before the refresh can be reported again. With no
     * network, pageNum is kept and the request asks for cached data. A page still loading is of
     * the old list: its reply is dropped and the refresh asked.
     */
    public void refresh() {
        if (isLoadingPage) {
            dropPendingReply(REQUEST_HOME);
            isLoadingPage = false;
        }
        // A video row recorded from the old list would point at a row that may no longer be a
        // video after the reload.
        visibleVideoPosition = 0;// 每次刷新都重置当前可视视频的位置
        isRefreshing = true;
        loadedCount = 0;
        lastCreateTime = null;
        // These collections are null until initData runs, and refresh can be called before that
        // through scrollToTopAndRefresh.
        if (behaviorMap != null) {
            behaviorMap.clear();
        }
        if (reportedKeys != null) {
            reportedKeys.clear();
        }
        reportedCount = 0;
        // Offline, the request asks for cached data and pageNum is left as it was.
        useLocalCache = !NetworkUtil.isNetworkAvailable(activity);
        if (NetworkUtil.isNetworkAvailable(activity)) {
            pageNum = 1;
        }
        requestArticles();
    }

    /**
     * Used from outside the fragment; the flag makes the refresh outcome post "tabRefresh" once.
     */
    public void scrollToTopAndRefresh() {
        //滚动到第一条并刷新
        pendingTabRefresh = true;
        // recyclerView is null until initViews runs, but the refresh still goes ahead.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        refresh();
    }

    @Override
    public void showContent(Message msg) {
        // isLoadingPage is cleared before any parsing, so later page requests can be sent whatever
        // this reply holds.
        endPageLoading(msg);
        super.showContent(msg);

        // Every request sent through messageHandler comes back with a RequestHolder in msg.obj
        // carrying its type, data and cache flag.
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = requestHolder.requestType;

        // Gson parses like, follow and recommend replies; page replies use JsonUtils.fromJsonSafe,
        // whose result is checked for null below.
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_HOME:
                // With no refresh layout the views are not built, so the whole page reply is
                // ignored.
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();// 结束下拉刷新
                    ResponseHomeData responseList = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseHomeData.class);
                    if (responseList != null && responseList.getStatus() == 0) {
                        // After a refresh a non-empty reply replaces the rows; an empty one
                        // appends to the old rows through bindHomeData.
                        if (isRefreshing) {// 下拉刷新处理
                            if (responseList.getList().size() != 0) {
                                items.clear();// 避免空数据时清空整个列表
                            }
                            if (pendingTabRefresh) {
                                EventBus.getDefault().post("tabRefresh");
                                pendingTabRefresh = false;
                            }
                            bindHomeData(responseList);
                            // The no-network notice appears when the request asked for cache or
                            // the reply came from cache.
                            if (useLocalCache || requestHolder.fromCache) {
                                recommendText.setText(getResources().getString(R.string.warning_network_none));
                                AppUtils.showWithAnimation(recommendLayout, messageHandler);
                            }
                            if (newsAdapter != null) {
                                newsAdapter.notifyDataSetChanged();
                            }
                            isRefreshing = false;
                        } else {
                            bindHomeData(responseList);
                            if (newsAdapter != null) {
                                newsAdapter.notifyDataSetChanged();
                            }
                        }
                        // Exposures for rows shown by this page are sent 800 ms later, without
                        // waiting for a scroll.
                        reportVisibleItems();

                        // The home image is handed to EventBus subscribers as it came in.
                        if (responseList.getHomeImage() != null) {
                            EventBus.getDefault().post(responseList.getHomeImage());
                        }

                        // getResources inside the image callback needs an attached fragment. It is
                        // checked when the request starts and again when the bitmap arrives.
                        if (isAdded() && StringUtil.isNotEmpty(responseList.getBackgroundAdvertisementImage())) {
                            RequestOptions options = new RequestOptions().centerCrop()
                                    .placeholder(R.mipmap.bg_home_ad)
                                    .error(R.mipmap.bg_home_ad);
                            Glide.with(activity)
                                    .asBitmap()
                                    .load(responseList.getBackgroundAdvertisementImage())
                                    .apply(options)
                                    .into(new SimpleTarget<Bitmap>(AppUtils.getScreenWidth(activity),
                                            CountFormatter.getScreenHeight(activity)) {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource,
                                                                    @Nullable Transition<? super Bitmap> transition) {
                                            if (!isAdded()) {
                                                return;
                                            }
                                            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                                            recyclerView.setBackground(drawable);
                                        }
                                    });
                        }

                        // Example: a first page of 50 makes loadedCount 50 and lastCreateTime the
                        // createTime of the 50th article, which become the next request's offset
                        // and cursor.
                        List<MobileArticleResponse> articleResponseList = responseList.getList();
                        int dataSize = articleResponseList.size();
                        loadedCount += dataSize;

                        if (articleResponseList.size() != 0) {
                            // The cursor comes from the server list, not from items, so subject
                            // rows added by bindHomeData do not move it.
                            lastCreateTime = articleResponseList.get(dataSize - 1).getCreateTime();
                            loadState = LoadState.loadingSuccess;
                            if (newsAdapter != null) {
                                newsAdapter.loadMoreComplete();
                            }
                        } else {
                            // An empty page marks the end; loadMoreEnd(true) ends paging with the
                            // end view hidden.
                            loadState = LoadState.reachEnd;
                            if (newsAdapter != null) {
                                newsAdapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // Status 1 replaces the list with the error view; other failures only show
                        // the load-more footer as failed.
                        if (responseList != null && responseList.getStatus() == 1) {
                            loadingLayout.showError();
                        }
                        newsAdapter.loadMoreFail();
                        loadState = LoadState.loadingFailed;
                    }
                }
                break;
            case REQUEST_AGREE:
                ResponseEmpty responseEmpty = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                if (responseEmpty.getStatus() == 0) {
                    // On success the count rises by one on the local copy and the row at
                    // agreePosition is rebound; AddAgreeReceiver skips articles already marked
                    // supported.
                    agreeArticle.setSupportNumber(agreeArticle.getSupportNumber() + 1);
                    agreeArticle.setSupport(true);
                    items.get(agreePosition).setMobileArticleResponse(agreeArticle);
                    newsAdapter.notifyItemChanged(agreePosition);
                    loadState = LoadState.loadingSuccess;
                    showToast(getString(R.string.agree_success));
                } else {
                    showToast(responseEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_FOLLOW:
                ResponseFollow responseFollow = gson.fromJson(requestHolder.responseData, ResponseFollow.class);
                // The attention state comes from the server reply, so the button shows what the
                // server recorded.
                if (responseFollow.getStatus() == 0 && recommendBean != null) {
                    loadState = LoadState.loadingSuccess;
                    recommendBean.setAttentionType(responseFollow.getAttentionType());
                    newsAdapter.notifyItemChanged(selectedPosition);
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(responseFollow.getMessage());
                }
                break;
            case REQUEST_RECOMMEND_USER:
                ResponseRecommendUser responseUser = gson.fromJson(requestHolder.responseData, ResponseRecommendUser.class);
                // The hot-user list is replaced in place and the row's article becomes that of the
                // first new user; an empty or failed reply leaves the row unchanged.
                if (responseUser.getStatus() == 0 && responseUser.getRespData() != null && responseUser.getRespData().size() > 0) {
                    items.get(selectedPosition).getRecommendHotUserArticles().clear();
                    items.get(selectedPosition).getRecommendHotUserArticles().addAll(responseUser.getRespData());
                    items.get(selectedPosition).setMobileArticleResponse(responseUser.getRespData().get(0).getArticle());
                    newsAdapter.notifyItemChanged(selectedPosition);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same collection and filtering as the scroll idle step, but sent whatever the last scroll
     * direction was.
     */
    private void reportVisibleItems() {
        // The 800 ms delay gives the RecyclerView time to lay out the rows of the new page, so the
        // visible positions refer to them.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                    if (firstItemPosition >= 0) {
                        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                            behavior = new BehaviorBean();
                            if (i < items.size()) {
                                HomeMultiItem multiItem = items.get(i);
                                if (multiItem.getItemType() == HomeMultiItem.TYPE_HEADER) {
                                    TopImage topImage = multiItem.getTopImage();
                                    if (topImage != null) {
                                        behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                        behavior.setIid(topImage.getArticleId());
                                        behavior.setItype(topImage.getType());
                                        behavior.setCallback(topImage.getCallback());
                                        behaviorMap.put(i, behavior);
                                    }
                                } else if (multiItem.getItemType() != HomeMultiItem.TYPE_RANKING
                                        && multiItem.getItemType() != HomeMultiItem.TYPE_PUBLIC_HEADER
                                        && multiItem.getItemType() != HomeMultiItem.TYPE_SPECIAL_NEWS_DIVDER) {
                                    MobileArticleResponse articleResponse = multiItem.getMobileArticleResponse();
                                    if (articleResponse != null) {
                                        behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                        behavior.setIid(articleResponse.getArticleId());
                                        behavior.setItype(articleResponse.getType());
                                        behavior.setCallback(articleResponse.getCallback());
                                        behaviorMap.put(i, behavior);
                                    }
                                }
                            }
                        }

                        if (behaviorMap.size() > reportedCount) {
                            for (Integer removeReportKey : reportedKeys) {
                                behaviorMap.remove(removeReportKey);
                            }

                            reportedCount = behaviorMap.size();
                            if (reportedCount > 0) {
                                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, behaviorMap));
                            }

                            for (Map.Entry<Integer, BehaviorBean> entry : behaviorMap.entrySet()) {
                                reportedKeys.add(entry.getKey());
                            }
                        }
                    }
                }
            }
        }, 800);
    }

    /**
     * Hides the recommend notice when the base class reports the end of data.
     */
    @Override
    public void onReachEnd(Message msg) {
        super.onReachEnd(msg);
        AppUtils.slideOutAndHide(recommendLayout);
    }

    @Override
    public void onNetworkError(Message msg) {
        // isLoadingPage is cleared first so the user can retry by refreshing or loading more.
        endPageLoading(msg);
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        loadState = LoadState.networkError;
        // Only when nothing has been shown does the base class replace the list with its error
        // view; otherwise the rows stay and the footer shows the failure.
        if (loadedCount == 0 && items.size() == 0) {
            // 第一次进入时加载没有数据,显示加载失败提示
            super.onNetworkError(msg);
        } else {
            if (newsAdapter != null) {
                newsAdapter.loadMoreFail();
            }
        }
        // The pending tab event is posted on failure too, so it does not linger until a later
        // refresh.
        if (pendingTabRefresh) {
            EventBus.getDefault().post("tabRefresh");
            pendingTabRefresh = false;
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Handled like onNetworkError, except that the base class's load-failed view is used and
        // loadState becomes loadingFailed.
        endPageLoading(msg);
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        loadState = LoadState.loadingFailed;
        if (loadedCount == 0 && items.size() == 0) {
            // 第一次进入时加载没有数据,显示加载失败提示
            super.onLoadFailed(msg);
        } else {
            if (newsAdapter != null) {
                newsAdapter.loadMoreFail();
            }
        }
        if (pendingTabRefresh) {
            EventBus.getDefault().post("tabRefresh");
            pendingTabRefresh = false;
        }
    }

    /** A page reply ends the page loading; BaseFragment drops one for a list a refresh replaced. */
    private void endPageLoading(Message msg) {
        // Replies to like, follow and recommend requests leave the flag alone, so they cannot
        // unlock a page request still in flight.
        if (((HttpRequestManager.RequestHolder) msg.obj).requestType == REQUEST_HOME) isLoadingPage = false;
    }

    // 首页分页加载列表
    public void requestArticles() {
        // loadState is shared with the like and follow requests, so only a page request in flight
        // keeps another from being sent; a like or follow in flight does not.
        if (!isLoadingPage) {//防止重复加载
            // A nonzero contentType never reads from the cache, whatever refresh or lazyLoad set.
            if (contentType != 0) {
                useLocalCache = false;
            }
            // Sends the offset (loadedCount), page size, createTime cursor, category, page number
            // and cache flag; the reply comes back through messageHandler tagged REQUEST_HOME.
            ApiManager.getInstance(activity).
                    getHomeListWide(
                            messageHandler,
                            contentType,
                            UserPrefs.getUserId(activity),
                            loadedCount,
                            articlePageSize,
                            lastCreateTime,
                            categoryId,
                            pageNum,
                            REQUEST_HOME,
                            useLocalCache
                    );
            // Both flags are set after the request is handed off; the like and follow guards check
            // loadState, so they wait while a page is loading.
            loadState = LoadState.loading;
            isLoadingPage = true;
        }
    }

    // 初始化首页列表适配器
    public void setupAdapter() {
        // The adapter holds the items list itself, so bindHomeData and the click handlers change
        // rows by changing that list and then notifying.
        newsAdapter = new NewsListAdapter(items, true);
        // Dislike buttons are shown only for this one fixed category id; every other feed hides
        // them.
        if (categoryId.equals("5ae136d0e0731f20c43b3a94")) {
            newsAdapter.setShowDislike(true);
        } else {
            newsAdapter.setShowDislike(false);
        }
        newsAdapter.setLoadMoreView(new LoadMoreView());
        // Passing recyclerView lets the adapter watch that list's scroll to trigger
        // onLoadMoreRequested.
        newsAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(newsAdapter);
        // Called when a video row enters or leaves full screen; it records the player and its
        // OrientationUtils for the scroll handler and turns off sensor rotation for that player.
        newsAdapter.setVideoListener(new FullscreenListener() {
            @Override
            public void onFullscreenChanged(NormalGSYVideoPlayer curVideoPlayer, boolean isFullscreen, OrientationUtils orientationUtils, View videoControlView) {
                isFullScreenPlaying = isFullscreen;
                videoPlayer = curVideoPlayer;
                NewsListFragment.this.orientationUtils = orientationUtils;
                NewsListFragment.this.orientationUtils.setEnable(false);
            }
        });

        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // Routing goes first by row view type, then by the item's type code; codes not
                    // listed under a view type do nothing.
                    switch (adapter.getItemViewType(position)) {
                        case HomeMultiItem.TYPE_HEADER:// 顶部图片
                            TopImage topImage = items.get(position).getTopImage();
                            // selectedArticleId and articleCallback are set before the switch
                            // because openPicDetail and openVideoDetail read them.
                            selectedArticleId = topImage.getArticleId();
                            articleCallback = topImage.getCallback();
                            switch (topImage.getType()) {
                                case 1:
                                case 2:
                                case 8:
                                    // The last argument is false for header items and true for
                                    // list items in the same call below.
                                    startActivity(WebArticleDetailActivity.createIntentWithType(activity, selectedArticleId, topImage.getHtmlUrl(), topImage.getType(), topImage.getCallback(), false));
                                    break;
                                case 3:
                                    openPicDetail();
                                    break;
                                case 4:
                                    openVideoDetail();
                                    break;
                                case 7:
                                    Intent brandIntent = WebBrandDetailActivity.buildIntentWithCallback(activity,
                                            selectedArticleId, topImage.getHtmlUrl(),
                                            topImage.getCallback(), true);
                                    brandIntent.putExtra("detail", "");
                                    startActivity(brandIntent);
                                    break;
                                case 11:
                                    // With a page url the ad detail screen opens; without one, the
                                    // tap is only recorded as a feed behavior.
                                    if (StringUtil.isNotEmpty(topImage.getHtmlUrl())) {
                                        Intent intent = new Intent(getActivity(), WebADDetailActivity.class);
                                        intent.putExtra("url", topImage.getHtmlUrl());
                                        intent.putExtra("data", selectedArticleId);
                                        intent.putExtra("callBack", topImage.getCallback());
                                        intent.putExtra("itemType", BehaviorUtil.TYPE_AD);
                                        startActivity(intent);
                                    } else {
                                        ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.SOURCE_FEED, selectedArticleId, BehaviorUtil.TYPE_AD, articleCallback));
                                    }
                                    break;
                                case 12:
                                    ((BaseActivity) activity).dataManager.saveRecord("8-2-8");
                                    // The user id is appended to the item's url as a query
                                    // parameter before the task page opens.
                                    startActivity(WebTaskActivity.createIntent(activity, topImage.getHtmlUrl() + "\\?userId=" + UserPrefs.getUserId(activity)));
                                    break;
                            }
                            break;
                        case HomeMultiItem.TYPE_ARTICLE:
                        case HomeMultiItem.TYPE_OTHER:
                        case HomeMultiItem.TYPE_SPECIAL_NEWS:
                        case HomeMultiItem.TYPE_HOT_ACCOUNT:
                            MobileArticleResponse articleResponse = items.get(position).getMobileArticleResponse();
                            selectedArticleId = articleResponse.getArticleId();
                            articleCallback = articleResponse.getCallback();
                            // Article rows use the item's own type code: 1, 2 and 8 open the web
                            // detail, 3 the picture detail and 4 the video detail.
                            switch (articleResponse.getType()) {
                                case 1:
                                case 2:
                                case 8:
                                    startActivity(WebArticleDetailActivity.createIntentWithType(activity, selectedArticleId, articleResponse.getHtmlUrl(), articleResponse.getType(), articleResponse.getCallback(), true));
                                    break;
                                case 3:
                                    openPicDetail();
                                    break;
                                case 4:
                                    openVideoDetail();
                                    break;
                            }
                            break;
                        case HomeMultiItem.TYPE_PIC:
                            MobileArticleResponse picResponse = items.get(position).getMobileArticleResponse();
                            selectedArticleId = picResponse.getArticleId();
                            articleCallback = picResponse.getCallback();
                            openPicDetail();
                            break;
                        case HomeMultiItem.TYPE_VIDEO:
                            MobileArticleResponse videoResponse = items.get(position).getMobileArticleResponse();
                            selectedArticleId = videoResponse.getArticleId();
                            articleCallback = videoResponse.getCallback();
                            openVideoDetail();
                            break;
                        case HomeMultiItem.TYPE_COVER:
                            MobileArticleResponse textAdResponse = items.get(position).getMobileArticleResponse();
                            selectedArticleId = textAdResponse.getArticleId();
                            articleCallback = textAdResponse.getCallback();
                            startActivity(WebArticleDetailActivity.createIntentWithType(activity, selectedArticleId, textAdResponse.getHtmlUrl(), textAdResponse.getType(), textAdResponse.getCallback(), true));
                            break;
                        // Both ad row types go through openItemAt, which either opens the ad page
                        // or only records the click.
                        case HomeMultiItem.TYPE_AD:
                        case HomeMultiItem.TYPE_VIDEO_AD:
                            openItemAt(position);
                            break;
                        // Works like openItemAt, but the detail screen is told the item type
                        // ITEM_AD_BACK instead of TYPE_AD.
                        case HomeMultiItem.TYPE_BACK_AD:
                            selectedArticleId = items.get(position).getMobileArticleResponse().getArticleId();
                            articleCallback = items.get(position).getMobileArticleResponse().getCallback();
                            if (StringUtil.isNotEmpty(items.get(position).getMobileArticleResponse().getHtmlUrl())) {
                                Intent intent = new Intent(getActivity(), WebADDetailActivity.class);
                                intent.putExtra("url", items.get(position).getMobileArticleResponse().getHtmlUrl());
                                intent.putExtra("data", selectedArticleId);
                                intent.putExtra("callBack", items.get(position).getMobileArticleResponse().getCallback());
                                intent.putExtra("itemType", BehaviorUtil.ITEM_AD_BACK);
                                startActivity(intent);
                            } else {
                                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.SOURCE_FEED, selectedArticleId, BehaviorUtil.TYPE_AD, articleCallback));
                            }
                            break;
                    }
                }
            }
        });
        newsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // selectedArticleId tracks the row's article when it has one; rows with no
                    // article keep the previous id.
                    if (items != null && items.get(position).getMobileArticleResponse() != null) {
                        selectedArticleId = items.get(position).getMobileArticleResponse().getArticleId();
                    }
                    switch (view.getId()) {
                        case R.id.tv_article_dislike:// 不感兴趣反馈
                        case R.id.tv_news_dislike:
                        case R.id.tv_video_dislike:
                        case R.id.tv_pic_dislike:
                        case R.id.tv_dislike_one:
                        case R.id.tv_dislike_two:
                            final MobileArticleResponse article = items.get(position).getMobileArticleResponse();
                            // The popup keeps position and article from this tap, so submit
                            // removes the row that was tapped.
                            dislikePopup = new DislikePopupWindow(activity, article.getOrigin(), new DislikePopupWindow.DislikeListener() {
                                @Override
                                public void onSubmit(List<String> selectedItems) {
                                    if (selectedItems != null) {
                                        if (selectedItems.size() == 0) {
                                            showToast("请至少选择一个");
                                        } else {
                                            // Chosen reasons are joined with no separator, so
                                            // ["a", "b"] is sent as "ab".
                                            StringBuilder reason = new StringBuilder();
                                            for (String item : selectedItems) {
                                                reason.append(item);
                                            }
                                            ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildDislike(activity, article.getArticleId(), reason.toString(), article.getCategoryId(), article.getType(), articleCallback));
                                            // The row is removed and the whole list rebound,
                                            // because every later position moves up by one.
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
                        case R.id.tv_pic_agree:// 点赞
                            agreePosition = position;
                            agreeArticle = items.get(position).getMobileArticleResponse();
                            // A row already marked supported only shows a notice; no request is
                            // sent.
                            if (agreeArticle.isSupport()) {
                                showToast(getResources().getString(R.string.had_support));
                            } else {
                                submitAgree();
                            }
                            break;
                        case R.id.iv_case1:
                        case R.id.tv_title_case1:
                            // The two case buttons pick the first and second video of the row's
                            // own video list.
                            selectedArticleId = items.get(position).getListVideo().get(0).getArticleId();
                            openVideoDetail();
                            break;
                        case R.id.iv_case2:
                        case R.id.tv_title_case2:
                            selectedArticleId = items.get(position).getListVideo().get(1).getArticleId();
                            openVideoDetail();
                            break;
                        case R.id.layout_ppk:
                            startActivity(new Intent(activity, BrandActivity.class));
                            activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                            break;
                        case R.id.layout_ggc:
                            startActivity(new Intent(activity, ADCircleActivity.class));
                            activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                            break;
                        case R.id.layout_cyk:
                            startActivity(new Intent(activity, ArticleActivity.class));
                            activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                            break;
                        case R.id.layout_gcp:
                            startActivity(new Intent(activity, VideoListActivity.class));
                            activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                            break;
                        case R.id.layout_daren:
                            if (!TextUtils.isEmpty(advertisingUrl)) {
                                Intent intent = new Intent(activity, AgreementWebActivity.class);
                                intent.putExtra("url", advertisingUrl);
                                intent.putExtra("title", "名人堂");
                                intent.putExtra("share", true);
                                startActivity(intent);
                                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                            }
                            break;
                        case R.id.view_cover:
                            openItemAt(position);
                            break;
                        case R.id.tv_replace_video:
                        case R.id.tv_replace_no_image:
                        case R.id.tv_replace_one_image:
                        case R.id.tv_replace_three_image:
                        case R.id.tv_replace_big_image:
                        case R.id.tv_replace_recommend_two:
                            // The position is kept because the REQUEST_RECOMMEND_USER reply
                            // rewrites the row at selectedPosition.
                            selectedPosition = position;
                            ApiManager.getInstance(activity).getRecommend(messageHandler, REQUEST_RECOMMEND_USER);
                            break;
                        case R.id.rl_recommend_title:
                            // Opens the home page of the first user in the row's hot-user list.
                            startActivity(HomePageActivity.createIntent(activity, items.get(position).getRecommendHotUserArticles().get(0).getUser().getUserId(), 0));
                            break;
                        case R.id.ll_case_title:
                            startActivity(new Intent(activity, VideoListActivity.class));
                            activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                            break;
                        case R.id.ll_need_supply_title:
                            startActivity(new Intent(activity, ADCircleActivity.class).putExtra("type", 1));
                            activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                            break;
                        case R.id.tv_public_ranking:
                            openActivity(PublicRankingActivity.class);
                            break;
                        case R.id.tv_public_person:
                            openActivity(PublicPersonActivity.class);
                            break;
                        case R.id.tv_public_organization:
                            openActivity(PublicOrganizationActivity.class);
                            break;
                        case R.id.ll_special_title:
                        case R.id.tv_special_line:
                        case R.id.ll_special_news_more:
                            // Subject id and title were copied into the row's article by
                            // bindHomeData for subject rows.
                            Intent intent = new Intent(getContext(), SpecialNewsActivity.class);
                            intent.putExtra("id", items.get(position).getMobileArticleResponse().getSubjectId());
                            intent.putExtra("title", items.get(position).getMobileArticleResponse().getSubjectTitle());
                            startActivity(intent);
                            break;
                    }
                }
            }
        });

        newsAdapter.setOnRecommendClickListener(new NewsListAdapter.RecommendClickListener() {
            @Override
            public void onRecommendClick(HomeRecommendBean recommendBean, int position, View view) {
                // Both are kept so the REQUEST_FOLLOW reply can update this bean and rebind its
                // row.
                NewsListFragment.this.recommendBean = recommendBean;
                selectedPosition = position;
                switch (view.getId()) {
                    case R.id.btn_follow:// 关注
                        if (!UserPrefs.isLoggedIn(activity)) {
                            openLogin();
                        } else {
                            // The follow action is 1 when attentionType is 0 and 2 otherwise; it
                            // waits while any request tracked by loadState is loading.
                            if (loadState != LoadState.loading) {
                                ApiManager.getInstance(activity).followUser(messageHandler, UserPrefs.getUserId(activity), recommendBean.getUserId(), recommendBean.getAttentionType() == 0 ? 1 : 2, REQUEST_FOLLOW);
                                loadState = LoadState.loading;
                            }
                        }
                        break;
                    case R.id.layout:
                        startActivity(HomePageActivity.createIntent(activity, recommendBean.getUserId(), 0));
                        break;
                    case R.id.more_layout:
                        openActivity(HotUserListActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * Shared by ad rows and the cover view: opens the ad page when the item has a url, otherwise
     * only records a feed behavior for it.
     */
    private void openItemAt(int position) {
        MobileArticleResponse articleResponse = items.get(position).getMobileArticleResponse();
        selectedArticleId = articleResponse.getArticleId();
        articleCallback = articleResponse.getCallback();
        if (StringUtil.isNotEmpty(articleResponse.getHtmlUrl())) {
            Intent intent = new Intent(getActivity(), WebADDetailActivity.class);
            intent.putExtra("url", articleResponse.getHtmlUrl());
            intent.putExtra("data", selectedArticleId);
            intent.putExtra("callBack", articleCallback);
            intent.putExtra("itemType", BehaviorUtil.TYPE_AD);
            startActivity(intent);
        } else {
            ApiManager.getInstance(activity).recordBehavior(messageHandler,
                    BehaviorUtil.buildBehavior(activity, BehaviorUtil.SOURCE_FEED, selectedArticleId, BehaviorUtil.TYPE_AD, articleCallback));
        }
    }

    // 列表数据列表每类样式
    public void bindHomeData(ResponseHomeData responseList) {
        // A cache-backed page replaces all rows, since cached data is a full list rather than the
        // next page.
        if (useLocalCache) {
            items.clear();
        }
        previousSize = items.size();
        advertisingUrl = responseList.getAdvertisingUrl();

        List<MobileArticleResponse> articleResponseList = responseList.getList();
        List<RecommendSubject> recommendSubjectList = responseList.getSubjectList();

        // The tools row is added only when the recommend feed with contentType 0 starts from no
        // rows, so pages added later do not repeat it.
        if (TextUtils.isEmpty(categoryId)
                && contentType == 0
                && items.size() == 0) {// 列表为空时添加首条
            HomeMultiItem itemSearch = new HomeMultiItem();
            itemSearch.setItemType(HomeMultiItem.TYPE_TOOLS);
            items.add(itemSearch);
        }

        // 首页推荐有banner时,添加到列表的第一条
        if (TextUtils.isEmpty(categoryId)
                && responseList.getBanners() != null
                && responseList.getBanners().size() > 0) {
            HomeMultiItem itemBanner = new HomeMultiItem();
            itemBanner.setListBanner(responseList.getBanners());
            itemBanner.setItemType(HomeMultiItem.TYPE_BANNER);// 文章列表Banner
            items.add(0, itemBanner);
        }

        // 热点视频
        if (responseList.getVideoList() != null && responseList.getVideoList().size() > 0) {
            HomeMultiItem itemVideo = new HomeMultiItem();
            itemVideo.setItemType(HomeMultiItem.TYPE_VIDEO_HOME);
            itemVideo.setListVideo(responseList.getVideoList());
            items.add(itemVideo);
        }

        // 需求供给
        if (responseList.getDemandList() != null && responseList.getDemandList().size() > 0) {
            HomeMultiItem itemVideo = new HomeMultiItem();
            itemVideo.setItemType(HomeMultiItem.TYPE_NEED_SUPPLY_HOME);
            itemVideo.setDemandList(responseList.getDemandList());
            items.add(itemVideo);
        }

        // For this one fixed category id, a public header row comes first when the list starts
        // empty.
        if (categoryId.equals("5bc5a9166bab56c673ed880c")
                && items.size() == 0) {
            HomeMultiItem emptyLoading = new HomeMultiItem();
            emptyLoading.setItemType(HomeMultiItem.TYPE_PUBLIC_HEADER);
            items.add(emptyLoading);
        }

        // Each server article becomes at most one row, except type 15, which becomes a subject
        // block, and types 14 and 16, which can be skipped.
        for (int i = 0; i < articleResponseList.size(); i++) {
            HomeMultiItem multiItem = new HomeMultiItem();
            multiItem.setMobileArticleResponse(articleResponseList.get(i));
            // contentType 1 uses the recommend typing rules even when a categoryId is set.
            if (StringUtil.isEmpty(categoryId) || contentType == 1) {// 推荐页面
                // Type 11 picks the video ad layout when it has a video url and the plain ad
                // layout otherwise.
                if (articleResponseList.get(i).getType() == 11) {
                    if (TextUtils.isEmpty(articleResponseList.get(i).getVideoUrl())) {
                        multiItem.setItemType(HomeMultiItem.TYPE_AD);
                    } else {
                        multiItem.setItemType(HomeMultiItem.TYPE_VIDEO_AD);
                    }
                } else if (articleResponseList.get(i).getType() == 12) {
                    multiItem.setItemType(HomeMultiItem.TYPE_BACK_AD);
                } else if (articleResponseList.get(i).getType() == 15) {
                    // 专题: 标题条目后跟每篇专题文章
                    if (recommendSubjectList != null && recommendSubjectList.size() > 0) {
                        MobileArticleResponse response = new MobileArticleResponse();
                        HomeMultiItem headerItem = new HomeMultiItem();
                        headerItem.setMobileArticleResponse(response);
                        headerItem.setItemType(HomeMultiItem.TYPE_SPECIAL_NEWS_DIVDER);
                        items.add(headerItem);
                        for (int j = 0; j < recommendSubjectList.size(); j++) {
                            response = new MobileArticleResponse();
                            RecommendSubject subject = recommendSubjectList.get(j);
                            response.setTitle(subject.getArticleTitle());
                            response.setArticleId(subject.getArticleId());
                            response.setType(subject.getArticleType());
                            response.setOrigin(subject.getArticleOrigin());
                            List<String> pics = new ArrayList<>();
                            pics.add(subject.getArticleFocusImg());
                            response.setFocusImg(pics);
                            response.setPicCount(subject.getArticlePicCount());
                            response.setVideoDuration(subject.getArticleVideoDuration());
                            response.setSubjectId(subject.getSubjectId());
                            response.setSubjectTitle(subject.getSubjectTitle());
                            response.setCreateTime(subject.getArticleCreateTime());
                            response.setHtmlUrl(subject.getHtmlUrl());
                            response.setSupportNumber(subject.getSupportNumber());
                            HomeMultiItem subjectItem = new HomeMultiItem();
                            subjectItem.setMobileArticleResponse(response);
                            subjectItem.setItemType(HomeMultiItem.TYPE_SPECIAL_NEWS);//文章
                            items.add(subjectItem);
                        }
                    }
                    continue;
                } else if (articleResponseList.get(i).getType() == 16) {
                    // A type-16 article becomes a hot account row only when the page carries
                    // hot-user data; the row then shows the first user's article instead of the
                    // server article.
                    if (responseList.getHotUserRecommend() == null || responseList.getHotUserRecommend().size() <= 0) {
                        continue;
                    } else {
                        multiItem.setItemType(HomeMultiItem.TYPE_HOT_ACCOUNT);//热门号推荐
                        multiItem.setMobileArticleResponse(responseList.getHotUserRecommend().get(0).getArticle());
                        multiItem.setRecommendHotUserArticles(responseList.getHotUserRecommend());
                    }
                } else if (articleResponseList.get(i).getType() == 14) {
                    continue;
                } else {
                    // 其它
                    multiItem.setItemType(HomeMultiItem.TYPE_ARTICLE);
                }
            } else {  // 频道分页
                // Fixed channel ids choose the layout: the first keeps the ad types and shows the
                // rest as pictures, the next two force video and cover rows, and other channels
                // type ads and use TYPE_OTHER.
                if ("58ca3cede9acc71b34d532e4".equals(categoryId)) {
                    if (articleResponseList.get(i).getType() == 11) {
                        if (TextUtils.isEmpty(articleResponseList.get(i).getVideoUrl())) {
                            multiItem.setItemType(HomeMultiItem.TYPE_AD);
                        } else {
                            multiItem.setItemType(HomeMultiItem.TYPE_VIDEO_AD);
                        }
                    } else if (articleResponseList.get(i).getType() == 12) {
                        multiItem.setItemType(HomeMultiItem.TYPE_BACK_AD);
                    } else {
                        multiItem.setItemType(HomeMultiItem.TYPE_PIC);
                    }
                } else if ("58ca3cede9acc71b34d532e3".equals(categoryId)) {
                    multiItem.setItemType(HomeMultiItem.TYPE_VIDEO);
                } else if ("5adf23ede0731f6eae1e1eb6".equals(categoryId)) {
                    multiItem.setItemType(HomeMultiItem.TYPE_COVER);
                } else {
                    if (articleResponseList.get(i).getType() == 11) {
                        if (TextUtils.isEmpty(articleResponseList.get(i).getVideoUrl())) {
                            multiItem.setItemType(HomeMultiItem.TYPE_AD);
                        } else {
                            multiItem.setItemType(HomeMultiItem.TYPE_VIDEO_AD);
                        }
                    } else if (articleResponseList.get(i).getType() == 12) {
                        multiItem.setItemType(HomeMultiItem.TYPE_BACK_AD);
                    } else {
                        multiItem.setItemType(HomeMultiItem.TYPE_OTHER);
                    }
                }
            }
            items.add(multiItem);
        }
    }

    /**
     * Records the support behavior and sends addSupport together; nothing is sent while loadState
     * is loading, and offline only shows a notice.
     */
    public void submitAgree() {// 点赞
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_SUPPORT, selectedArticleId, agreeArticle.getType(), agreeArticle.getCallback()));
                ApiManager.getInstance(activity).addSupport(messageHandler, UserPrefs.getUserId(activity), selectedArticleId, null, REQUEST_AGREE);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    // 触发首页加载更多分页的列表
    @Override
    public void onLoadMoreRequested() {
        // Load more asks the server, not the cache; offline, neither pageNum nor the request
        // changes.
        useLocalCache = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            pageNum++;
            requestArticles();
            // Posted after the page request, the same event the pull-to-refresh listener posts.
            EventBus.getDefault().post(new IntPairState(1));
        }
    }

    // 查看图片详情
    public void openPicDetail() {
        Intent intent = PicDetailActivity.createIntentWithCallback(activity, selectedArticleId, articleCallback, true);
        intent.putExtra("detail", "");
        startActivity(intent);
    }

    // 查看视频详情
    public void openVideoDetail() {
        // Like openPicDetail, it relies on selectedArticleId and articleCallback being set for the
        // tapped item.
        Intent intent = VideoDetailActivity.newIntent(activity, selectedArticleId, 0, articleCallback, true);
        intent.putExtra("detail", "");
        startActivity(intent);
    }

    // 添加点赞接口成功后的广播
    class AddAgreeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("addagree")) {
                String articleId = intent.getStringExtra("articleid");
                intent.getIntExtra("CoinCount", 0);
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.size() > 0) {
                            if (items.get(i) != null && items.get(i).getMobileArticleResponse() != null) {
                                // Every row with the matching article id is updated, since the
                                // same article can appear in more than one row.
                                if (articleId.equals(items.get(i).getMobileArticleResponse().getArticleId())) {
                                    // A row already marked supported is left alone, so a like
                                    // counted by the REQUEST_AGREE reply is not counted again.
                                    if (!items.get(i).getMobileArticleResponse().isSupport()) {
                                        items.get(i).getMobileArticleResponse().setSupport(true);
                                        items.get(i).getMobileArticleResponse().setSupportNumber(items.get(i).getMobileArticleResponse().getSupportNumber() + 1);
                                        newsAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 查看搜索
    public void openSearch() {
        // Opens search with the same slide-in transition the channel shortcuts use.
        startActivity(new Intent(activity, SearchActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    /**
     * The login bar is shown only on the default feed, and only when the user is not logged in and
     * HomeActivity.loginPromptClosed is false. Closing it sets that flag, which keeps it hidden on later
     * resumes.
     */
    public void updateLoginPrompt() {// 显示更新登录标识
        if (StringUtil.isNotEmpty(categoryId)) {
            loginLayout.setVisibility(View.GONE);
        } else {
            if (UserPrefs.isLoggedIn(activity)) {
                // 已经登录,隐藏登录框
                loginLayout.setVisibility(View.GONE);
            } else {
                if (HomeActivity.loginPromptClosed) {
                    loginLayout.setVisibility(View.GONE);
                } else {
                    // 未登录
                    loginLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Uses a bottom push-in transition, unlike the slide-in used for the other screens.
     */
    public void openLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume so the bar disappears once the user comes back logged in.
        updateLoginPrompt();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters the instance registered in onCreate, before the base class tears down the
        // fragment.
        activity.unregisterReceiver(addAgreeReceiver);
        super.onDestroy();
    }

}
