/*
 * Shows a paged, pull-to-refresh feed of articles and inline videos for one type id, built on
 * BaseFragment's message handler and load state. requestData asks ApiManager for a page, and
 * showContent parses each reply by its request type, turns articles into typed rows through
 * appendItems and hands them to TypeVideoAdapter, advancing offset and lastCreateTime as the
 * paging cursor. Two scroll listeners share the item list: one keeps one video row marked for
 * playback and releases videos that leave the screen, the other collects view behaviors per
 * position and reports only positions not reported before. Follow, like, share and dislike actions
 * first set currentArticle and currentItemIndex, and the matching reply in showContent then
 * updates that row.
 */
package com.brataren.mmiahotspot.client.fragment.home;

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
import android.view.Gravity;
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
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.brataren.mmiahotspot.event.LoadedFlag;
import com.brataren.mmiahotspot.event.VisibleFlag;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebADDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.TypeVideoAdapter;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.listener.ActionListener;
import com.brataren.mmiahotspot.client.listener.FullscreenListener;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.SpaceItemDecoration;
import com.brataren.mmiahotspot.client.view.DislikePopupWindow;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseHomeData;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//热点视频页
public class TypeVideoListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Player taken from the adapter's fullscreen callback or from a tapped row; it is read when
     * opening the detail page, when seeking after returning from it and on rotation.
     */
    public NormalGSYVideoPlayer videoPlayer;
    public OrientationUtils orientationUtils;

    @BindView(R.id.rootlayout)
    LinearLayout rootLayout;
    @BindView(R.id.list_recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;
    @BindView(R.id.tv_recommend)
    TextView tvRecommed;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rl_head)
    RelativeLayout rlSearch;


    /**
     * Request codes for ApiManager calls and startActivityForResult; showContent and
     * onActivityResult switch on them, and showContent also handles a literal 1007, so none of
     * these may reuse that value or each other.
     */
    private static final int HOME_LIST_REQUEST = 104;
    private static final int COIN_REQUEST = 105;
    private static final int FOLLOW_REQUEST = 106;
    private static final int VIDEO_DETAIL_REQUEST = 201;
    private static final int HOME_PAGE_REQUEST = 1001;
    private static final int CANCEL_SUPPORT_REQUEST = 1002;
    private LinearLayoutManager layoutManager;
    private TypeVideoAdapter adapter;

    /**
     * Cover view from the previous fullscreen callback; it is hidden when a later callback reports
     * fullscreen.
     */
    private View lastCoverView;

    private View rootView;

    private Unbinder unbinder;

    /**
     * True only while the refresh header is being dragged, so the release event is posted once per
     * pull.
     */
    private boolean isPullingDown = false;
    private boolean firstPage;
    /**
     * Page index sent only to getHomeList; it starts at 1, grows by one after each successful list
     * reply and goes back to 1 in resetAndReload.
     */
    private int pageNumber = 1;
    /**
     * Create time of the last article of the latest page, sent with offset as the paging cursor;
     * null asks for the first page.
     */
    private Long lastCreateTime;
    /**
     * Count of articles received since the last reset; 0 marks the first page, which is when the
     * reply is cached and when a network error goes to the base failure view.
     */
    private int offset;
    private int currentItemIndex;
    public boolean isVideoPlaying;
    private boolean isLandscape = false;
    private List<HomeMultiItem> items;
    private Map<Integer, BehaviorBean> behaviorMap;
    private BehaviorBean currentBehavior;
    private MobileArticleResponse currentArticle;
    private int reportedCount;//已上报过的计数
    private List<Integer> reportedPositions;//已上报过的position
    /**
     * Position of the video row last marked visilbeScreen; 0 after a release or a reset.
     */
    private int playingItemIndex;
    private DislikePopupWindow feedbackPopup;
    /**
     * Values returned by the detail page in onActivityResult; the seek position is applied only
     * when the state equals 2.
     */
    private int playerSeekPosition;
    private int playerState;
    private int lastVisiblePosition;
    /**
     * Running sum of small vertical scroll steps; it resets to 0 once it passes 330 downward or
     * -50 upward.
     */
    private int scrollDistance;
    private int firstVisiblePosition;
    private TextView agreeCountView;
    private VideoAgreeReceiver videoAddReceiver;
    private GSYVideoManager videoManager;
    /**
     * Set only through newInstanceWithType; 1 switches the scroll flags from VisibleFlag to
     * LoadedFlag. Built with newInstance it reads 0, since Bundle.getInt returns 0 for a missing
     * key.
     */
    private int contentType;
    private boolean isVisible;
    private boolean noNetwork = false;
    public boolean isPaused;
    /**
     * Overwritten in initViews by the "data" argument, which is null when that key is absent.
     * appendItems compares it with fixed ids to pick row kinds.
     */
    public String typeId = "58ca3cede9acc71b34d532e3";
    /**
     * Besides showing the search bar, true selects getVideoList with a "cache" tag and false
     * selects getHomeList with pageNumber.
     */
    private boolean showSearch = true;
    /**
     * Set by scrollToTopAndReload so the next first-page reply posts "tabRefresh" and clears it.
     */
    private boolean refreshOnTabSelect = false;
    /**
     * Set at the end of initListeners; onBecomeVisible does not lazy-load before it is true.
     */
    private boolean initialized = false;

    /**
     * The arguments are read back in initViews; no "type" key is stored, so contentType stays 0.
     */
    public static TypeVideoListFragment newInstance(String data, boolean isShow) {
        TypeVideoListFragment fragment = new TypeVideoListFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putBoolean("isshow",isShow);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance plus a "type" argument that becomes contentType and picks the event
     * class posted while scrolling.
     */
    public static TypeVideoListFragment newInstanceWithType(String data, boolean isShow, int type) {
        TypeVideoListFragment fragment = new TypeVideoListFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putBoolean("isshow",isShow);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The inflated layout is kept across calls and removed from any previous parent before it
        // is returned, because a view can have only one parent and adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_videolist, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the host activity here and unregistered in onDestroyView.
        videoAddReceiver = new VideoAgreeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("videoaddagree");
        activity.registerReceiver(videoAddReceiver, filter);

    }

    @Override
    protected void initViews(View view) {
        // Binds against the cached rootView rather than the passed view; the unbinder is released
        // in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeId = bundle.getString("data");
            showSearch = bundle.getBoolean("isshow");
            contentType = bundle.getInt("type");
        }
        // The scroll listeners and reportVisibleBehaviors read visible positions from this
        // manager, so it must stay a LinearLayoutManager.
        layoutManager = new LinearLayoutManager(activity);
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new SpaceItemDecoration(10, 0, 0));
        if (showSearch) {
            rlSearch.setVisibility(View.VISIBLE);
        } else {
            rlSearch.setVisibility(View.GONE);
        }
        HotspotRefreshView refreshHeader = new HotspotRefreshView(activity);
        refresh.setHeaderView(refreshHeader);
        // Only pull-down refresh is used; later pages come from the adapter's load-more callback.
        refresh.setEnableLoadmore(false);
        // Handles video playback while scrolling; the bounds it stores in onScrolled are read by
        // onScrollStateChanged and releaseOffscreenVideo.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean hasVideoItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // firstVisiblePosition and lastVisiblePosition change only in onScrolled, so this
                // uses the range from the last small scroll step; the loop is skipped while it is
                // still negative.
                if (firstVisiblePosition >= 0) {
                    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                        currentBehavior = new BehaviorBean();

                        if (i < items.size()) {
                            HomeMultiItem item = items.get(i);
                            if (newState ==  RecyclerView.SCROLL_STATE_IDLE) {
                                if (item.getItemType() == HomeMultiItem.TYPE_VIDEO_AD) {
                                    hasVideoItem = true;
                                    if (!isVideoPlaying) {
                                        // A visible video row takes over only when no fullscreen
                                        // video is active and the tracked playingItemIndex lies
                                        // outside the visible range. Example: range 4 to 7 with
                                        // playingItemIndex 2 and a video row at 5 moves the index
                                        // to 5, flags that article visilbeScreen and rebinds row
                                        // 5; later rows in the range then see 5 inside it and do
                                        // nothing.
                                        if (firstVisiblePosition > playingItemIndex || lastVisiblePosition < playingItemIndex) {
                                            playingItemIndex = i;
                                            item.getMobileArticleResponse().visilbeScreen = true;
                                            adapter.notifyItemChanged(i);
                                        }
                                    }
                                }

                            }
                        }
                    }
                }

                if ( newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When no video row has been seen at idle and a row is still tracked, all
                    // videos are released and that row's visilbeScreen flag is cleared before the
                    // index goes back to 0.
                    if (hasVideoItem == false && playingItemIndex != 0) {
                        isVideoPlaying = false;
                        GSYVideoPlayer.releaseAllVideos();
                        if (videoPlayer != null) {
                            videoPlayer.getStartButton().setVisibility(View.GONE);
                        }
                        items.get(playingItemIndex).getMobileArticleResponse().visilbeScreen = false;
                        playingItemIndex = 0;
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Steps larger than 100 px in one callback, such as fast flings, update neither
                // the distance sum nor the visible range.
                if (Math.abs(dy) <= 100) {
                    scrollDistance += dy;

                        // Example: four downward steps of 90 px sum to 360, which is over 330, so
                        // false is posted and the sum restarts; one upward step of 60 px from 0
                        // gives -60 and posts true. contentType picks LoadedFlag or VisibleFlag
                        // for both.
                        if (scrollDistance > 330) {
                            scrollDistance = 0;
                            if (contentType == 1){
                                EventBus.getDefault().post(new LoadedFlag(false));
                           }else {
                                EventBus.getDefault().post(new VisibleFlag(false));
                            }

                        }
                        if (scrollDistance < -50) {
                            scrollDistance = 0;
                            if (contentType == 1){
                                EventBus.getDefault().post(new LoadedFlag(true));

                            }else {
                                EventBus.getDefault().post(new VisibleFlag(true));

                            }

                        }

                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    // Runs after the visible range is updated so the release check uses the new
                    // bounds.
                    releaseOffscreenVideo();
                }
            }
        });
    }

    //释放屏幕外的视频
    private void releaseOffscreenVideo() {
        // Position and tag come from the shared GSYVideoManager instance set up in initData, so
        // this must not run before initData.
        int playPosition = videoManager.getPlayPosition();

        if (playPosition >= 0) {
            // Only a play tag equal to "TAG" is handled here; getPlayTag must not return null at
            // this point or equals throws.
            if (videoManager.getPlayTag().equals("TAG")) {
                // Releases when the playing position left the visible range, the screen is not
                // landscape and this fragment is visible. Example: playing 3 with visible 5 to 9
                // releases; playing 6 keeps playing.
                if ((playPosition < firstVisiblePosition || playPosition > lastVisiblePosition)) {
                    if (!isLandscape) {
                        if (isVisible) {
                            isVideoPlaying = false;
                            if (orientationUtils != null){
                                // Portrait is applied and auto-rotation is turned off before
                                // release, so the player does not rotate after it stops.
                                orientationUtils.setScreenType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                orientationUtils.setEnable(false);
                            }
                            GSYVideoPlayer.releaseAllVideos();
                            // All rows are rebound after the release rather than only the released
                            // one.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        // The list, the behavior map and the report list are created before setupAdapter hands
        // items to the adapter. The adapter and this fragment share that one list object, which is
        // only ever cleared and added to in place, never reassigned.
        videoManager = GSYVideoManager.instance();
        items = new ArrayList<>();
        behaviorMap = new HashMap<>();
        reportedPositions = new ArrayList<>();
        // noNetwork is passed with the list request and, on a first page, makes showContent show
        // the offline banner.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            noNetwork = false;
        } else {
            noNetwork = true;
        }
        setupAdapter();
    }

    public void resetAndReload() {
        // A request already in flight wins: the refresh spinner stops and nothing is reset, so the
        // pending reply is not appended to a list cleared under it.
        if (loadState == LoadState.loading) {
            if (refresh != null) {
                refresh.finishRefreshing();
            }
            return;
        }
        // Every paging cursor and report record goes back to its start so the next reply is
        // handled as a first page. The list is cleared here but the adapter is only notified when
        // that reply arrives.
        pageNumber = 1;
        items.clear();
        behaviorMap.clear();
        reportedPositions.clear();
        reportedCount = 0;
        firstPage = true;
        offset = 0;
        lastCreateTime = null;
        playingItemIndex = 0;
        // Releases any playing video because the rows that hold players are about to be replaced.
        GSYVideoPlayer.releaseAllVideos();
        noNetwork = !NetworkUtil.isNetworkAvailable(activity);
        requestData();
    }

    /**
     * The flag makes the first-page reply post "tabRefresh"; scrolling happens before the reset,
     * while the old rows are still shown.
     */
    public void scrollToTopAndReload() {
        refreshOnTabSelect = true;
        recycler.scrollToPosition(0);
        resetAndReload();
    }

    @Override
    protected void initListeners() {
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Clears the pull flag first so onPullDownReleasing does not post its event after
                // a refresh has started.
                isPullingDown = false;
                resetAndReload();
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
                // Posts a plain string on EventBus on every pull frame; onPullDownReleasing posts
                // its own string once per pull and then clears the flag.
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
        // Tapping the error or empty view retries a first page with the loading view shown.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a retry from the error/empty state. It clears the list and report state
                // like resetAndReload, but keeps pageNumber as it is.
                items.clear();
                firstPage = true;
                behaviorMap.clear();
                reportedPositions.clear();
                reportedCount = 0;
                offset = 0;
                lastCreateTime = null;
                loadingLayout.showLoading();
                requestData();
            }
        });

        //监听recycler滑动状态变化
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        // findFirstVisibleItemPosition returns -1 when nothing is laid out, so the
                        // loop stops at once.
                        if (firstVisibleItemPosition == -1) {
                            break;
                        }
                        if (i < items.size()) {
                            HomeMultiItem item = items.get(i);
                            //封装阅读行为
                            currentBehavior = new BehaviorBean();
                            // Ranking rows and rows without an article are skipped; each other
                            // position gets one BehaviorBean, so seeing a position again
                            // overwrites its entry.
                            if (item.getItemType() != HomeMultiItem.TYPE_RANKING) {
                                MobileArticleResponse article = item.getMobileArticleResponse();
                                if (article != null) {
                                    currentBehavior.setAt(BehaviorUtil.ACTION_VIEW);
                                    currentBehavior.setIid(article.getArticleId());
                                    currentBehavior.setItype(article.getType());
                                    currentBehavior.setCallback(article.getCallback());
                                    //添加进行为记录集合
                                    behaviorMap.put(i, currentBehavior);
                                }
                            }

                        }
                    }
                }

                //若行为集合中有超过之前上报的数量，上报行为
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Drops positions already reported, sends what is left, then marks those
                        // positions as reported. Example: reported {0,1,2} and map keys 0 to 5
                        // leave {3,4,5}, reportedCount becomes 3, those three are sent if the last
                        // step went down, and reportedPositions gains 3, 4 and 5. After an upward
                        // scroll the new positions are marked without being sent.
                        if (behaviorMap.size() > reportedCount) {
                            for (Integer position : reportedPositions) {
                                behaviorMap.remove(position);
                            }
                            reportedCount = behaviorMap.size();
                            if (scrollingDown && reportedCount > 0) {
                                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, behaviorMap));
                            }
                            for (Map.Entry<Integer, BehaviorBean> entry : behaviorMap.entrySet()) {
                                reportedPositions.add(entry.getKey());
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the sign of the latest step counts; a zero step counts as not downward.
                if (dy > 0) {
                    scrollingDown = true;
                } else {
                    scrollingDown = false;
                }
            }
        });
        initialized = true;
    }

    /**
     * 延迟上报可见区域内的行为
     */
    private void reportVisibleBehaviors() {
        // Waits 800 ms so the new rows are laid out before the visible range is read, then
        // collects and reports like the idle branch of the scroll listener, but without the
        // downward-scroll condition. It shares behaviorMap, reportedCount and reportedPositions
        // with that listener.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
                if (layoutManager != null) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // A negative first position means no rows are laid out yet and nothing is
                    // collected.
                    if (firstVisibleItemPosition >= 0) {
                        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                            currentBehavior = new BehaviorBean();

                            if (i < items.size()) {
                                HomeMultiItem item = items.get(i);
                                if (item.getItemType() != HomeMultiItem.TYPE_RANKING) {
                                    MobileArticleResponse article = item.getMobileArticleResponse();
                                    if (article != null) {
                                        currentBehavior.setAt(BehaviorUtil.ACTION_VIEW);
                                        currentBehavior.setIid(article.getArticleId());
                                        currentBehavior.setItype(article.getType());
                                        currentBehavior.setCallback(article.getCallback());
                                        //添加进行为记录集合
                                        behaviorMap.put(i, currentBehavior);
                                    }
                                }
                            }
                        }
                        if (behaviorMap.size() > reportedCount) {
                            for (Integer position : reportedPositions) {
                                behaviorMap.remove(position);
                            }
                            reportedCount = behaviorMap.size();
                            if (reportedCount > 0) {
                                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, behaviorMap));
                            }
                            for (Map.Entry<Integer, BehaviorBean> entry : behaviorMap.entrySet()) {
                                reportedPositions.add(entry.getKey());
                            }
                        }
                    }
                }
            }
        }, 800);
    }

    /**
     * 请求文章列表
     */
    private void requestData() {
        // Both branches ask for 10 articles from the current offset and lastCreateTime and set
        // loadState to loading, so a second call before the reply does nothing. The reply comes
        // back through messageHandler tagged HOME_LIST_REQUEST.
        if (showSearch) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(activity).getVideoList(messageHandler, UserPrefs.getUserId(activity), offset, 10, lastCreateTime, typeId, HOME_LIST_REQUEST, noNetwork, "cache");
                loadState = LoadState.loading;
            }
        } else {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(activity).getHomeList(messageHandler, UserPrefs.getUserId(activity), offset, 10, lastCreateTime, typeId, pageNumber, HOME_LIST_REQUEST, noNetwork);
                loadState = LoadState.loading;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any progress dialog ShareHelper left open while another screen was in front.
        ShareHelper.dismissProgressDialog();
    }

    @Override
    public void showContent(Message msg) {
        // Each reply carries a RequestHolder; its requestType picks the branch and its
        // responseData is JSON parsed with Gson into the type for that request.
        super.showContent(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case HOME_LIST_REQUEST:
                // Once the view is unbound (refresh null) or the fragment is detached, the whole
                // list reply is ignored and loadState is left unchanged.
                if (refresh != null && !isDetached()) {
                    refresh.finishRefreshing();
                    ResponseHomeData homeData = gson.fromJson(holder.responseData, ResponseHomeData.class);
                    int status = homeData.getStatus();
                    // Status 0 is handled as data, 1 shows the empty view and any other value
                    // shows the server message; every non-zero status also marks load-more as
                    // failed.
                    if (status == 0) {
                        pageNumber++;
                        // Only the first page, offset 0, is cached. In search mode the key is the
                        // URL plus "cache", the same string requestData passes to getVideoList.
                        if (offset == 0) {
                            CacheManager cacheManager = CacheManager.getInstance(activity);
                            if (showSearch) {
                                cacheManager.put(holder.url + "cache", holder.md5Key, holder.responseData);

                            } else {
                                cacheManager.put(holder.url, holder.md5Key, holder.responseData);

                            }
                        }
                        List<MobileArticleResponse> articleList = homeData.getList();
                        // A first page rebinds the whole list; later pages notify only the
                        // inserted range. The range uses the change in list size, not the reply
                        // size, because appendItems can drop articles. Example: 10 rows held and 8
                        // rows added gives notifyItemRangeInserted(10, 8).
                        if (firstPage) {
                            if (noNetwork) {
                                tvRecommed.setText(this.getResources().getString(R.string.warning_network_none));
                                showRecommendAnimation();
                            }
                            if (refreshOnTabSelect) {
                                EventBus.getDefault().post("tabRefresh");
                                refreshOnTabSelect = false;
                            }
                            appendItems(articleList);
                            adapter.notifyDataSetChanged();
                            firstPage = false;

                        } else {
                            int start = items.size();
                            appendItems(articleList);
                            adapter.notifyItemRangeInserted(start, items.size() - start);
                        }
                        reportVisibleBehaviors();
                        // The load-more listener is attached again after every page.
                        adapter.setOnLoadMoreListener(this, recycler);
                        // offset grows by the reply size, dropped articles included, so it counts
                        // articles sent by the server rather than rows: 10 plus a reply of 10
                        // gives 20. An empty reply ends paging; any other moves lastCreateTime to
                        // its last article.
                        int returnCount = articleList.size();
                        offset += returnCount;
                        if (returnCount > 0) {
                            lastCreateTime = articleList.get(returnCount - 1).getCreateTime();
                            loadState = LoadState.loadingSuccess;
                            adapter.loadMoreComplete();
                        } else {
                            loadState = LoadState.reachEnd;
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        if (status == 1) {
                            loadingLayout.showEmpty();
                        } else {
                            showToast(homeData.getMessage());
                        }
                        if (adapter != null) {
                            adapter.loadMoreFail();
                        }
                        loadState = LoadState.loadingFailed;
                    }
                }
                break;
            case FOLLOW_REQUEST:
                ResponseFollow followResult = gson.fromJson(holder.responseData, ResponseFollow.class);
                // Attention type 1 is stored as followed and any other value as not followed; the
                // adapter updates the follow TextView it was handed when the request was sent.
                if (followResult.getStatus() == 0 && currentArticle != null) {
                    loadState = LoadState.loadingSuccess;
                    currentArticle.setFollow(followResult.getAttentionType() == 1);
                    adapter.updateFollowState(followResult.getAttentionType() == 1);
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(followResult.getMessage());
                }
                break;
            case COIN_REQUEST:
                // Uses currentArticle, currentItemIndex and agreeCountView as the child-click
                // handler set them when the like was tapped. Example: a count of 99 becomes 100,
                // the selected icon is shown and the text is formatted by CountFormatter.
                ResponseGetCoin coinResp = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (coinResp.getStatus() == 0) {
                    currentArticle.setSupportNumber(currentArticle.getSupportNumber() + 1);
                    currentArticle.setSupport(true);
                    items.get(currentItemIndex).setMobileArticleResponse(currentArticle);
                    Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.icon_home_agree_selected);
                    agreeCountView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    agreeCountView.setCompoundDrawablePadding(12);
                    agreeCountView.setText(CountFormatter.formatCount(currentArticle.getSupportNumber()));
                    loadState = LoadState.reachEnd;
                    // The gold coin value from the reply is passed to AppUtils with the success
                    // and task strings.
                    AppUtils.maybeShowToast(activity, coinResp.getGoldCoin(), getString(R.string.agree_success), getString(R.string.task_liked));
                } else {
                    showToast(coinResp.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            // Mirrors the like branch in reverse: the count drops by one and the unselected icon
            // returns, with no coin step and no toast on failure.
            case CANCEL_SUPPORT_REQUEST:
                ResponseGetCoin cancelResp = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (cancelResp.getStatus() == 0) {
                    currentArticle.setSupportNumber(currentArticle.getSupportNumber() - 1);
                    currentArticle.setSupport(false);
                    items.get(currentItemIndex).setMobileArticleResponse(currentArticle);
                    Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.icon_support);
                    agreeCountView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    agreeCountView.setCompoundDrawablePadding(12);
                    agreeCountView.setText(CountFormatter.formatCount(currentArticle.getSupportNumber()));
                    loadState = LoadState.reachEnd;
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
            // Only the coin value of this reply is used, and it is reported only when above 0.
            case 1007:
                ResponseGetCoin response = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (response.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(activity, response.getGoldCoin(), getString(R.string.task_shared));
                }
                break;
        }
    }



    /**
     * 生成列表项
     *
     * @param newArticles
     */
    private void appendItems(List<MobileArticleResponse> newArticles) {
        // Maps each article's type to a row kind, with the rule set chosen by typeId. An empty
        // typeId and the default id share one set: type 11 becomes a video ad when it has a video
        // URL and a plain ad otherwise, 12 a back ad, 14 a ranking row, 15 is dropped and anything
        // else an article row.
        for (int i = 0; i < newArticles.size(); i++) {
            HomeMultiItem item = new HomeMultiItem();
            item.setMobileArticleResponse(newArticles.get(i));
            if (StringUtil.isEmpty(typeId)) {
                if (newArticles.get(i).getType() == 11) {
                    if (TextUtils.isEmpty(newArticles.get(i).getVideoUrl())) {
                        item.setItemType(HomeMultiItem.TYPE_AD);
                    } else {
                        item.setItemType(HomeMultiItem.TYPE_VIDEO_AD);
                    }

                } else if (newArticles.get(i).getType() == 12) {
                    item.setItemType(HomeMultiItem.TYPE_BACK_AD);
                } else if (newArticles.get(i).getType() == 14) {
                    item.setItemType(HomeMultiItem.TYPE_RANKING);
                } else if (newArticles.get(i).getType() == 15) {
                    continue;
                } else {
                    item.setItemType(HomeMultiItem.TYPE_ARTICLE);
                }
            } else if ("58ca3cede9acc71b34d532e4".equals(typeId)) {
                if (newArticles.get(i).getType() == 11) {
                    item.setItemType(HomeMultiItem.TYPE_AD);
                } else if (newArticles.get(i).getType() == 12) {
                    item.setItemType(HomeMultiItem.TYPE_BACK_AD);
                } else {
                    item.setItemType(HomeMultiItem.TYPE_PIC);
                }
            } else if ("58ca3cede9acc71b34d532e3".equals(typeId)) {
                if (newArticles.get(i).getType() == 11) {
                    if (TextUtils.isEmpty(newArticles.get(i).getVideoUrl())) {
                        item.setItemType(HomeMultiItem.TYPE_AD);
                    } else {
                        item.setItemType(HomeMultiItem.TYPE_VIDEO_AD);
                    }
                } else if (newArticles.get(i).getType() == 12) {
                    item.setItemType(HomeMultiItem.TYPE_BACK_AD);
                } else if (newArticles.get(i).getType() == 14) {
                    item.setItemType(HomeMultiItem.TYPE_RANKING);
                } else if (newArticles.get(i).getType() == 15) {
                    continue;
                } else {
                    item.setItemType(HomeMultiItem.TYPE_ARTICLE);
                }
            } else if ("5adf23ede0731f6eae1e1eb6".equals(typeId)) {
                item.setItemType(HomeMultiItem.TYPE_COVER);
            } else {
                // Any other id keeps the two ad kinds and makes the rest plain rows, with nothing
                // dropped.
                if (newArticles.get(i).getType() == 11) {

                    item.setItemType(HomeMultiItem.TYPE_AD);
                } else if (newArticles.get(i).getType() == 12) {
                    item.setItemType(HomeMultiItem.TYPE_BACK_AD);
                } else {
                    item.setItemType(HomeMultiItem.TYPE_OTHER);
                }

            }
            items.add(item);
        }
    }


    private void setupAdapter() {
        // Casts the host to HomeActivity for its dataManager, so the cast fails under any other
        // activity; items is the same list object the fragment later fills.
        adapter = new TypeVideoAdapter(R.layout.view_homepage_new_video, items, messageHandler, ((HomeActivity)activity).dataManager);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recycler);
        recycler.setAdapter(adapter);

        // The adapter reports each fullscreen change. The reported player, orientation helper and
        // cover view become the fragment's current ones and rotation is switched off;
        // isVideoPlaying mirrors the fullscreen flag, which the scroll listener and
        // onConfigurationChanged read.
        adapter.setVideoListener(new FullscreenListener() {
            @Override
            public void onFullscreenChanged(NormalGSYVideoPlayer player, boolean isFullscreen, OrientationUtils orientationUtils, View coverView) {
                isVideoPlaying = isFullscreen;
                if (lastCoverView != null && isVideoPlaying) {
                    lastCoverView.setVisibility(View.GONE);
                }
                lastCoverView = coverView;
                videoPlayer = player;
                TypeVideoListFragment.this.orientationUtils = orientationUtils;
                TypeVideoListFragment.this.orientationUtils.setEnable(false);
            }
        });
        // Whole-row taps open only ad and video-ad rows; other kinds react through their child
        // views.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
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
                // Rapid repeat taps are dropped before any shared state is changed.
                if (!ClickUtil.isClickAllowed()) {
                    return;
                }
                // Every child action works on currentArticle and currentItemIndex, which the
                // replies in showContent and onActivityResult read later.
                currentItemIndex = position;
                currentArticle = items.get(position).getMobileArticleResponse();
                switch (view.getId()) {
                    case R.id.btn_follow:
                        if (!UserPrefs.isLoggedIn(activity)) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                        } else {
                            // One request at a time: while a reply is pending, follow taps do
                            // nothing.
                            if (loadState != LoadState.loading) {
                                ApiManager.getInstance(activity).followUser(messageHandler, UserPrefs.getUserId(activity), currentArticle.getUserId(), 1, FOLLOW_REQUEST);
                                loadState = LoadState.loading;
                                // The tapped follow view is stored in the adapter so the follow
                                // reply can update it.
                                TypeVideoListFragment.this.adapter.setFollowTextView((TextView) view.findViewById(R.id.btn_follow));
                            }
                        }
                        break;
                    case R.id.iv_head:
                    case R.id.tv_video_origin://点击头像或者来源名称，进入个人主页
                        // The home page's result, handled in onActivityResult, carries the follow
                        // state for this article's author.
                        startActivityForResult(HomePageActivity.createIntent(activity, currentArticle.getUserId(), 0), HOME_PAGE_REQUEST);
                        activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                        break;
                    case R.id.iv_video_more://点击分享按钮，弹出分享dialog
                        currentArticle = items.get(position).getMobileArticleResponse();
                        currentItemIndex = position;
                        if (NetworkUtil.isNetworkAvailable(activity)) {
                            showShareDialog();
                        } else {
                            showToast(getResources().getString(R.string.warning_network_none));
                        }

                        break;
                    // Hands the inline player's current position to the detail page so playback
                    // can continue there. With no player yet, the row's own player is adopted and
                    // the start is 0.
                    case R.id.rl_video://点击视频，进入视频详情页
                        currentArticle = items.get(position).getMobileArticleResponse();
                        currentItemIndex = position;
                        int playerPosition;
                        if (videoPlayer == null) {
                            playerPosition = 0;
                            videoPlayer = items.get(position).getPlayer();
                        } else {
                            playerPosition = videoPlayer.getCurrentPositionWhenPlaying();
                        }
                        Intent intent = VideoDetailActivity.newIntent(activity, currentArticle.getArticleId(), playerPosition, currentArticle.getCallback(), true);
                        intent.putExtra("detail", "");
                        startActivityForResult(intent, VIDEO_DETAIL_REQUEST);
                        break;
                    case R.id.tv_video_agree://点击点赞
                        // The tapped view is kept so the like reply can update its icon and count.
                        agreeCountView = (TextView) view.findViewById(R.id.tv_video_agree);
                        supportArticle();
                        break;
                    case R.id.view_cover://点击视频封面
                        openArticle(position);
                        break;
                }
            }
        });
    }

    //打开文章详情页
    private void openArticle(int position) {
        // A valid htmlUrl opens the web detail page with the id, callback and item type; otherwise
        // only a click behavior is recorded and no page opens.
        MobileArticleResponse article = items.get(position).getMobileArticleResponse();
        String articleId = article.getArticleId();
        CallBackBean callBackBean = article.getCallback();
        if (StringUtil.isValidUrl(article.getHtmlUrl())) {
            Intent webviewIntent = new Intent(getActivity(), WebADDetailActivity.class);
            webviewIntent.putExtra("url", article.getHtmlUrl());
            webviewIntent.putExtra("data", articleId);
            webviewIntent.putExtra("callBack", callBackBean);
            webviewIntent.putExtra("itemType", BehaviorUtil.TYPE_ARTICLE);
            startActivity(webviewIntent);
        } else {
            ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, articleId, BehaviorUtil.TYPE_ARTICLE, callBackBean));
        }
    }

    /**
     * 给文章点赞/取消点赞
     */
    public void supportArticle() {
        // Needs a network and no pending request, so only one like or unlike is in flight.
        // isSupport picks cancel or add, whose replies return as CANCEL_SUPPORT_REQUEST or
        // COIN_REQUEST; a support behavior is recorded before either request.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_SUPPORT, currentArticle.getArticleId(), BehaviorUtil.SCENE_FEED, currentArticle.getCallback()));
                if (currentArticle.isSupport()) {
                    ApiManager.getInstance(activity).cancelSupport(messageHandler, UserPrefs.getUserId(activity), currentArticle.getArticleId(), null, CANCEL_SUPPORT_REQUEST);
                } else {
                    ApiManager.getInstance(activity).addSupport(messageHandler, UserPrefs.getUserId(activity), currentArticle.getArticleId(), null, COIN_REQUEST);
                    ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_SUPPORT, currentArticle.getArticleId(), BehaviorUtil.SCENE_FEED, currentArticle.getCallback()));
                }
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * 展示分享弹框
     */
    public void showShareDialog() {
        // Builds the share content from currentArticle, which the child-click handler set before
        // calling this.
        ShareContentBean shareContent = new ShareContentBean();
        shareContent.setShareText(currentArticle.getDescribe());
        shareContent.setShareTitle(currentArticle.getTitle());
        // Without a focus image the share gets no image URL (ShareHelper then uses the app icon).
        shareContent.setImgUrl(currentArticle.getFocusImg() != null && currentArticle.getFocusImg().size() > 0 ? currentArticle.getFocusImg().get(0) : null);
        shareContent.setUrl(currentArticle.getShareUrl());
        shareContent.setArticleId(currentArticle.getArticleId());
        shareContent.setType(currentArticle.getType());
        shareContent.setCallback(currentArticle.getCallback());
        // When the share dialog calls onAction, a DislikePopupWindow is built for the article's
        // origin and centred on the root layout.
        ShareHelper.showShareDialogWithActionListener(activity, rootLayout, shareContent, new ActionListener() {
            @Override
            public void onAction() {
                feedbackPopup = new DislikePopupWindow(activity, currentArticle.getOrigin(), new DislikePopupWindow.DislikeListener() {
                    @Override
                    public void onSubmit(List<String> checkedReason) {
                        // A null list does nothing and an empty one only shows a toast. Otherwise
                        // the reasons are joined with no separator, the dislike is recorded, the
                        // row at currentItemIndex is removed from the shared list and the popup is
                        // dismissed.
                        if (checkedReason != null) {
                            if (checkedReason.size() == 0) {
                                showToast("请至少选择一个");
                            } else {
                                StringBuilder sb = new StringBuilder();
                                for (String reason : checkedReason) {
                                    sb.append(reason);
                                }
                                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildDislike(activity, currentArticle.getArticleId(), sb.toString(), currentArticle.getCategoryId(), BehaviorUtil.SCENE_FEED, currentArticle.getCallback()));
                                items.remove(currentItemIndex);
                                adapter.notifyDataSetChanged();
                                showToast("反馈成功，将减少该类推荐");
                                if (feedbackPopup != null) {
                                    feedbackPopup.dismiss();
                                }

                            }
                        }
                    }

                    @Override
                    public void onClose() {
                        if (feedbackPopup != null) {
                            feedbackPopup.dismiss();
                        }
                    }
                });
                feedbackPopup.setAnimationStyle(R.style.home_pop_style);
                feedbackPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
            }
        }, messageHandler, ((HomeActivity)activity).dataManager);
    }

    /**
     * 打开搜索页
     */
    @OnClick(R.id.iv_search)
    public void onClick(View v) {
        // Bound by ButterKnife to the search icon only, so the switch has a single case.
        switch (v.getId()) {
            case R.id.iv_search:
                openSearch();
                break;
        }
    }

    public void openSearch() {
        startActivity(new Intent(activity, SearchActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    //网络错误时同样隐藏刷新控件
    @Override
    public void onNetworkError(Message msg) {
        if (refresh != null) {
            refresh.finishRefreshing();
        }
        // networkError is not loading, so a later requestData can go out again.
        loadState = LoadState.networkError;
        if (offset > 0) {
            adapter.loadMoreFail();
        } else {
            // The base failure view appears while no page has loaded. After that the failure is
            // shown as a load-more failure.
            super.onLoadFailed(msg);
        }
    }

    //加载数据失败时同样隐藏刷新控件
    @Override
    public void onLoadFailed(Message msg) {
        if (refresh != null) {
            refresh.finishRefreshing();
        }
        loadState = LoadState.loadingFailed;
        // Once the adapter exists, any failure shows as a load-more failure, even on the first
        // page; the base failure view appears only before setupAdapter has run.
        if (adapter != null) {
            adapter.loadMoreFail();
        } else {
            super.onLoadFailed(msg);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 from the detail page carries the position it reached and a player state;
        // only state 2 makes the inline player seek to that position when it next starts.
        if (requestCode == VIDEO_DETAIL_REQUEST && resultCode == 200) {
            playerSeekPosition = data.getIntExtra("position", 0);
            playerState = data.getIntExtra("playerState", 0);
            Logger.d("playerPosition:" + playerSeekPosition + "&&" + playerState);
            if (videoPlayer != null && playerState == 2) {
                videoPlayer.setSeekOnStart(playerSeekPosition);
            } else {
                Logger.d("playerList:null");
            }
        } else if (requestCode == HOME_PAGE_REQUEST && resultCode == 200) {
            // Applies the follow state returned for the author of the row at currentItemIndex and
            // rebinds every row.
            items.get(currentItemIndex).getMobileArticleResponse().setFollow(data.getBooleanExtra("follow", false));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While a video is active, landscape opens window fullscreen unless already open and
        // portrait closes it. With no active video any fullscreen window is closed and the
        // orientation helper is detached. isLandscape stops releaseOffscreenVideo from releasing a
        // video while turned sideways.
        if (isVideoPlaying) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!videoPlayer.isIfCurrentIsFullscreen()) {
                    videoPlayer.setRotateViewAuto(true);
                    videoPlayer.startWindowFullscreen(activity, true, true);
                }
                isLandscape = true;
            } else {
                if (videoPlayer.isIfCurrentIsFullscreen()) {
                    NormalGSYVideoPlayer.backFromWindowFull(activity);
                    if (videoManager.getPlayPosition() >= 0) {
                        if (orientationUtils != null) {
                            orientationUtils.setEnable(false);
                        }
                    }
                }
                isLandscape = false;
            }
        } else {
            if (videoPlayer != null && videoPlayer.isIfCurrentIsFullscreen()) {
                NormalGSYVideoPlayer.backFromWindowFull(activity);
            }
            if (orientationUtils != null) {
                orientationUtils.releaseListener();
                orientationUtils.setRotateWithSystem(false);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases all videos before the views are unbound.
        releasePlayer();
        unbinder.unbind();
    }

    @Override
    public void onReachEnd(Message msg) {
        super.onReachEnd(msg);
        // Slides the banner out once the base class handles the end of the list.
        hideRecommendAnimation();
    }

    public void releasePlayer() {
        // Marks the fragment paused and detaches the orientation listener before releasing every
        // video through the player library.
        isPaused = true;
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        GSYVideoPlayer.releaseAllVideos();
    }

    /**
     * Applies likes made on other screens, matched by the "articleid" extra, to each row whose
     * article is not yet liked, so repeated broadcasts raise a count only once.
     */
    class VideoAgreeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("videoaddagree")) {
                String articleId = intent.getStringExtra("articleid");
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (articleId.equals(items.get(i).getMobileArticleResponse().getArticleId())) {
                            if (!items.get(i).getMobileArticleResponse().isSupport()) {
                                items.get(i).getMobileArticleResponse().setSupport(true);
                                items.get(i).getMobileArticleResponse().setSupportNumber(items.get(i).getMobileArticleResponse().getSupportNumber() + 1);
                                adapter.notifyItemChanged(i);
                                showToast(getString(R.string.agree_success));
                            }
                        }
                    }
                }
            }
        }
    }

    //显示提示气泡动画
    private void showRecommendAnimation() {
        // Grows and fades the banner in from its centre over 200 ms; the listener shows it at
        // start and, at the end, sends messageHandler a message with what 4 after 3000 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(200);
        rlRecommend.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rlRecommend.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Message hideMsg = Message.obtain();
                hideMsg.what = 4;
                messageHandler.sendMessageDelayed(hideMsg, 3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    //隐藏提示气泡动画
    private void hideRecommendAnimation() {
        // Moves the banner one pixel up over 500 ms (absolute units) and hides it when the
        // animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -1);
        translateAnimation.setDuration(500);
        rlRecommend.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlRecommend.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Clears noNetwork so later pages are requested as online requests; without a network only
        // a toast is shown and no request goes out.
        noNetwork = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestData();
        } else {
            showToastResId(R.string.warning_network_error);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared video manager whenever the fragment pauses.
        isPaused = true;
        GSYVideoManager.onPause();
    }

    /**
     * 切换了fragment
     */
    @Override
    protected void onBecomeHidden() {
        // Leaving the tab stops every video and detaches rotation; isVisible false also stops
        // releaseOffscreenVideo from acting.
        super.onBecomeHidden();
        isVisible = false;
        isPaused = true;
        isVideoPlaying = false;
        if (orientationUtils != null) {
            orientationUtils.setEnable(false);
            orientationUtils.releaseListener();
            orientationUtils.setRotateWithSystem(false);
        }

        GSYVideoPlayer.releaseAllVideos();

    }

    /**
     * 回到前台
     */
    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        isVisible = true;
        isPaused = false;
        isVideoPlaying = false;
        // The first load waits until the fragment is visible and initListeners has run; needLoad
        // then turns false so later visits keep the list.
        if (needLoad && initialized) {
            lazyLoad();
            needLoad = false;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Starts a first-page load with the loading view shown.
        firstPage = true;
        loadingLayout.showLoading();
        requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver that onCreate registered on the host activity.
        activity.unregisterReceiver(videoAddReceiver);
    }

}
