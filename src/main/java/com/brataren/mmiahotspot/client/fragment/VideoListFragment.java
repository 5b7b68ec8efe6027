/*
 * Shows a paged, pull-to-refresh feed of video and article rows for one channel, plays videos
 * inline, and reports which rows the user has seen. Requests go out through ApiManager with
 * messageHandler, and replies come back to showContent, onNetworkError or onLoadFailed, told apart
 * by request code. The shared loadState field blocks new list, like and follow requests while one
 * is marked as loading. Server items are wrapped as HomeMultiItem rows in the items list that
 * VideoListAdapter renders, and loadedCount and lastCreateTime carry the paging cursor from one
 * request to the next. Two scroll listeners track visible positions: one stops inline playback
 * that leaves the screen and posts header show or hide events, the other collects exposure records
 * into behaviorMap and uploads only positions not reported before.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.event.LoadedFlag;
import com.brataren.mmiahotspot.event.VisibleFlag;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebADDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.VideoListAdapter;
import com.brataren.mmiahotspot.client.listener.FullscreenListener;
import com.brataren.mmiahotspot.client.view.DislikePopupWindow;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.SpaceItemDecoration;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseHomeData;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频列表Fragment
 */

public class VideoListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Anchor view passed to ShareHelper when the share dialog is shown.
     */
    @BindView(R.id.rootlayout)
    LinearLayout rootLayout;
    /**
     * Banner text; on the first load in offline mode it is set to the no-network warning before
     * the banner animates in.
     */
    @BindView(R.id.tv_recommend)
    TextView tvRecommed;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.list_recycler)
    RecyclerView recycler;
    /**
     * Header row holding the search button, shown or hidden in initViews from the "isshow"
     * argument.
     */
    @BindView(R.id.rl_head)
    RelativeLayout rlSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    /**
     * Banner container that showRecommendAnimation grows in and hideRecommendAnimation slides away
     * and hides.
     */
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;

    private Unbinder unbinder;
    private LinearLayoutManager layoutManager;
    private VideoListAdapter adapter;
    /**
     * The same list instance is handed to VideoListAdapter in initAdapter, so rows added here show
     * up once the adapter is notified.
     */
    private List<HomeMultiItem> items;
    /**
     * Set by the adapter's fullscreen listener; onConfigurationChanged and the video click read it
     * to switch fullscreen or pass on the playback position.
     */
    public NormalGSYVideoPlayer player;
    public OrientationUtils orientationUtils;
    /**
     * isVideoPlaying mirrors the last fullscreen flag from the adapter; stopped is set on pause,
     * hide and release, and cleared when the fragment becomes visible.
     */
    public boolean isVideoPlaying,stopped;
    /**
     * True while the device is in landscape during playback; releaseIfOffscreen skips releasing
     * while it is set, so fullscreen playback is not cut off.
     */
    private boolean isLandscape = false;
    /**
     * Passed to both list requests; set from a network check on init and reset, and forced to
     * false before every load-more request.
     */
    private boolean offlineMode = false;
    /**
     * Default channel, replaced in initViews by the "data" argument; addItems picks row types by
     * comparing this value.
     */
    public String channelId = "58ca3cede9acc71b34d532e3";
    /**
     * Read from the "type" argument, which is 0 when absent; the value 1 makes the scroll listener
     * post LoadedFlag instead of VisibleFlag events.
     */
    private int listType;
    /**
     * Besides the header's visibility, chooses getVideoList or getHomeList in loadData and the
     * cache key used in showContent.
     */
    private boolean showSearch = true;
    /**
     * Sent only by getHomeList; it is raised by one on each successful list reply and goes back to
     * 1 on a reset.
     */
    private int page = 1;
    /**
     * Row and article of the last child click; the like, unlike and follow replies update these,
     * so they must be set before those requests are sent.
     */
    private MobileArticleResponse currentArticle;
    private int clickedPosition;
    /**
     * When true, the next successful page is shown with a full refresh instead of a range insert.
     */
    private boolean isFirstLoad;
    /**
     * Set by scrollToTopAndReload; the next first-page reply posts a "tabRefresh" event and clears
     * it.
     */
    private boolean tabRefreshPending = false;
    /**
     * Count of server items received so far, sent as the offset of the next request; 0 marks the
     * first page, which is the one that gets cached.
     */
    private int loadedCount;
    /**
     * createTime of the last item of the previous page, sent with the next request; null asks for
     * the start of the list.
     */
    private Long lastCreateTime;
    /**
     * Makes sure "onPullDownReleasing" is posted once per pull, and only after "onPullingDown" has
     * been posted.
     */
    private boolean pullingDown = false;
    /**
     * Like counter view captured on click so the like and unlike replies can update its icon and
     * number.
     */
    private TextView agreeCountView;
    private GSYVideoManager videoManager;
    /**
     * Running sum of small vertical scroll deltas, cleared whenever it crosses a threshold and an
     * event is posted.
     */
    private int scrollOffset;
    /**
     * Visible range, refreshed only by the first scroll listener's onScrolled and read by its
     * state handler and by releaseIfOffscreen.
     */
    private int firstVisiblePosition, lastVisiblePosition;
    /**
     * Position of the video-ad row marked visible on screen; 0 is treated as no row marked.
     */
    private int visibleVideoIndex;
    /**
     * Exposure records keyed by adapter position; after each report it holds only the positions
     * sent in that report.
     */
    private Map<Integer, BehaviorBean> behaviorMap;
    private BehaviorBean behavior;
    /**
     * Positions already reported, used to drop repeats before the next upload; it only grows until
     * a reset or a retry clears it.
     */
    private List<Integer> previousKeys;
    /**
     * Size of behaviorMap after the last report; a new report is built only when the map has grown
     * past it.
     */
    private int behaviorCount;
    /**
     * Playback position and state returned by the video detail screen in onActivityResult.
     */
    private int playerPosition;
    private int playerState;

    /**
     * Request codes sent with ApiManager calls and matched against holder.requestType in
     * showContent.
     */
    private static final int REQ_LOAD_LIST = 104;
    private static final int REQ_GET_COIN = 105;
    private static final int REQ_FOLLOW = 106;
    private static final int REQ_VIDEO_DETAIL = 201;
    private static final int REQ_HOME_PAGE = 1001;
    private static final int REQ_UNSUPPORT = 1002;
    /**
     * Cover view of the player last reported by the fullscreen listener; the previous one is
     * hidden when a new player starts playing.
     */
    private View playerCoverView;
    private DislikePopupWindow dislikePopup;
    /**
     * Set at the end of initListeners; guards the one-time setup of the recycler and allows lazy
     * loading in onBecomeVisible.
     */
    private boolean initialized = false;
    private VideoAgreeReceiver agreeReceiver;
    /**
     * Inflated once and handed back on every view creation, so bound views and recycler listeners
     * survive the fragment's view being recreated.
     */
    private View cachedView;

    /**
     * Stores the channel under "data" and the search-header switch under "isshow", the keys
     * initViews reads; no "type" is stored, so listType reads as 0.
     */
    public static VideoListFragment newInstance(String channelId, boolean showSearch) {
        VideoListFragment videoFragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString("data", channelId);
        args.putBoolean("isshow", showSearch);
        videoFragment.setArguments(args);
        return videoFragment;
    }

    /**
     * Same as newInstance but also stores "type", which sets listType and with it the kind of
     * header event posted on scroll.
     */
    public static VideoListFragment newInstanceWithType(String channelId, boolean showSearch, int type){
        VideoListFragment videoFragment  = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString("data", channelId);
        args.putBoolean("isshow", showSearch);
        args.putInt("type", type);
        videoFragment.setArguments(args);
        return videoFragment;
    }

    /**
     * Returns the cached view, inflating it only the first time. A View can have only one parent,
     * so it is removed from its old container first; adding it to the new container would
     * otherwise throw.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        if(cachedView == null){
            cachedView = inflater.inflate(R.layout.fragment_videolist, null);
        }
        ViewGroup parent = (ViewGroup)cachedView.getParent();
        if(parent != null){
            parent.removeView(cachedView);
        }
        return cachedView;
    }

    /**
     * Listens on the host activity for "videoaddagree" broadcasts so likes made on other screens
     * show in this list; onDestroyView unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        agreeReceiver = new VideoAgreeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("videoaddagree");
        activity.registerReceiver(agreeReceiver, intentFilter);
    }

    /**
     * Binds the cached view, reads the arguments, sets up the recycler and refresh header and adds
     * the playback scroll listener. The layout manager and header are replaced on every call,
     * while the item decoration and scroll listener are added only before initialized is set,
     * since the cached recycler keeps them.
     */
    @Override
    protected void initViews(View parent) {
        unbinder = ButterKnife.bind(this, cachedView);
        Bundle args = getArguments();
        if (args != null) {
            channelId = args.getString("data");
            showSearch = args.getBoolean("isshow");
            listType = args.getInt("type");
        }
        layoutManager = new LinearLayoutManager(activity);
        recycler.setLayoutManager(layoutManager);
        if (!initialized) {
            recycler.addItemDecoration(new SpaceItemDecoration(10, 0, 0));
        }
        if (showSearch) {
            rlSearch.setVisibility(View.VISIBLE);
        } else {
            rlSearch.setVisibility(View.GONE);
        }
        HotspotRefreshView headerView = new HotspotRefreshView(activity);
        refresh.setHeaderView(headerView);
        // Loading more is driven by the adapter's load-more footer, not by the refresh layout.
        refresh.setEnableLoadmore(false);

        // Added once: a recreated view reuses the cached view, which keeps its listeners.
        if (!initialized)
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set when an idle scroll finds a video-ad row on screen; the release branch below
            // runs only while it is false.
            private boolean handled;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // findFirstVisibleItemPosition gives -1 when nothing is visible, and positions
                // past items.size() are skipped because the list can change between layout and
                // callback.
                if (firstVisiblePosition >= 0) {
                    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                        behavior = new BehaviorBean();
                        if (i < items.size()) {// 防止数据长度不一致
                            HomeMultiItem item = items.get(i);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE&&item.getItemType()==HomeMultiItem.TYPE_VIDEO_AD) {
                                handled = true;
                                // Marks only the first video-ad row found, and only when no video
                                // is playing and the marked index lies outside the visible range.
                                // For example, with rows 3 to 6 visible and visibleVideoIndex 0, a
                                // video ad at 4 is marked because 0 < 3; a second one at 5 is not,
                                // since 4 now lies in range.
                                if (!isVideoPlaying&&(firstVisiblePosition > visibleVideoIndex || lastVisiblePosition < visibleVideoIndex)) {
                                    visibleVideoIndex = i;
                                    item.getMobileArticleResponse().visilbeScreen = true;
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                }
                //如果播放的视频不可见，则停止视频
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !handled && visibleVideoIndex != 0) {
                    isVideoPlaying = false;
                    GSYVideoPlayer.releaseAllVideos();
                    if(player!=null){
                        player.getStartButton().setVisibility(View.GONE);
                    }
                    items.get(visibleVideoIndex).getMobileArticleResponse().visilbeScreen = false;
                    visibleVideoIndex = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only callbacks of at most 100 px count. For example, four downward steps of 90
                // px add up to 360, which passes 330, posts the hide event and clears the sum; one
                // upward step past -50 posts the show event instead.
                if(Math.abs(dy)<=100) {
                    scrollOffset += dy;
                    if (scrollOffset > 330) {
                        scrollOffset = 0;
                        if (listType == 1) {
                            EventBus.getDefault().post(new LoadedFlag(false));
                        } else {
                            EventBus.getDefault().post(new VisibleFlag(false));
                        }
                    }
                    if (scrollOffset < -50) {
                        scrollOffset = 0;
                        if (listType == 1) {
                            EventBus.getDefault().post(new LoadedFlag(true));
                        } else {
                            EventBus.getDefault().post(new VisibleFlag(true));
                        }

                    }
                    // The visible range is taken here, after the threshold checks, so the state
                    // handler and releaseIfOffscreen work from the latest small-step scroll.
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    releaseIfOffscreen();
                }
            }
        });
    }

    //正在播放的视频滑出可见范围时释放
    private void releaseIfOffscreen(){
        int playPos = videoManager.getPlayPosition();
        if (playPos >= 0) {
            String currentPlay = videoManager.getPlayTag();
            if (currentPlay.equals("TAG")) {
                if ((playPos < firstVisiblePosition || playPos > lastVisiblePosition) && !isLandscape) {
                    isVideoPlaying = false;
                    if(orientationUtils!=null) {
                        orientationUtils.setScreenType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        orientationUtils.setEnable(false);
                    }
                    GSYVideoPlayer.releaseAllVideos();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    //初始化数据
    @Override
    protected void initData() {
        videoManager=GSYVideoManager.instance();
        items=new ArrayList<>();
        behaviorMap = new HashMap<>();
        previousKeys = new ArrayList<>();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            offlineMode = false;
        } else {
            offlineMode = true;
        }
        initAdapter();
    }

    /**
     * While a request is marked as loading it only closes the refresh header and returns, so a
     * pending like or follow also blocks a refresh. Otherwise it clears the paging cursor, the
     * exposure state and the marked video, stops playback, checks the network again and loads the
     * first page.
     */
    public void resetAndReload(){
        if (loadState == LoadState.loading) {
            if (refresh != null) {
                refresh.finishRefreshing();
            }
            return;
        }
        page = 1;
        items.clear();
        behaviorMap.clear();
        previousKeys.clear();
        behaviorCount = 0;
        isFirstLoad = true;
        loadedCount = 0;
        lastCreateTime = null;
        visibleVideoIndex=0;
        GSYVideoPlayer.releaseAllVideos();
        offlineMode = !NetworkUtil.isNetworkAvailable(activity);
        loadData();
    }

    /**
     * Jumps to the top before reloading and flags the next first page to post "tabRefresh"; if the
     * reload is skipped because a request is in flight, the flag stays set until a later first
     * load.
     */
    public void scrollToTopAndReload(){
        tabRefreshPending = true;
        recycler.scrollToPosition(0);
        resetAndReload();
    }

    /**
     * Wires pull-to-refresh, the retry click on the loading layout and the exposure scroll
     * listener, then sets initialized, which the guards in initViews and onBecomeVisible rely on.
     */
    @Override
    protected void initListeners() {
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pullingDown = false;
                resetAndReload();
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
                pullingDown = true;
                // Posted on every pulling callback, not just once per pull.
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
        // Retry clears the list, the paging cursor and the exposure state before showing the
        // loading view and requesting again; page and isFirstLoad are left as they are.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items.clear();
                behaviorMap.clear();
                previousKeys.clear();
                behaviorCount = 0;
                loadedCount = 0;
                lastCreateTime = null;
                loadingLayout.showLoading();
                loadData();
            }
        });

        // Added once: a recreated view reuses the cached view, which keeps its listeners.
        if (!initialized)
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the last onScrolled callback; a delta of 0 counts as not downward.
            boolean scrollDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Records an exposure for every visible row except ranking rows and rows
                    // without article data, keyed by position; a repeated position simply replaces
                    // its earlier record.
                    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                        if (firstVisiblePosition == -1) {
                            break;
                        }
                        if (i < items.size()) {// 防止数据长度不一致
                            HomeMultiItem item = items.get(i);
                            behavior = new BehaviorBean();
                            if (item.getItemType() != HomeMultiItem.TYPE_RANKING) {
                                MobileArticleResponse data = item.getMobileArticleResponse();
                                if (data != null) {
                                    behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                    behavior.setIid(data.getArticleId());
                                    behavior.setItype(data.getType());
                                    behavior.setCallback(data.getCallback());
                                    behaviorMap.put(i, behavior);
                                }
                            }
                        }
                    }
                }

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 当前状态为停止滑动
                        if (behaviorMap.size() > behaviorCount) {
                            for (int key : previousKeys) {
                                behaviorMap.remove(key);
                            }
                            behaviorCount = behaviorMap.size();
                            // Uploads only after a downward scroll; the keys are still marked as
                            // reported either way, so rows seen while scrolling up are not sent
                            // later.
                            if (scrollDown && behaviorCount > 0) {
                                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, behaviorMap));
                            }
                            for (Map.Entry<Integer, BehaviorBean> entry : behaviorMap.entrySet()) {
                                previousKeys.add(entry.getKey());
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    scrollDown = true;
                } else {
                    scrollDown = false;
                }
            }
        });
        initialized = true;
    }

    /**
     * Waits 800 ms after a page arrives, then records exposures for the visible rows with the same
     * dedupe as the scroll listener, but uploads whatever the scroll direction. It checks recycler
     * for null because the view can be gone by the time it runs.
     */
    private void reportBehaviorsDelayed() {
        // 延时上报页面和Item曝光行为
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recycler != null) {
                    LinearLayoutManager layoutManager
                            = (LinearLayoutManager) recycler.getLayoutManager();
                    if (layoutManager != null) {
                        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        if (firstVisiblePosition < 0) {
                            return;
                        }
                        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                            behavior = new BehaviorBean();
                            if (i < items.size()) {// 防止数据长度不一致
                                HomeMultiItem item = items.get(i);
                                if (item.getItemType() != HomeMultiItem.TYPE_RANKING) {
                                    MobileArticleResponse data = item.getMobileArticleResponse();
                                    if (data != null) {
                                        behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                        behavior.setIid(data.getArticleId());
                                        behavior.setItype(data.getType());
                                        behavior.setCallback(data.getCallback());
                                        behaviorMap.put(i, behavior);
                                    }
                                }
                            }
                        }

                        if (behaviorMap.size() > behaviorCount) {
                            for (int key : previousKeys) {
                                behaviorMap.remove(key);
                            }
                            behaviorCount = behaviorMap.size();
                            if (behaviorCount > 0) {
                                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, behaviorMap));
                            }
                            for (Map.Entry<Integer, BehaviorBean> entry : behaviorMap.entrySet()) {
                                previousKeys.add(entry.getKey());
                            }

                        }
                    }
                }
            }
        }, 800);
    }

    /**
     * Both branches request 10 items from offset loadedCount after lastCreateTime and mark
     * loadState as loading so a second call waits for the reply. Only getHomeList sends page;
     * getVideoList gets the "cache" suffix that matches the cache key written in showContent.
     */
    private void loadData() {
        if (showSearch) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(activity).getVideoList(messageHandler, UserPrefs.getUserId(activity), loadedCount, 10, lastCreateTime, channelId, REQ_LOAD_LIST, offlineMode, "cache");
                loadState = LoadState.loading;
            }
        } else {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(activity).getHomeList(messageHandler, UserPrefs.getUserId(activity), loadedCount, 10, lastCreateTime, channelId, page, REQ_LOAD_LIST, offlineMode);
                loadState = LoadState.loading;
            }
        }
    }

    /**
     * Closes any progress dialog the share flow left open while another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        ShareHelper.dismissProgressDialog();
    }

    /**
     * Dispatches each reply on its request code. Every branch parses with Gson and moves loadState
     * off loading, except when a list reply arrives after the view or fragment is gone and is
     * dropped unread.
     */
    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQ_LOAD_LIST:
                if (refresh != null && !isDetached()) {
                    refresh.finishRefreshing();
                    ResponseHomeData response = gson.fromJson(holder.responseData, ResponseHomeData.class);
                    // Status 0 is success; page advances at once, and the first page (offset 0) is
                    // cached under the request URL, with "cache" appended for the search-header
                    // list to match loadData.
                    if (response.getStatus() == 0) {
                        page++;
                        if (loadedCount == 0) {
                            //缓存第一页
                            CacheManager cacheManager = CacheManager.getInstance(activity);
                            if (showSearch) {
                                cacheManager.put(holder.url + "cache", holder.md5Key, holder.responseData);
                            } else {
                                cacheManager.put(holder.url, holder.md5Key, holder.responseData);
                            }

                        }
                        List<MobileArticleResponse> dataList = response.getList();
                        // The first page of a load shows the offline banner if needed, posts a
                        // pending tab refresh and redraws the whole list; later pages are inserted
                        // as a range after the existing rows.
                        if (isFirstLoad) {
                            if (offlineMode) {
                                tvRecommed.setText(getResources().getString(R.string.warning_network_none));
                                showRecommendAnimation();
                            }
                            if (tabRefreshPending) {
                                EventBus.getDefault().post("tabRefresh");
                                tabRefreshPending = false;
                            }
                            addItems(dataList);
                            adapter.notifyDataSetChanged();
                            isFirstLoad = false;
                        } else {
                            int startPos = items.size();
                            addItems(dataList);
                            // The second argument is the number of added rows. For example, 10
                            // rows plus 10 new ones calls the method with (10, 10).
                            adapter.notifyItemRangeInserted(startPos, items.size() - startPos);
                        }
                        reportBehaviorsDelayed();
                        // Re-attaches the load-more listener so the footer can request the next
                        // page after the reply.
                        adapter.setOnLoadMoreListener(this,recycler);
                        int size = dataList.size();
                        // The cursor advances by the server item count, not by rows added, because
                        // addItems can skip some types; a page of 10 moves loadedCount from 0 to
                        // 10 even if fewer rows appear. An empty page means the end, and the
                        // footer shows no-more.
                        loadedCount = loadedCount + size;
                        if (size > 0) {
                            lastCreateTime = dataList.get(size - 1).getCreateTime();
                            loadState = LoadState.loadingSuccess;
                            adapter.loadMoreComplete();
                        } else {
                            loadState = LoadState.reachEnd;
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        // Status 1 shows the empty view; any other non-zero status shows the
                        // server message. Either way the footer shows a failure.
                        if (response.getStatus() == 1) {
                            loadingLayout.showEmpty();
                        } else {
                            showToast(response.getMessage());
                        }
                        if (adapter != null) {
                            adapter.loadMoreFail();
                        }
                        loadState = LoadState.loadingFailed;
                    }
                }
                break;

            // Like reply: on success the count is raised by one, the row is marked liked and the
            // captured counter view gets the selected icon and new number; loadState leaves
            // loading so later requests can go out.
            case REQ_GET_COIN:
                ResponseGetCoin responseGetCoin = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseGetCoin.getStatus() == 0) {
                    //更新列表中点赞状态
                    currentArticle.setSupportNumber(currentArticle.getSupportNumber() + 1);
                    currentArticle.setSupport(true);
                    items.get(clickedPosition).setMobileArticleResponse(currentArticle);
                    Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.icon_home_agree_selected);
                    agreeCountView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    agreeCountView.setCompoundDrawablePadding(12);
                    agreeCountView.setText(CountFormatter.formatCount(currentArticle.getSupportNumber()));
                    loadState = LoadState.reachEnd;
                    AppUtils.maybeShowToast(activity, responseGetCoin.getGoldCoin(), getString(R.string.agree_success),
                            getString(R.string.task_liked));
                } else {
                    showToast(responseGetCoin.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;

            // The follow state is true when attentionType is 1; the adapter updates the button it
            // was handed at click time.
            case REQ_FOLLOW:
                ResponseFollow response = gson.fromJson(holder.responseData, ResponseFollow.class);
                if (response.getStatus() == 0 && currentArticle != null) {
                    loadState = LoadState.loadingSuccess;
                    currentArticle.setFollow(response.getAttentionType()==1);
                    adapter.updateFollowState(response.getAttentionType()==1);
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(response.getMessage());
                }
                break;

            // Unlike reply mirrors the like reply: the count drops by one and the plain icon is
            // restored; a failed unlike shows no message.
            case REQ_UNSUPPORT:
                ResponseGetCoin unSupportResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (unSupportResponse.getStatus() == 0) {
                    currentArticle.setSupportNumber(currentArticle.getSupportNumber() - 1);
                    currentArticle.setSupport(false);
                    items.get(clickedPosition).setMobileArticleResponse(currentArticle);
                    Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.icon_support);
                    agreeCountView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    agreeCountView.setCompoundDrawablePadding(12);
                    agreeCountView.setText(CountFormatter.formatCount(currentArticle.getSupportNumber()));
                    loadState = LoadState.reachEnd;
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;

            // Reports the coins earned from this reply only when the count is above zero.
            case 1007:
                ResponseGetCoin responseShare = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if(responseShare.getGoldCoin()>0){
                    AppUtils.reportEventWithValue(activity, responseShare.getGoldCoin(),getString(R.string.task_shared));
                }
                break;
        }
    }

    /**
     * Wraps each server item as a row whose view type depends on the channel and the item's type
     * code; items skipped with continue never reach the list. For example, with an empty
     * channelId, type 11 with a video URL becomes TYPE_VIDEO_AD, type 11 without one TYPE_AD, and
     * type 15 is dropped.
     */
    private void addItems(List<MobileArticleResponse> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            HomeMultiItem multiItem = new HomeMultiItem();
            multiItem.setMobileArticleResponse(dataList.get(i));
            if(StringUtil.isEmpty(channelId)){
                if (dataList.get(i).getType() == 11) {
                    if(TextUtils.isEmpty(dataList.get(i).getVideoUrl())){
                        multiItem.setItemType(HomeMultiItem.TYPE_AD);
                    }else {
                        multiItem.setItemType(HomeMultiItem.TYPE_VIDEO_AD);
                    }
                } else if (dataList.get(i).getType() == 12) {
                    multiItem.setItemType(HomeMultiItem.TYPE_BACK_AD);
                }else if(dataList.get(i).getType() == 14){
                    multiItem.setItemType(HomeMultiItem.TYPE_RANKING);
                }else if(dataList.get(i).getType() == 15){
                    continue;
                }else {
                    multiItem.setItemType(HomeMultiItem.TYPE_ARTICLE);
                }
            }else if("58ca3cede9acc71b34d532e4".equals(channelId)){
                if(dataList.get(i).getType()==11){
                    multiItem.setItemType(HomeMultiItem.TYPE_AD);
                }else if(dataList.get(i).getType() == 12){
                    multiItem.setItemType(HomeMultiItem.TYPE_BACK_AD);
                }else {
                    multiItem.setItemType(HomeMultiItem.TYPE_PIC);
                }
            }else if("58ca3cede9acc71b34d532e3".equals(channelId)){
                if (dataList.get(i).getType() == 11) {
                    if(TextUtils.isEmpty(dataList.get(i).getVideoUrl())){
                        multiItem.setItemType(HomeMultiItem.TYPE_AD);
                    }else {
                        multiItem.setItemType(HomeMultiItem.TYPE_VIDEO_AD);
                    }
                }else if(dataList.get(i).getType()==12){
                    multiItem.setItemType(HomeMultiItem.TYPE_BACK_AD);
                }else if(dataList.get(i).getType() == 14){
                    multiItem.setItemType(HomeMultiItem.TYPE_RANKING);
                }else if(dataList.get(i).getType() == 15){
                    continue;
                }else {
                    multiItem.setItemType(HomeMultiItem.TYPE_ARTICLE);
                }
            }else if("5adf23ede0731f6eae1e1eb6".equals(channelId)){
                multiItem.setItemType(HomeMultiItem.TYPE_COVER);
            }else{
                //普通频道列表
                if (dataList.get(i).getType() == 11) {
                    multiItem.setItemType(HomeMultiItem.TYPE_AD);
                } else if (dataList.get(i).getType() == 12) {
                    multiItem.setItemType(HomeMultiItem.TYPE_BACK_AD);
                } else {
                    multiItem.setItemType(HomeMultiItem.TYPE_OTHER);
                }
            }
            items.add(multiItem);
        }
    }

    /**
     * Builds the adapter over the shared items list and attaches it with the load-more footer,
     * fullscreen, row-click and child-click handling.
     */
    private void initAdapter() {
        adapter = new VideoListAdapter(R.layout.view_homepage_new_video, items,
                messageHandler, ((BaseActivity)activity).dataManager);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recycler);
        recycler.setAdapter(adapter);

        adapter.setVideoListener(new FullscreenListener() {
            @Override
            public void onFullscreenChanged(NormalGSYVideoPlayer player, boolean isFullscreen, OrientationUtils orientationUtils, View coverView) {
                isVideoPlaying=isFullscreen;
                if(playerCoverView != null&&isVideoPlaying){
                    playerCoverView.setVisibility(View.GONE);
                }
                playerCoverView=coverView;
                VideoListFragment.this.player =player;
                VideoListFragment.this.orientationUtils=orientationUtils;
                VideoListFragment.this.orientationUtils.setEnable(false);
                VideoListFragment.this.orientationUtils.setRotateWithSystem(false);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only ad rows react to a tap on the row itself; other rows respond through their
                // child views.
                switch (adapter.getItemViewType(position)) {
                    case HomeMultiItem.TYPE_AD:
                    case HomeMultiItem.TYPE_VIDEO_AD:
                        openArticle(position);
                        break;
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps let through by ClickUtil store the row and article first, since the reply
                // handlers later update them.
                if (ClickUtil.isClickAllowed()){
                    clickedPosition = position;
                    currentArticle = items.get(position).getMobileArticleResponse();
                    Intent intent;
                    switch (view.getId()) {
                        case R.id.tv_video_origin:
                        case R.id.iv_head:
                            // 跳转到个人主页
                            intent = HomePageActivity.createIntent(activity, currentArticle.getUserId(), 0);
                            startActivityForResult(intent, REQ_HOME_PAGE);
                            activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                            break;
                        case R.id.iv_video_more:
                            currentArticle = items.get(position).getMobileArticleResponse();
                            clickedPosition = position;
                            // 展示分享视图
                            if (NetworkUtil.isNetworkAvailable(activity)) {
                                showShareDialog();
                            } else {
                                showToast(getResources().getString(R.string.warning_network_none));
                            }
                            break;
                        case R.id.tv_video_agree:
                            // The counter view is kept so the like or unlike reply can update it
                            // when it arrives.
                            agreeCountView = (TextView) view.findViewById(R.id.tv_video_agree);
                            supportArticle();
                            break;
                        case R.id.btn_follow:
                            // Not logged in opens the login screen instead; a logged-in follow is
                            // sent only when no request is loading, and the adapter is handed the
                            // button to update.
                            boolean isLogin = UserPrefs.isLoggedIn(activity);
                            if (!isLogin) {
                                intent = new Intent(activity, LoginActivity.class);
                                startActivity(intent);
                                activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                            } else {
                                if (loadState != LoadState.loading) {
                                    ApiManager.getInstance(activity).followUser(messageHandler, UserPrefs.getUserId(activity),
                                            currentArticle.getUserId(), 1, REQ_FOLLOW);
                                    loadState = LoadState.loading;
                                    VideoListFragment.this.adapter.setFollowView((TextView)view.findViewById(R.id.btn_follow));
                                }
                            }
                            break;
                        case R.id.rl_video:
                            currentArticle = items.get(position).getMobileArticleResponse();
                            clickedPosition = position;
                            int currentPostion = 0;
                            // With no stored player the row's own player is taken and the detail
                            // screen starts at 0; otherwise the current playback position is
                            // passed so playback can continue there.
                            if(player==null){
                                player = items.get(position).getPlayer();
                            }else {
                                currentPostion=player.getCurrentPositionWhenPlaying();
                            }
                            intent = VideoDetailActivity.newIntent(activity,currentArticle.getArticleId(),currentPostion, currentArticle.getCallback(), true);
                            intent.putExtra("detail","");
                            startActivityForResult(intent, REQ_VIDEO_DETAIL);
                            break;
                        case R.id.view_cover:
                            openArticle(position);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Rows with an HTML URL open in the web detail screen with the article id and callback; rows
     * without one only record a click behavior and do not open anything.
     */
    private void openArticle(int position) {
        MobileArticleResponse response=items.get(position).getMobileArticleResponse();
        String articleId = response.getArticleId();
        CallBackBean callBackBean = response.getCallback();
        if(StringUtil.isNotEmpty(response.getHtmlUrl())){
            Intent intent = new Intent(getActivity(), WebADDetailActivity.class);
            intent.putExtra("url", response.getHtmlUrl());
            intent.putExtra("data", articleId);
            intent.putExtra("callBack",  callBackBean);
            intent.putExtra("itemType", BehaviorUtil.TYPE_VIDEO);
            startActivity(intent);
        } else {
            ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, articleId, BehaviorUtil.TYPE_VIDEO, callBackBean));
        }
    }

    /**
     * Records a support behavior, then sends unlike if the article is already liked and like
     * otherwise; the reply code tells showContent which way to update the count. It relies on
     * currentArticle and agreeCountView set by the child click, and does nothing while another
     * request is loading.
     */
    public void supportArticle() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_SUPPORT,
                        currentArticle.getArticleId(), BehaviorUtil.ITEM_TYPE_SUPPORT, currentArticle.getCallback()));
                if(currentArticle.isSupport()){
                    ApiManager.getInstance(activity).cancelSupport(messageHandler,UserPrefs.getUserId(activity),
                            currentArticle.getArticleId(),null,REQ_UNSUPPORT);
                }else{
                    ApiManager.getInstance(activity).addSupport(messageHandler, UserPrefs.getUserId(activity),
                            currentArticle.getArticleId(),null,REQ_GET_COIN);
                }
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Builds the share content from the article of the last child click, so it needs
     * currentArticle set first.
     */
    public void showShareDialog() {
        ShareContentBean shareContentBean = new ShareContentBean();
        shareContentBean.setShareText(currentArticle.getDescribe());
        shareContentBean.setShareTitle(currentArticle.getTitle());
        // Takes the first focus image; without one the share gets no image URL (ShareHelper then
        // uses the app icon).
        shareContentBean.setImgUrl(currentArticle.getFocusImg() != null && currentArticle.getFocusImg().size() > 0 ? currentArticle.getFocusImg().get(0) : null);
        shareContentBean.setUrl(currentArticle.getShareUrl());
        shareContentBean.setArticleId(currentArticle.getArticleId());
        shareContentBean.setType(currentArticle.getType());
        shareContentBean.setCallback(currentArticle.getCallback());
        ShareHelper.showShareDialog(activity, rootLayout, shareContentBean, messageHandler, ((BaseActivity)activity).dataManager);
    }

    /**
     * Click handler bound by ButterKnife; only the search button is wired to it.
     */
    @OnClick({R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                //打开搜索页面
                openSearch();
                break;
            default:
                break;
        }
    }

    // 打开搜索界面
    public void openSearch() {
        Intent intent = new Intent(activity, SearchActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    /**
     * With rows already shown, only the footer shows a failure and the list stays; with nothing
     * loaded, the base class's load-failed handling takes over the page.
     */
    @Override
    public void onNetworkError(Message msg) {
        if (refresh != null) {
            refresh.finishRefreshing();
        }
        loadState = LoadState.networkError;
        if (loadedCount > 0) {
            adapter.loadMoreFail();
        } else {
            super.onLoadFailed(msg);
        }
    }

    /**
     * Unlike onNetworkError, it uses the footer whenever the adapter exists, so the base handling
     * runs only before initAdapter.
     */
    @Override
    public void onLoadFailed(Message msg) {
        if (refresh != null) {
            refresh.finishRefreshing();
        }
        loadState = LoadState.loadingFailed;
        if (adapter != null) {
            adapter.loadMoreFail();
        } else {
            super.onLoadFailed(msg);
        }
    }

    /**
     * During active playback, landscape opens fullscreen if it is not already open and portrait
     * leaves it, with isLandscape tracking which applies. Otherwise it leaves any open fullscreen
     * and drops the orientation listener. The playback branch uses player without a null check,
     * relying on the fullscreen listener having set it whenever isVideoPlaying is true.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isVideoPlaying&&!stopped) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!player.isIfCurrentIsFullscreen()) {
                    player.setRotateViewAuto(true);
                    player.startWindowFullscreen(activity, true,true);
                }
                isLandscape = true;
            } else {
                if (player.isIfCurrentIsFullscreen()){
                    NormalGSYVideoPlayer.backFromWindowFull(activity);
                    int playPos = videoManager.getPlayPosition();
                    if (playPos >= 0&&orientationUtils!=null) {
                        orientationUtils.setEnable(false);
                        orientationUtils.setRotateWithSystem(false);
                    }
                }
                isLandscape = false;
            }
        } else {
            if (player != null && player.isIfCurrentIsFullscreen()) {
                NormalGSYVideoPlayer.backFromWindowFull(activity);
            }
            if (orientationUtils != null) {
                orientationUtils.releaseListener();
                orientationUtils.setRotateWithSystem(false);
            }
        }
    }

    /**
     * Releases video before unbinding the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseVideo();
        unbinder.unbind();
    }

    //收起提示
    @Override
    public void onReachEnd(Message msg) {
        super.onReachEnd(msg);
        hideRecommendAnimation();
    }

    //释放视频资源
    public void releaseVideo(){
        stopped = true;
        if(orientationUtils!=null) {
            orientationUtils.releaseListener();
        }
        GSYVideoPlayer.releaseAllVideos();
    }

    /**
     * Grows the banner from its centre while fading it in over 200 ms, making it visible as the
     * animation starts. When the animation ends, message 4 goes to messageHandler after 3000 ms.
     */
    private void showRecommendAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(200);
        rlRecommend.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                rlRecommend.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                Message message = Message.obtain();
                message.what = 4;
                messageHandler.sendMessageDelayed(message, 3000);
            }
        });
    }

    //收起动画
    private void hideRecommendAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -1f);
        translateAnimation.setDuration(500);
        rlRecommend.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                rlRecommend.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Load-more always asks the network, so offlineMode is cleared; with no connection it only
     * shows a toast and sends nothing.
     */
    @Override
    public void onLoadMoreRequested() {
        offlineMode = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadData();
        } else {
            showToastResId(R.string.warning_network_error);
        }
    }

    /**
     * Pauses playback and marks the fragment stopped so configuration changes do not open
     * fullscreen.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopped = true;
        GSYVideoManager.onPause();
    }

    //不可见时回收视频资源
    @Override
    protected void onBecomeHidden() {
        super.onBecomeHidden();
        stopped = true;
        isVideoPlaying=false;
        if (orientationUtils != null) {
            orientationUtils.setEnable(false);
            orientationUtils.releaseListener();
            orientationUtils.setRotateWithSystem(false);
        }
        GSYVideoPlayer.releaseAllVideos();
    }

    /**
     * Clears the stopped and playing flags, and lazy loads once, only after the listeners are set
     * up.
     */
    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        stopped = false;
        isVideoPlaying=false;
        if(needLoad&&initialized){
            lazyLoad();
            needLoad = false;
        }
    }

    /**
     * Marks the next reply as a first load so the whole list is redrawn, then shows the loading
     * view and requests data.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        isFirstLoad = true;
        loadingLayout.showLoading();
        loadData();
    }

    /**
     * Unregisters the receiver added in onCreate.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.unregisterReceiver(agreeReceiver);
    }

    /**
     * Matches the broadcast article id against every row; only rows not yet liked are marked
     * liked, raised by one and rebound, with a toast for each such row.
     */
    class VideoAgreeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("videoaddagree")){
                String articleId = intent.getStringExtra("articleid");
                if(items!=null&&items.size()>0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (articleId.equals(items.get(i).getMobileArticleResponse().getArticleId())) {
                            if(!items.get(i).getMobileArticleResponse().isSupport()){
                                items.get(i).getMobileArticleResponse().setSupport(true);
                                items.get(i).getMobileArticleResponse().setSupportNumber(items.get(i).getMobileArticleResponse().getSupportNumber()+1);
                                adapter.notifyItemChanged(i);
                                showToast(getString(R.string.agree_success));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A detail screen closing with result 200 and player state 2 makes the stored player seek to
     * the returned position on its next start. A home page closing with 200 applies the returned
     * follow flag to the clicked row and redraws the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_VIDEO_DETAIL&&resultCode == 200) {
            playerPosition = data.getIntExtra("position", 0);
            playerState = data.getIntExtra("playerState", 0);
            Logger.d((Object) ("playerPosition:" + playerPosition+"&&"+playerState));
            if (player!=null&&playerState==2) {
                player.setSeekOnStart(playerPosition);
            }else{
                Logger.d((Object) "playerList:null");
            }
        }else if(requestCode == REQ_HOME_PAGE&&resultCode ==200){
            boolean attention = data.getBooleanExtra("follow", false);
            items.get(clickedPosition).getMobileArticleResponse().setFollow(attention);
            adapter.notifyDataSetChanged();
        }
    }
}
