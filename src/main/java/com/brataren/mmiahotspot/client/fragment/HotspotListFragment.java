/*
 * Shows one channel's paginated news feed in a pull-to-refresh RecyclerView and routes every tap
 * on it to a detail screen, a popup or a server call. loadData sends a home-list request through
 * ApiManager, and the reply arrives in showContent on messageHandler. There addHomeData turns each
 * article into a typed HomeMultiItem and appends it to items, the list the adapter reads directly.
 * The paging cursor (dataOffset, lastCreateTime, pageNumber) and the inherited loadState are
 * shared by refresh, load-more, retry and the like and follow actions. Exposure events for visible
 * rows are batched in behaviorMap, and positions already reported are kept in reportedKeys so they
 * are not sent twice.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.TopImage;
import com.brataren.mmiahotspot.bean.recommend.RecommendHotUserArticle;
import com.brataren.mmiahotspot.bean.sepcial.RecommendSubject;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.HotUserListActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.PublicOrganizationActivity;
import com.brataren.mmiahotspot.client.activity.PublicPersonActivity;
import com.brataren.mmiahotspot.client.activity.PublicRankingActivity;
import com.brataren.mmiahotspot.client.activity.PublishArticleActivity;
import com.brataren.mmiahotspot.client.activity.PublishPromptActivity;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.activity.SpecialNewsActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebADDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebTaskActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.NewsListAdapter;
import com.brataren.mmiahotspot.client.listener.FullscreenListener;
import com.brataren.mmiahotspot.client.view.DislikePopupWindow;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.PublishTypePopupWindow;
import com.brataren.mmiahotspot.event.VisibleFlag;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.model.http.response.ResponseHomeData;
import com.brataren.mmiahotspot.model.http.response.recommend.ResponseRecommendUser;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.StringUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Gets activity, messageHandler, loadingLayout, needLoad and the mutable loadState from its
 * superclass; loadState is assigned here, so it is an inherited field. Implementing
 * RequestLoadMoreListener lets the adapter call onLoadMoreRequested when its load-more footer
 * becomes visible.
 */
public class HotspotListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request codes travel with each request and come back in RequestHolder.requestType, which is
     * how showContent tells the responses apart. REQUEST_PICK_IMAGE is passed to the image picker
     * rather than to ApiManager.
     */
    private static final int REQUEST_HOME_LIST = 101;
    private static final int REQUEST_AGREE = 104;
    private static final int REQUEST_FOLLOW = 1003;
    private static final int REQUEST_RECOMMEND_USER = 1114;
    private static final int REQUEST_PICK_IMAGE = 102;

    /**
     * Kept across view recreation, so createContentView inflates the layout at most once per
     * fragment instance.
     */
    private View rootView;
    private AddAgreeReceiver addAgreeReceiver;
    /**
     * Written by the click handlers before openPicDetail, openVideoDetail or agreeArticle run,
     * because those methods read it instead of taking a parameter.
     */
    private String selectedArticleId = "";
    /**
     * Starts at 0, so the first lazyLoad increment sends page 1. Each load-more adds one, and
     * refresh or the retry click sets it back to 1.
     */
    private int pageNumber = 0;
    /**
     * Set by refresh and cleared by showContent after a refresh reply, telling that reply to
     * replace the list instead of appending to it.
     */
    private boolean refreshing = false;
    /**
     * Passed to getHomeList, and also makes a refreshed reply show the no-network banner instead
     * of the recommendation banner.
     */
    private boolean noNetwork = false;
    /**
     * Set in initListeners; onBecomeVisible will not lazy-load before views and listeners exist.
     */
    private boolean initialized = false;
    /**
     * Set by scrollToTopAndRefresh. The next home-list success, network error or load failure
     * posts the "tabRefresh" event once and clears it.
     */
    private boolean tabRefreshPending = false;
    /**
     * Ensures "onPullDownReleasing" is posted once per pull gesture, and only after at least one
     * "onPullingDown" callback.
     */
    private boolean pullingDown = false;
    /**
     * The row index and article of a pending like; the REQUEST_AGREE reply updates exactly this
     * row, so a second like must not start before the reply arrives, which loadState prevents.
     */
    private int agreePosition;
    private MobileArticleResponse agreeArticle;

    public String channelId = "";
    /**
     * Callback of the last tapped item, handed to the detail screens and to behavior records.
     */
    private CallBackBean callBack;
    /**
     * Exposure records keyed by adapter position, collected while rows are visible and sent in
     * batches.
     */
    private Map<Integer, BehaviorBean> behaviorMap;
    /**
     * Scratch bean reassigned for every visible position in both exposure loops.
     */
    private BehaviorBean behavior;
    /**
     * Size of behaviorMap after the last report, after already-reported keys were removed; a new
     * report is sent only when the map grows past it.
     */
    private int behaviorCount;
    /**
     * Positions already sent as exposures since the last reset; they are removed from behaviorMap
     * before each new report.
     */
    private List<Integer> reportedKeys;

    /**
     * Mirrors the fullscreen flag from the adapter's video listener; while true, scrolling does
     * not switch the tracked video ad.
     */
    private boolean videoPlaying;
    /**
     * Orientation helper received from the adapter's video callback; its orientation handling is
     * disabled on receipt.
     */
    private OrientationUtils orientationUtils;
    /**
     * Position of the video ad currently flagged visible; 0 is used to mean no ad is tracked.
     */
    private int videoPosition;
    /**
     * Player reported by the last fullscreen callback, whose start button is hidden when its ad
     * scrolls away.
     */
    private NormalGSYVideoPlayer videoPlayer;
    private PublishTypePopupWindow publishPopup;
    /**
     * Row index remembered for follow and recommended-user replies, which call notifyItemChanged
     * on it.
     */
    private int clickedPosition = -1;
    /**
     * Held in a field so the popup's own callbacks can dismiss it.
     */
    private DislikePopupWindow dislikePopup;


    /**
     * The channel id is stored under "data" and read back in initData. An empty id selects the
     * recommended-feed layout and the special type handling in addHomeData.
     */
    public static HotspotListFragment newInstance(String channelId) {
        HotspotListFragment homeNewsFragment = new HotspotListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", channelId);
        homeNewsFragment.setArguments(bundle);
        return homeNewsFragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // A view can have only one parent, and returning one that is still attached to the old
        // container would fail when it is added again. So the cached view is detached first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hotspot, null);
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for "addagree" broadcasts from other screens so a like made elsewhere updates
        // this list without a reload.
        addAgreeReceiver = new AddAgreeReceiver();
        IntentFilter addAgreeFilter = new IntentFilter();
        addAgreeFilter.addAction("addagree");
        // Registration failures are ignored so fragment creation still succeeds; the receiver is
        // unregistered in onDestroy.
        try {
            activity.registerReceiver(addAgreeReceiver, addAgreeFilter);
        } catch (Exception ignored) {
        }
    }

    /**
     * Public so code holding the fragment can reach the list; scrollToTopAndRefresh checks it for
     * null because it is only set in initViews.
     */
    public RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private RelativeLayout recommendLayout;
    private TextView recommendText;
    private LinearLayout publishLayout;

    @Override
    protected void initViews(View contentView) {
        // setTargetView tells the refresh layout which child it scrolls, so pull-down works over
        // the RecyclerView.
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.rootLayout);
        refreshLayout = (TwinklingRefreshLayout) contentView.findViewById(R.id.refresh);
        recommendLayout = (RelativeLayout) contentView.findViewById(R.id.rl_recommend);
        recommendText = (TextView) contentView.findViewById(R.id.tv_recommend);
        publishLayout = (LinearLayout) contentView.findViewById(R.id.ll_publish);
        refreshLayout.setTargetView(recyclerView);
    }

    @Override
    protected void initData() {
        // The publish button is visible only for user types 1 and 2 and hidden for every other
        // value.
        com.orhanobut.logger.Logger.d("UserType:" + UserPrefs.getRdType(activity));
        if (UserPrefs.getRdType(activity) == 1 || UserPrefs.getRdType(activity) == 2) {
            publishLayout.setVisibility(View.VISIBLE);
        } else {
            publishLayout.setVisibility(View.GONE);
        }
        // Reads the id stored by newInstance; without arguments channelId stays empty, which means
        // the recommended feed.
        Bundle data = getArguments();
        if (data != null) {
            channelId = data.getString("data");
        }
        // items must exist before initAdapter, which lazyLoad calls, because the adapter is built
        // around this same list object.
        behaviorMap = new HashMap<>();
        items = new ArrayList<>();
        reportedKeys = new ArrayList<>();

        // The refresh header's wording is changed only for the recommended feed; other channels
        // keep the view's default texts.
        HotspotRefreshView hotspotRefreshView = new HotspotRefreshView(activity);
        if (StringUtil.isEmpty(channelId)) {
            hotspotRefreshView.setRefreshingStr("正在推荐...");
            hotspotRefreshView.setPullDownStr("下拉推荐...");
            hotspotRefreshView.setReleaseRefreshStr("释放推荐...");
        }
        refreshLayout.setHeaderView(hotspotRefreshView);
        // The refresh layout's own load-more is turned off because paging comes from the adapter's
        // load-more footer.
        refreshLayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initListeners() {

        // Publishing needs a logged-in user; otherwise the login screen opens instead of the menu.
        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserPrefs.isLoggedIn(activity)) {
                    openLogin();
                } else {
                    showPublishMenu();
                }
            }
        });

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // A completed pull ends the gesture, so pullingDown is cleared before the reload so no
            // release event is posted afterwards.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pullingDown = false;
                refresh();
            }

            // Posts a plain string event on every pull step. Listeners receive many of these per
            // gesture but only one "onPullDownReleasing".
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float pullDistance) {
                super.onPullingDown(refreshLayout, pullDistance);
                pullingDown = true;
                EventBus.getDefault().post("onPullingDown");
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float pullDistance) {
                super.onPullDownReleasing(refreshLayout, pullDistance);
                if (pullingDown) {
                    EventBus.getDefault().post("onPullDownReleasing");
                    pullingDown = false;
                }
            }
        });

        // 异常控件的点击刷新事件
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            // The retry view resets the list, exposure state and paging cursor exactly as a first
            // load would, and it requests page 1 directly instead of incrementing.
            @Override
            public void onClick(View v) {
                items.clear();
                behaviorMap.clear();
                reportedKeys.clear();
                behaviorCount = 0;
                dataOffset = 0;
                lastCreateTime = null;
                pageNumber = 1;
                loadingLayout.showLoading();
                loadData();
            }
        });

        // Marks setup as done for onBecomeVisible. Change animations are turned off next so
        // notifyItemChanged redraws a row in place without the default cross-fade.
        initialized = true;

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Drives two features: exposure reporting and video-ad visibility when scrolling stops,
        // and header show/hide events from the accumulated scroll distance.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Recomputed on every state change; true only when the list is idle and a video ad
            // lies in the visible range.
            private boolean hasVideoVisible;


            // Direction of the last onScrolled call; the exposure batch is sent only when that
            // last movement was dy >= 0.
            boolean up = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The visible range is scanned on every state change, not only on idle, so
                // exposures gathered while dragging are kept in behaviorMap for the next idle
                // report.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                hasVideoVisible = false;
                if (layoutManager != null) {
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();

                    if (firstItemPosition >= 0) {
                        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                            // A fresh bean for each position, so entries already stored in
                            // behaviorMap are never mutated by later iterations.
                            behavior = new BehaviorBean();
                            if (i < items.size()) {
                                HomeMultiItem homeMultiItem = items.get(i);
                                // Video-ad visibility is decided only when scrolling stops, so ads
                                // passed during a fling are not started.
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    if (homeMultiItem.getItemType() == HomeMultiItem.TYPE_VIDEO_AD) {
                                        hasVideoVisible = true;
                                        // A new ad is tracked only outside fullscreen and when the
                                        // previous position is off-screen. Example: visible 3..6
                                        // with videoPosition 0 takes the ad at 4; an ad at 6 in
                                        // the same pass is skipped because 4 now lies inside 3..6.
                                        if (!videoPlaying && (firstItemPosition > videoPosition || lastItemPosition < videoPosition)) {
                                            videoPosition = i;
                                            homeMultiItem.getMobileArticleResponse().visilbeScreen = true;
                                            adapter.notifyItemChanged(i);
                                        }
                                    }
                                }
                                // Header rows report their TopImage. Ranking, public-header and
                                // special-news divider rows carry no reportable article and are
                                // skipped, and every other type reports its article.
                                if (homeMultiItem.getItemType() == HomeMultiItem.TYPE_HEADER) {
                                    TopImage topImage = homeMultiItem.getTopImage();
                                    if (topImage != null) {
                                        behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                        behavior.setIid(topImage.getArticleId());
                                        behavior.setItype(topImage.getType());
                                        behavior.setCallback(topImage.getCallback());
                                        behaviorMap.put(i, behavior);
                                    }
                                } else if (homeMultiItem.getItemType() != HomeMultiItem.TYPE_RANKING && homeMultiItem.getItemType() != HomeMultiItem.TYPE_PUBLIC_HEADER && homeMultiItem.getItemType() != HomeMultiItem.TYPE_SPECIAL_NEWS_DIVDER) {
                                    MobileArticleResponse article = homeMultiItem.getMobileArticleResponse();
                                    if (article != null) {
                                        behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                        behavior.setIid(article.getArticleId());
                                        behavior.setItype(article.getType());
                                        behavior.setCallback(article.getCallback());
                                        behaviorMap.put(i, behavior);
                                    }
                                }
                            }
                        }
                    }
                    // Only the idle state triggers a video release or an exposure report; dragging
                    // and settling just keep collecting.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // No video ad is visible but one is tracked, so all players are
                            // released, the start button is hidden, the row's flag is cleared and
                            // tracking resets to 0.
                            if (!hasVideoVisible && videoPosition != 0) {
                                videoPlaying = false;
                                GSYVideoPlayer.releaseAllVideos();
                                if (videoPlayer != null) {
                                    videoPlayer.getStartButton().setVisibility(View.GONE);
                                }
                                items.get(videoPosition).getMobileArticleResponse().visilbeScreen = false;
                                videoPosition = 0;
                            }
                            // Example: map {0,1,2} with count 0 sends three and records them.
                            // Scrolling to 2..4 gives {0..4}; 5 > 3, so 0,1,2 are dropped, 3 and 4
                            // are sent, and count becomes 2.
                            if (behaviorMap.size() > behaviorCount) {
                                Iterator iterator = reportedKeys.iterator();
                                while (iterator.hasNext()) {
                                    behaviorMap.remove(iterator.next());
                                }
                                behaviorCount = behaviorMap.size();
                                // With no upward movement, the keys are still added to
                                // reportedKeys below, so those positions will not be reported
                                // later.
                                if (up && behaviorCount > 0)
                                    ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, behaviorMap));

                                for (Map.Entry<Integer, BehaviorBean> entry : behaviorMap.entrySet()) {
                                    reportedKeys.add(entry.getKey());
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            // Accumulated dy since the last header event; 330 px of net downward-content scroll
            // hides it, and 50 px back the other way shows it.
            private int scrollDistance = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy>0表示向下滑动
                up = dy >= 0;

                // Example: moves of 200 and 150 reach 350 > 330, which posts VisibleFlag(false)
                // and restarts from 0; a following -60 then crosses -50 and posts
                // VisibleFlag(true).
                scrollDistance += dy;
                if (scrollDistance > 330) {
                    scrollDistance = 0;
                    EventBus.getDefault().post(new VisibleFlag(false));
                }
                if (scrollDistance < -50) {
                    scrollDistance = 0;
                    EventBus.getDefault().post(new VisibleFlag(true));
                }

            }
        });
    }

    @Override
    protected void onBecomeVisible() {
        // needLoad comes from the superclass; it is cleared after loading so this runs at most
        // once while it stays false.
        if (needLoad && initialized) {
            lazyLoad();
            // 这里需要将needLoad设置成false，否则会重复请求
            needLoad = false;
        }
    }

    /**
     * First load: pageNumber goes 0 to 1, a new adapter is created around items, the offline state
     * is recorded and the full-screen loading view is shown until the reply.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        pageNumber++;
        initAdapter();
        noNetwork = !NetworkUtil.isNetworkAvailable(activity);
        loadingLayout.showLoading();
        loadData();
    }


    /**
     * Resets the cursor and exposure tracking before asking for the first page again. pageNumber
     * is reset only when online, so an offline refresh sends the old page number with noNetwork
     * set.
     */
    public void refresh() {
        videoPosition = 0;
        refreshing = true;
        dataOffset = 0;
        lastCreateTime = null;
        if (behaviorMap != null) {
            behaviorMap.clear();
        }
        if (reportedKeys != null) {
            reportedKeys.clear();
        }
        behaviorCount = 0;
        noNetwork = !NetworkUtil.isNetworkAvailable(activity);
        if (NetworkUtil.isNetworkAvailable(activity)) {
            pageNumber = 1;
        }
        // loadData sends nothing while a request is in flight, but refreshing stays true, so the
        // next home-list reply is still treated as a refresh.
        loadData();
    }

    /**
     * Scrolls first so the new first page is seen from the top; tabRefreshPending makes the reply
     * or failure post "tabRefresh".
     */
    public void scrollToTopAndRefresh() {
        tabRefreshPending = true;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        refresh();
    }

    /**
     * Every successful reply comes here with a RequestHolder in msg.obj; requestType selects the
     * parser and how the list is updated.
     */
    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int type = requestHolder.requestType;
        Gson gson = new Gson();
        ResponseHomeData data;
        switch (type) {
            // Skipped entirely when refreshLayout is null, which leaves loadState unchanged.
            case REQUEST_HOME_LIST:
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                    data = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseHomeData.class);
                    if (data != null && data.getStatus() == 0) {
                        // Only the first page (dataOffset 0) is written to the cache, under the
                        // request url and md5Key.
                        if (dataOffset == 0) {
                            CacheManager.getInstance(activity).put(requestHolder.url, requestHolder.md5Key, requestHolder.responseData);
                        }
                        // Old items are cleared only when the new page has articles, so an empty
                        // refresh reply keeps the current list on screen.
                        if (refreshing) {
                            if (data.getList().size() != 0) {
                                items.clear();
                            }
                            if (tabRefreshPending) {
                                EventBus.getDefault().post("tabRefresh");
                                tabRefreshPending = false;
                            }
                            addHomeData(data);
                            // A reply served from cache, or sent while offline, shows the
                            // no-network warning; an online reply shows the recommendation banner,
                            // but only in the recommended feed.
                            if (noNetwork || requestHolder.fromCache) {
                                recommendText.setText(getResources().getString(R.string.warning_network_none));
                                AppUtils.showWithAnimation(recommendLayout, messageHandler);
                            } else {
                                if (StringUtil.isEmpty(channelId)) {
                                    recommendText.setText("「热点快报」又为您推荐了10条新内容");
                                    AppUtils.showWithAnimation(recommendLayout, messageHandler);
                                }
                            }
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            refreshing = false;
                        } else {
                            // Appending: rows are inserted from the old size. Example: 20 items
                            // plus 11 new rows notifies range 20..30, a count of 11.
                            int dataSize = items.size();
                            addHomeData(data);
                            if (adapter != null)
                                adapter.notifyItemRangeInserted(dataSize, items.size() - dataSize);
                        }
                        // Queues a delayed exposure report for rows that became visible without
                        // any scrolling.
                        reportVisibleBehavior();
                        // The listener is registered again after each page because load-more
                        // completion state is tied to it in the adapter.
                        if (adapter != null)
                            adapter.setOnLoadMoreListener(this, recyclerView);
                        // The optional home image is posted as an event object for any EventBus
                        // subscriber.
                        if (data.getHomeImage() != null)
                            EventBus.getDefault().post(data.getHomeImage());
                        // The background is decoded at screen size. The callback checks isAdded
                        // again because the fragment may detach before the bitmap arrives, and
                        // getResources needs an attached fragment.
                        if (isAdded() && StringUtil.isNotEmpty(data.getBackgroundAdvertisementImage())) {
                            RequestOptions options = new RequestOptions().centerCrop()
                                    .placeholder(R.mipmap.bg_home_ad)
                                    .error(R.mipmap.bg_home_ad);
                            Glide.with(activity)
                                    .asBitmap()
                                    .load(data.getBackgroundAdvertisementImage())
                                    .apply(options)
                                    .into(new SimpleTarget<Bitmap>(AppUtils.getScreenWidth(activity), CountFormatter.getScreenHeight(activity)) {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            if (!isAdded()) {
                                                return;
                                            }
                                            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                                            recyclerView.setBackground(drawable);
                                        }
                                    });
                        }

                        // The cursor advances by raw article count, not by added rows. Example: 10
                        // articles make dataOffset 10 for the next request, and lastCreateTime
                        // becomes the last article's creation time.
                        List<MobileArticleResponse> articles = data.getList();
                        int size = articles.size();
                        dataOffset += size;
                        if (articles.size() != 0) {
                            lastCreateTime = articles.get(size - 1).getCreateTime();
                            loadState = LoadState.loadingSuccess;
                            if (adapter != null)
                                adapter.loadMoreComplete();
                        } else {
                            // An empty page ends paging; loadMoreEnd(true) asks the adapter to
                            // hide the footer instead of showing an end message.
                            loadState = LoadState.reachEnd;
                            if (adapter != null)
                                adapter.loadMoreEnd(true);
                        }
                    } else {
                        // Status 1 shows the empty state; other statuses show the server's
                        // message; a reply that cannot be parsed shows nothing. All three mark the
                        // load as failed.
                        if (data != null && data.getStatus() == 1) {
                            loadingLayout.showEmpty();
                        } else if (data != null) {
                            showToast(data.getMessage());
                        }
                        adapter.loadMoreFail();
                        loadState = LoadState.loadingFailed;
                    }
                }
                break;
            // On success the remembered article gets one more support and is marked supported;
            // writing it back into its row and notifying refreshes the count on screen.
            case REQUEST_AGREE:
                ResponseEmpty responseEmpty = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                if (responseEmpty.getStatus() == 0) {
                    agreeArticle.setSupportNumber(agreeArticle.getSupportNumber() + 1);
                    agreeArticle.setSupport(true);
                    items.get(agreePosition).setMobileArticleResponse(agreeArticle);
                    adapter.notifyItemChanged(agreePosition);
                    loadState = LoadState.loadingSuccess;
                    showToast(getString(R.string.agree_success));
                } else {
                    showToast(responseEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            // The server's new attention type is written into the remembered user, and the row at
            // clickedPosition is redrawn with it.
            case REQUEST_FOLLOW:
                ResponseFollow responseFollow = gson.fromJson(requestHolder.responseData, ResponseFollow.class);
                if (responseFollow.getStatus() == 0 && followUser != null) {
                    loadState = LoadState.loadingSuccess;
                    followUser.setAttentionType(responseFollow.getAttentionType());
                    adapter.notifyItemChanged(clickedPosition);
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(responseFollow.getMessage());
                }
                break;
            // A non-empty reply replaces the row's user list in place and shows the first user's
            // article; an empty or failed reply leaves the row unchanged.
            case REQUEST_RECOMMEND_USER:
                ResponseRecommendUser responseRecommendUser = gson.fromJson(requestHolder.responseData, ResponseRecommendUser.class);
                if (responseRecommendUser.getStatus() == 0 && responseRecommendUser.getRespData() != null && responseRecommendUser.getRespData().size() > 0) {
                    items.get(clickedPosition).getRecommendHotUserArticles().clear();
                    items.get(clickedPosition).getRecommendHotUserArticles().addAll(responseRecommendUser.getRespData());
                    items.get(clickedPosition).setMobileArticleResponse(responseRecommendUser.getRespData().get(0).getArticle());
                    adapter.notifyItemChanged(clickedPosition);
                }
                break;
            default:
                break;
        }
    }

    // 列表加载后延时上报当前可见条目的曝光
    private void reportVisibleBehavior() {
        // findFirst/LastVisibleItemPosition reflect the last finished layout, so the 800 ms delay
        // lets freshly notified rows be laid out first. The scan matches the scroll listener's
        // idle branch but runs no video logic.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (firstItemPosition >= 0) {
                        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                            // Uses the same per-type rules as the scroll listener, so header,
                            // article and skipped rows are reported the same way from both paths.
                            behavior = new BehaviorBean();
                            if (i < items.size()) {
                                HomeMultiItem homeMultiItem = items.get(i);
                                if (homeMultiItem.getItemType() == HomeMultiItem.TYPE_HEADER) {
                                    TopImage topImage = homeMultiItem.getTopImage();
                                    if (topImage != null) {
                                        behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                        behavior.setIid(topImage.getArticleId());
                                        behavior.setItype(topImage.getType());
                                        behavior.setCallback(topImage.getCallback());
                                        behaviorMap.put(i, behavior);
                                    }
                                } else if (homeMultiItem.getItemType() != HomeMultiItem.TYPE_RANKING && homeMultiItem.getItemType() != HomeMultiItem.TYPE_PUBLIC_HEADER && homeMultiItem.getItemType() != HomeMultiItem.TYPE_SPECIAL_NEWS_DIVDER) {
                                    MobileArticleResponse article = homeMultiItem.getMobileArticleResponse();
                                    if (article != null) {
                                        behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                        behavior.setIid(article.getArticleId());
                                        behavior.setItype(article.getType());
                                        behavior.setCallback(article.getCallback());
                                        behaviorMap.put(i, behavior);
                                    }
                                }
                            }
                        }
                        // Same growth check and removal of reported keys as on idle scroll, so a
                        // row seen here is not sent again by the scroll listener.
                        if (behaviorMap.size() > behaviorCount) {
                            Iterator iterator = reportedKeys.iterator();
                            while (iterator.hasNext()) {
                                behaviorMap.remove(iterator.next());
                            }
                            behaviorCount = behaviorMap.size();
                            // Unlike the scroll path, no direction check applies, because no
                            // scroll happened.
                            if (behaviorCount > 0)
                                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, behaviorMap));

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
     * Paging has ended, so the recommendation banner is slid away.
     */
    @Override
    public void onReachEnd(Message msg) {
        super.onReachEnd(msg);
        AppUtils.slideOutAndHide(recommendLayout);
    }

    /**
     * The request is over, so the refresh header is stopped whether or not a refresh was running.
     */
    @Override
    public void onNetworkError(Message msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        loadState = LoadState.networkError;
        // With nothing loaded yet, the superclass shows its full-screen error; with data on
        // screen, only the load-more footer shows the failure.
        if (dataOffset == 0) {
            super.onNetworkError(msg);
        } else {
            if (adapter != null)
                adapter.loadMoreFail();
        }
        // A pending tab refresh is reported even on failure, so its listener is never left
        // waiting.
        if (tabRefreshPending) {
            EventBus.getDefault().post("tabRefresh");
            tabRefreshPending = false;
        }
    }

    /**
     * Mirrors onNetworkError but records loadingFailed instead of networkError.
     */
    @Override
    public void onLoadFailed(Message msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        loadState = LoadState.loadingFailed;
        if (dataOffset == 0) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null)
                adapter.loadMoreFail();
        }
        if (tabRefreshPending) {
            EventBus.getDefault().post("tabRefresh");
            tabRefreshPending = false;
        }
    }

    /**
     * Articles received since the last reset; 0 means the next reply is a first page, which
     * controls caching and error display.
     */
    private int dataOffset;

    /**
     * Creation time of the last received article, sent as the paging anchor; null asks for the
     * newest page.
     */
    private Long lastCreateTime;

    /**
     * loadState allows one request from this fragment at a time. Each request asks for 10 articles
     * and passes a fixed id string with the user, offset, anchor and page.
     */
    public void loadData() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getHomeList(messageHandler, UserPrefs.getUserId(activity), dataOffset, 10, lastCreateTime,
                    "5ae136d0e0731f20c43b3a94", pageNumber, REQUEST_HOME_LIST, noNetwork);
            loadState = LoadState.loading;
        }
    }

    /**
     * Replaced on every lazyLoad; handlers that call it directly assume lazyLoad has already run.
     */
    private NewsListAdapter adapter;
    public LinearLayout rootLayout;
    /**
     * The same list object the adapter displays, so every change here must be followed by a notify
     * call on the adapter.
     */
    private List<HomeMultiItem> items;
    /**
     * The user a follow request is for; the REQUEST_FOLLOW reply writes the new attention type
     * into it.
     */
    private HomeRecommendBean followUser;

    /**
     * The dislike control is enabled only for one fixed channel id; channelId must be non-null
     * here, and it is, because it defaults to "" and is replaced only from the arguments.
     */
    public void initAdapter() {
        adapter = new NewsListAdapter(items, true);
        if (channelId.equals("5ae136d0e0731f20c43b3a94")) {
            adapter.setShowDislike(true);
        } else {
            adapter.setShowDislike(false);
        }
        // The footer view is set before the listener so the load-more row uses this layout.
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // The adapter reports fullscreen changes; the flag stops the scroll listener from
        // switching video ads during fullscreen playback.
        adapter.setVideoListener(new FullscreenListener() {
            @Override
            public void onFullscreenChanged(NormalGSYVideoPlayer gsyVideoPlayer, boolean fullscreen, OrientationUtils orientationUtils, View otherView) {
                videoPlaying = fullscreen;
                videoPlayer = gsyVideoPlayer;
                HotspotListFragment.this.orientationUtils = orientationUtils;
                orientationUtils.setEnable(false);
            }
        });

        // Taps are throttled by ClickUtil, then routed by view type, and for article rows also by
        // the article's type code.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    switch (adapter.getItemViewType(position)) {
                        case HomeMultiItem.TYPE_ARTICLE:
                        case HomeMultiItem.TYPE_OTHER:
                        case HomeMultiItem.TYPE_SPECIAL_NEWS:
                        case HomeMultiItem.TYPE_HOT_ACCOUNT:
                            MobileArticleResponse article = items.get(position).getMobileArticleResponse();
                            selectedArticleId = article.getArticleId();
                            callBack = article.getCallback();
                            // Codes 1, 2 and 8 open the web article page, 3 the picture page and 4
                            // the video page; other codes do nothing.
                            switch (article.getType()) {
                                case 1:
                                case 2:
                                case 8:
                                    startActivity(WebArticleDetailActivity.createIntentWithType(activity, selectedArticleId, article.getHtmlUrl(), article.getType(), article.getCallback(), false));
                                    break;
                                case 3:
                                    openPicDetail();
                                    break;
                                case 4:
                                    openVideoDetail();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // Picture and video rows open their detail pages without checking the
                        // article's type code.
                        case HomeMultiItem.TYPE_PIC: {
                            MobileArticleResponse picArticle = items.get(position).getMobileArticleResponse();
                            selectedArticleId = picArticle.getArticleId();
                            callBack = picArticle.getCallback();
                            openPicDetail();
                            break;
                        }
                        case HomeMultiItem.TYPE_VIDEO: {
                            MobileArticleResponse videoArticle = items.get(position).getMobileArticleResponse();
                            selectedArticleId = videoArticle.getArticleId();
                            callBack = videoArticle.getCallback();
                            openVideoDetail();
                            break;
                        }
                        case HomeMultiItem.TYPE_COVER: {
                            MobileArticleResponse channelArticle = items.get(position).getMobileArticleResponse();
                            selectedArticleId = channelArticle.getArticleId();
                            callBack = channelArticle.getCallback();
                            startActivity(WebArticleDetailActivity.createIntentWithType(activity, selectedArticleId, channelArticle.getHtmlUrl(), channelArticle.getType(), channelArticle.getCallback(), false));
                            break;
                        }
                        // Both ad row types share openArticleAt, which opens the ad page or only
                        // records a click.
                        case HomeMultiItem.TYPE_AD:
                        case HomeMultiItem.TYPE_VIDEO_AD:
                            openArticleAt(position);
                            break;
                        // Header rows use the TopImage's type code; besides the article codes, 11,
                        // 12 and 7 open an ad, a task page or a brand page.
                        case HomeMultiItem.TYPE_HEADER:
                            TopImage topImage = items.get(position).getTopImage();
                            selectedArticleId = topImage.getArticleId();
                            callBack = topImage.getCallback();
                            switch (topImage.getType()) {
                                case 1:
                                case 2:
                                case 8:
                                    startActivity(WebArticleDetailActivity.createIntentWithType(activity, selectedArticleId, topImage.getHtmlUrl(), topImage.getType(), topImage.getCallback(), false));
                                    break;
                                case 3:
                                    openPicDetail();
                                    break;
                                case 4:
                                    openVideoDetail();
                                    break;
                                // An ad with a URL opens the ad page; without one only a click
                                // behavior is recorded.
                                case 11:
                                    if (StringUtil.isNotEmpty(topImage.getHtmlUrl())) {
                                        Intent intent = new Intent(getActivity(), WebADDetailActivity.class);
                                        intent.putExtra("url", topImage.getHtmlUrl());
                                        intent.putExtra("data", selectedArticleId);
                                        intent.putExtra("callBack", topImage.getCallback());
                                        intent.putExtra("itemType", BehaviorUtil.TYPE_AD);
                                        startActivity(intent);
                                    } else {
                                        ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, selectedArticleId, BehaviorUtil.TYPE_AD, callBack));
                                    }
                                    break;
                                // Saves a usage record through the host activity's data manager,
                                // so the host must be a BaseActivity or the cast fails.
                                case 12:
                                    ((BaseActivity) activity).dataManager.saveRecord("8-2-8");
                                    startActivity(WebTaskActivity.createIntent(activity, topImage.getHtmlUrl() + "\\?userId=" + UserPrefs.getUserId(activity)));

                                    break;
                                // The brand page gets an empty "detail" extra, like the picture
                                // and video pages below.
                                case 7:
                                    Intent intent = WebBrandDetailActivity.buildIntentWithCallback(activity, selectedArticleId, topImage.getHtmlUrl(), topImage.getCallback(), true);
                                    intent.putExtra("detail", "");
                                    startActivity(intent);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // Same as the ad branch, but the ad page receives the big-image item type
                        // instead of the generic ad type.
                        case HomeMultiItem.TYPE_BACK_AD:
                            selectedArticleId = items.get(position).getMobileArticleResponse().getArticleId();
                            callBack = items.get(position).getMobileArticleResponse().getCallback();
                            if (StringUtil.isNotEmpty(items.get(position).getMobileArticleResponse().getHtmlUrl())) {
                                Intent intent = new Intent(getActivity(), WebADDetailActivity.class);
                                intent.putExtra("url", items.get(position).getMobileArticleResponse().getHtmlUrl());
                                intent.putExtra("data", selectedArticleId);
                                intent.putExtra("callBack", items.get(position).getMobileArticleResponse().getCallback());
                                intent.putExtra("itemType", BehaviorUtil.ITEM_AD_BIG_IMAGE);
                                startActivity(intent);
                            } else {
                                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, selectedArticleId, BehaviorUtil.TYPE_AD, callBack));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // Clicks on child views in a row; selectedArticleId is refreshed first whenever the row
        // has an article.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    if (items != null && items.get(position).getMobileArticleResponse() != null) {
                        selectedArticleId = items.get(position).getMobileArticleResponse().getArticleId();
                    }
                    switch (view.getId()) {
                        case R.id.view_cover:
                            openArticleAt(position);
                            break;

                        // All dislike buttons open the same popup, built from the article's
                        // origin.
                        case R.id.tv_article_dislike:
                        case R.id.tv_news_dislike:
                        case R.id.tv_pic_dislike:
                        case R.id.tv_video_dislike:
                        case R.id.tv_dislike_one:
                        case R.id.tv_dislike_two:
                            // position and response are captured when the popup opens, and
                            // items.remove(position) uses that index on submit.
                            MobileArticleResponse response = items.get(position).getMobileArticleResponse();
                            dislikePopup = new DislikePopupWindow(activity, response.getOrigin(), new DislikePopupWindow.DislikeListener() {
                                @Override
                                public void onSubmit(List<String> checkedList) {
                                    // Selected reasons are joined with no separator, e.g.
                                    // ["a","b"] becomes "ab". An empty selection shows a hint and
                                    // keeps the popup open.
                                    if (checkedList != null) {
                                        if (checkedList.size() == 0) {
                                            showToast("请至少选择一个");
                                        } else {
                                            StringBuilder value = new StringBuilder();
                                            for (String item : checkedList) {
                                                value.append(item);
                                            }
                                            ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildDislike(activity, response.getArticleId(), value.toString(), response.getCategoryId(), response.getType(), callBack));
                                            // Removing the row shifts every later index, so the
                                            // whole list is rebound rather than a single row.
                                            items.remove(position);
                                            adapter.notifyDataSetChanged();
                                            showToast("反馈成功，将减少该类推荐");
                                            if (dislikePopup != null)
                                                dislikePopup.dismiss();
                                        }
                                    }
                                }

                                @Override
                                public void onClose() {
                                    if (dislikePopup != null)
                                        dislikePopup.dismiss();
                                }
                            });
                            dislikePopup.setAnimationStyle(R.style.home_pop_style);
                            dislikePopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                            break;
                        // The row's first recommended user is followed, and the same value is
                        // passed when the reply arrives.
                        case R.id.btn_follow:
                            clickedPosition = position;
                            followUser = items.get(position).getRecommendHotUserArticles().get(0).getUser();
                            // Attention type 0 sends action 1, any other value sends 2. loadState
                            // blocks a second request while one is pending.
                            if (!UserPrefs.isLoggedIn(activity)) {
                                openLogin();
                            } else if (loadState != LoadState.loading) {
                                ApiManager.getInstance(activity).followUser(messageHandler, UserPrefs.getUserId(activity), items.get(position).getRecommendHotUserArticles().get(0).getUser().getUserId()
                                        , items.get(position).getRecommendHotUserArticles().get(0).getUser().getAttentionType() == 0 ? 1 : 2, REQUEST_FOLLOW);
                                loadState = LoadState.loading;
                            }
                            break;
                        // Opens the profile of the row's first recommended user.
                        case R.id.rl_recommend_title:
                            startActivity(HomePageActivity.createIntent(activity, items.get(position).getRecommendHotUserArticles().get(0).getUser().getUserId(), 0));
                            break;
                        // Every replace button fetches new recommended users; the reply refills
                        // the row at clickedPosition.
                        case R.id.tv_replace_no_image:
                        case R.id.tv_replace_one_image:
                        case R.id.tv_replace_three_image:
                        case R.id.tv_replace_big_image:
                        case R.id.tv_replace_video:
                        case R.id.tv_replace_recommend_two:
                            clickedPosition = position;
                            ApiManager.getInstance(activity).getRecommend(messageHandler, REQUEST_RECOMMEND_USER);
                            break;
                        // Opens the subject page with the id and title copied into the row's
                        // article by addHomeData.
                        case R.id.ll_special_news_more:
                        case R.id.ll_special_title:
                        case R.id.tv_special_line:
                            Intent intent = new Intent(getContext(), SpecialNewsActivity.class);
                            intent.putExtra("id", items.get(position).getMobileArticleResponse().getSubjectId());
                            intent.putExtra("title", items.get(position).getMobileArticleResponse().getSubjectTitle());
                            startActivity(intent);
                            break;
                        // Entries of the public header row each open a fixed screen.
                        case R.id.tv_public_organization:
                            openActivity(PublicOrganizationActivity.class);
                            break;
                        case R.id.tv_public_person:
                            openActivity(PublicPersonActivity.class);
                            break;
                        case R.id.tv_public_ranking:
                            openActivity(PublicRankingActivity.class);
                            break;
                        // A row already supported only shows a notice; otherwise agreeArticle uses
                        // the agreePosition and agreeArticle set just before.
                        case R.id.tv_pic_agree:
                            agreePosition = position;
                            agreeArticle = items.get(position).getMobileArticleResponse();
                            if (agreeArticle.isSupport()) {
                                showToast(getResources().getString(R.string.had_support));
                            } else {
                                agreeArticle();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Clicks inside the recommended-user strip; the user and position are stored first because
        // the follow reply reads them.
        adapter.setOnRecommendClickListener(new NewsListAdapter.RecommendClickListener() {
            @Override
            public void onRecommendClick(HomeRecommendBean user, int position, View view) {
                followUser = user;
                clickedPosition = position;
                // The whole card opens the profile, the button follows or unfollows with the same
                // rules as the row button, and "more" opens the user list.
                switch (view.getId()) {
                    case R.id.layout:
                        startActivity(HomePageActivity.createIntent(activity, user.getUserId(), 0));
                        break;
                    case R.id.btn_follow:
                        if (!UserPrefs.isLoggedIn(activity)) {
                            openLogin();
                        } else if (loadState != LoadState.loading) {
                            ApiManager.getInstance(activity).followUser(messageHandler, UserPrefs.getUserId(activity), user.getUserId(), user.getAttentionType() == 0 ? 1 : 2, REQUEST_FOLLOW);
                            loadState = LoadState.loading;
                        }
                        break;
                    case R.id.more_layout:
                        openActivity(HotUserListActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Shared by ad rows and cover clicks. It sets the selection fields and then either opens the
     * ad page or records a click when the ad has no URL.
     */
    private void openArticleAt(int position) {
        MobileArticleResponse response = items.get(position).getMobileArticleResponse();
        selectedArticleId = response.getArticleId();
        callBack = response.getCallback();
        // The generic ad item type is sent here, unlike the big-image back ad branch.
        if (StringUtil.isNotEmpty(response.getHtmlUrl())) {
            Intent intent = new Intent(getActivity(), WebADDetailActivity.class);
            intent.putExtra("url", response.getHtmlUrl());
            intent.putExtra("data", selectedArticleId);
            intent.putExtra("callBack", callBack);
            intent.putExtra("itemType", BehaviorUtil.TYPE_AD);
            startActivity(intent);
        } else {
            ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, selectedArticleId, BehaviorUtil.TYPE_AD, callBack));
        }
    }

    /**
     * Appends one reply's rows to items. The layout depends on channelId and, for some channels,
     * on each article's type code.
     */
    public void addHomeData(ResponseHomeData data) {
        List<MobileArticleResponse> articles = data.getList();
        List<RecommendSubject> subjects = data.getSubjectList();
        TopImage topImage = data.getTopImage();
        // Any reply that carries a top image adds a header row, including replies appended by
        // load-more.
        if (topImage != null) {
            HomeMultiItem topImageItem = new HomeMultiItem();
            topImageItem.setTopImage(topImage);
            topImageItem.setItemType(HomeMultiItem.TYPE_HEADER);
            items.add(topImageItem);
        }
        // The public header row is added for one fixed channel id, and only when the list is empty
        // at that point.
        if (channelId.equals("5bc5a9166bab56c673ed880c") && items.size() == 0) {
            HomeMultiItem homeMultiItem = new HomeMultiItem();
            homeMultiItem.setItemType(HomeMultiItem.TYPE_PUBLIC_HEADER);
            items.add(homeMultiItem);
        }
        // Example for the recommended feed: types [1,15,14,16] with two subjects and no hot users
        // give ARTICLE, DIVIDER, SPECIAL, SPECIAL; codes 14 and 16 add nothing.
        for (int i = 0; i < articles.size(); i++) {
            HomeMultiItem multiItem = new HomeMultiItem();
            multiItem.setMobileArticleResponse(articles.get(i));
            // An empty channelId is the recommended feed, which alone handles codes 14, 15 and 16.
            if (StringUtil.isEmpty(channelId)) {
                // Code 11 becomes a video ad when it has a video URL and a plain ad when it does
                // not; code 12 becomes a back ad.
                if (articles.get(i).getType() == 11) {
                    if (TextUtils.isEmpty(articles.get(i).getVideoUrl())) {
                        multiItem.setItemType(HomeMultiItem.TYPE_AD);
                    } else {
                        multiItem.setItemType(HomeMultiItem.TYPE_VIDEO_AD);
                    }
                } else if (articles.get(i).getType() == 12) {
                    multiItem.setItemType(HomeMultiItem.TYPE_BACK_AD);
                } else if (articles.get(i).getType() == 14) {
                    // Code 14 never produces a row.
                    continue;
                } else if (articles.get(i).getType() == 15) {
                    // Code 15 adds a divider plus one special-news row per subject, built from
                    // subject fields; its own article is not added.
                    if (subjects != null && subjects.size() > 0) {
                        MobileArticleResponse subjectMobile = new MobileArticleResponse();
                        HomeMultiItem item_title = new HomeMultiItem();
                        item_title.setMobileArticleResponse(subjectMobile);
                        item_title.setItemType(HomeMultiItem.TYPE_SPECIAL_NEWS_DIVDER);
                        items.add(item_title);
                        for (int j = 0; j < subjects.size(); j++) {
                            MobileArticleResponse mobileArticleResponse = new MobileArticleResponse();
                            RecommendSubject subjectInfo = subjects.get(j);
                            mobileArticleResponse.setTitle(subjectInfo.getArticleTitle());
                            mobileArticleResponse.setArticleId(subjectInfo.getArticleId());
                            mobileArticleResponse.setType(subjectInfo.getArticleType());
                            mobileArticleResponse.setOrigin(subjectInfo.getArticleOrigin());
                            List<String> focusImgs = new ArrayList<>();
                            focusImgs.add(subjectInfo.getArticleFocusImg());
                            mobileArticleResponse.setFocusImg(focusImgs);
                            mobileArticleResponse.setPicCount(subjectInfo.getArticlePicCount());
                            mobileArticleResponse.setVideoDuration(subjectInfo.getArticleVideoDuration());
                            mobileArticleResponse.setSubjectId(subjectInfo.getSubjectId());
                            mobileArticleResponse.setSubjectTitle(subjectInfo.getSubjectTitle());
                            mobileArticleResponse.setCreateTime(subjectInfo.getArticleCreateTime());
                            mobileArticleResponse.setHtmlUrl(subjectInfo.getHtmlUrl());
                            mobileArticleResponse.setSupportNumber(subjectInfo.getSupportNumber());
                            HomeMultiItem item = new HomeMultiItem();
                            item.setMobileArticleResponse(mobileArticleResponse);
                            item.setItemType(HomeMultiItem.TYPE_SPECIAL_NEWS);
                            items.add(item);
                        }
                    }
                    // Without subjects, code 15 adds nothing.
                    continue;
                } else if (articles.get(i).getType() == 16) {
                    // Code 16 becomes the hot-account row, showing the first recommended user's
                    // article, only when the reply has recommendations.
                    if (data.getHotUserRecommend() != null && data.getHotUserRecommend().size() > 0) {
                        multiItem.setItemType(HomeMultiItem.TYPE_HOT_ACCOUNT);
                        multiItem.setMobileArticleResponse(data.getHotUserRecommend().get(0).getArticle());
                        multiItem.setRecommendHotUserArticles(data.getHotUserRecommend());
                    } else {
                        continue;
                    }
                } else {
                    multiItem.setItemType(HomeMultiItem.TYPE_ARTICLE);
                }
            } else if ("58ca3cede9acc71b34d532e4".equals(channelId)) {
                // In this fixed channel, everything that is not an ad is shown as a picture row.
                if (articles.get(i).getType() == 11) {
                    if (TextUtils.isEmpty(articles.get(i).getVideoUrl())) {
                        multiItem.setItemType(HomeMultiItem.TYPE_AD);
                    } else {
                        multiItem.setItemType(HomeMultiItem.TYPE_VIDEO_AD);
                    }
                } else if (articles.get(i).getType() == 12) {
                    multiItem.setItemType(HomeMultiItem.TYPE_BACK_AD);
                } else {
                    multiItem.setItemType(HomeMultiItem.TYPE_PIC);
                }
            } else if ("58ca3cede9acc71b34d532e3".equals(channelId)) {
                // Two further fixed channels show every article as a video row or a cover row,
                // with no ad handling.
                multiItem.setItemType(HomeMultiItem.TYPE_VIDEO);
            } else if ("5adf23ede0731f6eae1e1eb6".equals(channelId)) {
                multiItem.setItemType(HomeMultiItem.TYPE_COVER);
            } else {
                // Any other channel keeps the ad mapping and shows the rest as generic rows.
                if (articles.get(i).getType() == 11) {
                    if (TextUtils.isEmpty(articles.get(i).getVideoUrl())) {
                        multiItem.setItemType(HomeMultiItem.TYPE_AD);
                    } else {
                        multiItem.setItemType(HomeMultiItem.TYPE_VIDEO_AD);
                    }
                } else if (articles.get(i).getType() == 12) {
                    multiItem.setItemType(HomeMultiItem.TYPE_BACK_AD);
                } else
                    multiItem.setItemType(HomeMultiItem.TYPE_OTHER);
            }
            // Special and skipped articles never reach this line because of the continue
            // statements above.
            items.add(multiItem);
        }
    }

    /**
     * Needs selectedArticleId and agreeArticle set by the caller. Offline, only a notice is shown
     * and no request is sent.
     */
    public void agreeArticle() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // The support behavior is recorded before the like request, and loadState is set to
            // loading so another like, follow or page load waits for the reply.
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity,
                        BehaviorUtil.ACTION_SUPPORT, selectedArticleId, agreeArticle.getType(), agreeArticle.getCallback()));
                ApiManager.getInstance(activity).addSupport(messageHandler, UserPrefs.getUserId(activity),
                        selectedArticleId, null, REQUEST_AGREE);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * noNetwork is cleared because paging always asks the server. Offline, nothing is sent and
     * pageNumber is not advanced.
     */
    @Override
    public void onLoadMoreRequested() {
        noNetwork = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            pageNumber++;
            loadData();
        }
    }

    /**
     * Reads selectedArticleId and callBack, so callers must set both first; the empty "detail"
     * extra is passed to the detail page.
     */
    public void openPicDetail() {
        Intent intent = PicDetailActivity.createIntentWithCallback(activity, selectedArticleId, callBack, true);
        intent.putExtra("detail", "");
        startActivity(intent);
    }

    /**
     * Same contract as openPicDetail; the 0 is passed through to the video page unchanged.
     */
    public void openVideoDetail() {
        Intent intent = VideoDetailActivity.newIntent(activity, selectedArticleId, 0, callBack, true);
        intent.putExtra("detail", "");
        startActivity(intent);
    }

    /**
     * Opens search with a slide-in animation over a fade-out of this screen.
     */
    public void openSearch() {
        Intent intent = new Intent(activity, SearchActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    /**
     * Used by publish, follow and recommend actions when no user is logged in.
     */
    public void openLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    /**
     * Updates every row whose article id matches the broadcast id, not just the first.
     */
    class AddAgreeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // intent.getAction() is compared on the non-null side, so a broadcast without an
            // action would throw here.
            if (intent.getAction().equals("addagree")) {
                String articleid = intent.getStringExtra("articleid");
                intent.getIntExtra("CoinCount", 0);
                // Each matching row is changed only if not already supported, so a repeated
                // broadcast does not add a second support.
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.size() > 0 && items.get(i) != null && items.get(i).getMobileArticleResponse() != null && articleid.equals(items.get(i).getMobileArticleResponse().getArticleId())) {
                            if (!items.get(i).getMobileArticleResponse().isSupport()) {
                                items.get(i).getMobileArticleResponse().setSupport(true);
                                items.get(i).getMobileArticleResponse().setSupportNumber(items.get(i).getMobileArticleResponse().getSupportNumber() + 1);
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Only forwards to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Only forwards to the superclass; rootView stays cached for the next createContentView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; unregistering runs before super.onDestroy.
        activity.unregisterReceiver(addAgreeReceiver);
        super.onDestroy();
    }

    /**
     * Each call builds a new popup; all three choices send user type 0 to the prompt screen with
     * request code 1000 instead of publishing.
     */
    public void showPublishMenu() {
        publishPopup = new PublishTypePopupWindow(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        //写文章
                        if (UserPrefs.getRdType(activity) == 0) {
                            // Request code 1000 tags the prompt screen's result for whoever
                            // handles activity results.
                            openActivityWithCode(PublishPromptActivity.class, 1000);
                        } else {
                            ((BaseActivity) activity).dataManager.saveRecord("3-1-2");
                            openActivity(PublishArticleActivity.class);
                        }
                        break;
                    case 1:
                        //选择照片
                        if (UserPrefs.getRdType(activity) == 0) {
                            openActivityWithCode(PublishPromptActivity.class, 1000);
                        } else {
                            ((BaseActivity) activity).dataManager.saveRecord("3-1-3");
                            openImagePicker(false);
                        }
                        break;
                    case 2:
                        //拍视频
                        if (UserPrefs.getRdType(activity) == 0) {
                            openActivityWithCode(PublishPromptActivity.class, 1000);
                        } else {
                            ((BaseActivity) activity).dataManager.saveRecord("3-1-4");
                            openImagePicker(true);
                        }
                        break;
                    default:
                        break;
                }
                // The popup is dismissed after any choice, including positions that match no case.
                publishPopup.dismiss();
            }
        });
        // Closing records a usage event before dismissing.
        publishPopup.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) activity).dataManager.saveRecord("3-1-1");
                publishPopup.dismiss();
            }
        });
        // Anchored to rootLayout, which initViews fills, so the menu can open only after the views
        // exist.
        publishPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }


    //弹出图片或视频选择器
    private void openImagePicker(boolean sendVideo) {
        // Starts from an empty selection each time, so nothing from an earlier pick is
        // pre-checked.
        ArrayList<String> mSelectedImages = new ArrayList<>();
        ImagePicker imagePicker = ImagePicker.getInstance(activity);
        imagePicker.setShowCamera(true);
        // Video mode allows one item and photo mode up to 20.
        imagePicker.setMaxSelectCount(sendVideo ? 1 : 20);
        imagePicker.setShowCamera(false);
        // The video flag decides what the picker lists, together with the count limit set above.
        imagePicker.setSelectVideo(sendVideo);
        imagePicker.setDefaultList(mSelectedImages);
        // The picker is started with the host activity and REQUEST_PICK_IMAGE, then the activity's
        // transition is replaced by a bottom slide.
        imagePicker.startSelector(activity, REQUEST_PICK_IMAGE);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

    }
}
