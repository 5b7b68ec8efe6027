/*
 * Shows a vertically paged feed of hot videos. ApiManager calls carry messageHandler, and their
 * replies come back through showContent, which adds videos to the shared videos list and then
 * either rebuilds the pager adapter or notifies it. A load starts from lazyLoad, pull-to-refresh,
 * a click on the loading layout's state view, a category change or showVideo. refreshVideos and
 * showVideo reset the paging and behaviour state before they ask for a list. onPageSelected
 * records a view behaviour for each page, and onPageScrollStateChanged sends the new ones in a
 * batch when scrolling stops; loadState keeps list requests from overlapping.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.MobileVideo;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.adapter.HotVideoRecPagerAdapter;
import com.brataren.mmiahotspot.event.CategoryChangeEvent;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseHotVideoList;
import com.brataren.mmiahotspot.model.http.response.ResponseVideoCategory;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐
 */
public class HotVideoRecommendFragment extends BaseFragment implements HotVideoFragment.LoadingCallback {
    /**
     * Request codes passed to ApiManager; the reply's holder.requestType carries one of them back
     * so showContent can choose how to parse the body.
     */
    private static final int REQUEST_HOT_VIDEOS = 102;
    private static final int REQUEST_VIDEO_CATEGORY = 1008;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.viewpager)
    VerticalViewPager mViewPager;
    public List<MobileVideo> videos = new ArrayList<>();
    public HotVideoRecPagerAdapter pagerAdapter;
    /**
     * A video that showVideo wants on page 0 of the next list; hasPendingVideo is true until
     * showContent or the offline branch of showVideo has added it to videos.
     */
    private MobileVideo pendingVideo;
    private boolean hasPendingVideo = false;
    /**
     * categoryId and page are set by onCategoryChanged and sent with every list request; until
     * such an event arrives, categoryId is empty and page is 0.
     */
    private String categoryId = "";
    private int page;
    private BehaviorBean currentBehavior;
    /**
     * Maps a pager position to the view behaviour recorded when that page was selected; only pages
     * whose callback has a request id get an entry.
     */
    private Map<Integer, BehaviorBean> behaviors;
    /**
     * Positions already handled at an idle scroll; they are removed from behaviors before the next
     * batch, so a revisited page is not sent again.
     */
    private List<Integer> removedPositions;
    /**
     * Size of behaviors after the last idle-scroll pass; a pass is skipped when no position has
     * been added since.
     */
    private int lastBehaviorCount;
    /**
     * The last selected page; onPageSelected compares it with the new position to set scrollDown.
     */
    private int selectedPosition;
    /**
     * Set at the end of initListeners; onBecomeVisible does not lazy-load before this, so the
     * listeners are in place first.
     */
    private boolean initialized = false;
    private boolean scrollDown = false;
    /**
     * Set through onVisibilityChanged; while true, showContent shows the error state and ignores
     * the reply.
     */
    private boolean networkError;

    Unbinder unbinder;

    public static HotVideoRecommendFragment newInstance() {
        HotVideoRecommendFragment fragment = new HotVideoRecommendFragment();
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_hot_video_recommend, container, false);
        // Kept so onDestroy can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews(View root) {

    }

    @Override
    protected void initData() {
        // refreshVideos and showVideo clear these collections, so they have to exist before either
        // is called.
        behaviors = new HashMap<>();
        removedPositions = new ArrayList<>();
    }

    @Override
    protected void initListeners() {
        // A click on the error or empty state retries both the list and the category request.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                refreshVideos(null);
                requestVideoCategory();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network no request is sent, so no reply will stop the spinner; it is
                // stopped here.
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    refreshVideos(null);
                    requestVideoCategory();
                } else {
                    showToast(getResources()
                            .getString(R.string.warning_network_none));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        initialized = true;
    }

    /**
     * Resets all paging and behaviour state before loading, so positions from the old list cannot
     * be reported against the new one. A null videoId requests the feed without a starting video.
     * A list still loading is of the old feed: its reply is dropped and the new one asked.
     */
    public void refreshVideos(String videoId) {
        if (loadState == LoadState.loading) {
            dropPendingReply(REQUEST_HOT_VIDEOS);
            // loadVideoList sends nothing while loadState is loading, so it is set to another
            // value here to let the new request through.
            loadState = LoadState.loadingSuccess;
        }
        behaviors.clear();
        removedPositions.clear();
        lastBehaviorCount = 0;
        selectedPosition = 0;
        videos.clear();
        // Rebinds the pager to the emptied list, so no old pages stay on screen while the new list
        // loads.
        setupPager();
        loadVideoList(videoId);
    }

    public void onCategoryChanged(CategoryChangeEvent event) {
        categoryId = event.getCategoryId();
        page = event.getPage();
        refreshVideos("");
    }

    private void requestVideoCategory() {
        ApiManager.getInstance(activity).getVideoClassification(messageHandler, REQUEST_VIDEO_CATEGORY);
    }

    @Override
    public void showContent(Message msg) {
        if (networkError) {
            loadingLayout.showError();
            loadState = LoadState.loadingFailed;
            return;
        }
        super.showContent(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_VIDEO_CATEGORY:
                ResponseVideoCategory category = gson.fromJson(holder.responseData, ResponseVideoCategory.class);
                // On status 0 the raw category JSON is stored in preferences under
                // "videoCategory"; the parsed object itself is not kept.
                if (category.getStatus() == 0) {
                    PreferenceUtils.putString(activity, "videoCategory", holder.responseData);
                    loadState = LoadState.loadingSuccess;
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_HOT_VIDEOS:
                ResponseHotVideoList responseHotVideoList = gson.fromJson(holder.responseData, ResponseHotVideoList.class);
                if (responseHotVideoList.getStatus() == 0) {
                    // The pending video is added before the list items, so it becomes page 0.
                    if (hasPendingVideo) {
                        videos.add(pendingVideo);
                        hasPendingVideo = false;
                        pendingVideo = null;
                    }
                    // With nothing to show, a blank MobileVideo is added so the pager still has
                    // one page; the server message is toasted. A missing list counts as empty.
                    if (videos.size() == 0 && (responseHotVideoList.getList() == null
                            || responseHotVideoList.getList().size() == 0)) {
                        showToast(responseHotVideoList.getMessage());
                        videos.add(new MobileVideo());
                    } else {
                        // A view is sent at once for the first video of every successful reply
                        // whose callback has a request id. On a fresh feed with no pending video,
                        // that video is the first page shown, and it gets no onPageSelected call
                        // because setupPager attaches the listener after setCurrentItem(0).
                        currentBehavior = new BehaviorBean();
                        if (responseHotVideoList.getList() != null && responseHotVideoList.getList().size() != 0) {
                            MobileVideo firstVideo = responseHotVideoList.getList().get(0);
                            if (firstVideo.getCallback() != null && StringUtil.isNotEmpty(firstVideo.getCallback().getRequestId())) {
                                currentBehavior.setAt(BehaviorUtil.ACTION_VIEW);
                                currentBehavior.setIid(firstVideo.getVideoId());
                                currentBehavior.setItype(BehaviorUtil.TYPE_VIDEO);
                                currentBehavior.setCallback(firstVideo.getCallback());
                                ApiManager.getInstance(activity).recordBehavior(messageHandler,
                                        BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_VIEW, firstVideo.getVideoId(), BehaviorUtil.TYPE_VIDEO, firstVideo.getCallback()));
                            }
                        }
                        if (responseHotVideoList.getList() != null) {
                            videos.addAll(responseHotVideoList.getList());
                        }
                    }
                    // pagerAdapter is null after showVideo, so the pager is rebuilt; otherwise the
                    // adapter already holds this list and only needs a notify.
                    if (pagerAdapter == null) {
                        setupPager();
                    } else {
                        pagerAdapter.notifyDataSetChanged();
                    }
                    loadState = LoadState.loadingSuccess;
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // Status 1 shows the empty state and leaves videos as they are. Any other
                    // error still shows the pending video and toasts the server message.
                    if (responseHotVideoList.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        if (hasPendingVideo) {
                            videos.add(pendingVideo);
                        }
                        hasPendingVideo = false;
                        pendingVideo = null;
                        if (pagerAdapter == null) {
                            setupPager();
                        } else {
                            pagerAdapter.notifyDataSetChanged();
                        }
                        showToast(responseHotVideoList.getMessage());
                    }
                    // Any state but loading lets loadVideoList send again, so a later scroll or
                    // refresh can retry.
                    loadState = LoadState.loadingFailed;
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            default:
                break;
        }
    }

    public void loadVideoList(String videoId) {
        // Calls made while a request is pending are dropped; onPageScrolled relies on this because
        // it calls here many times per swipe. Each request asks for 10 items at the current page
        // value.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getHotVideos(messageHandler,
                    UserPrefs.getUserId(activity)
                    , videoId, categoryId, page, 10, REQUEST_HOT_VIDEOS);
            loadState = LoadState.loading;
        }
    }

    public void setupPager() {
        // The adapter holds the same videos list, so later additions need only
        // notifyDataSetChanged.
        pagerAdapter = new HotVideoRecPagerAdapter(getChildFragmentManager(), videos, categoryId, 0);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a swipe. With 10 videos, any scroll on
                // position 9 asks for more; position > 0 keeps a one-page feed, such as the blank
                // placeholder, from loading more.
                if (videos.size() > 0 && position == videos.size() - 1 && position > 0) {
                    loadVideoList(null);
                }
                // Pull-to-refresh is enabled only on the first page, so vertical swipes on other
                // pages just change pages.
                if (position == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // scrollDown is true only when the new page is below the previous one; batches are
                // sent only in that case.
                scrollDown = selectedPosition < position;
                selectedPosition = position;
                currentBehavior = new BehaviorBean();
                MobileVideo curVideo = videos.get(position);
                if (curVideo.getCallback() != null && StringUtil.isNotEmpty(curVideo.getCallback().getRequestId())) {
                    currentBehavior.setAt(BehaviorUtil.ACTION_VIEW);
                    currentBehavior.setIid(curVideo.getVideoId());
                    currentBehavior.setItype(BehaviorUtil.TYPE_VIDEO);
                    currentBehavior.setCallback(curVideo.getCallback());
                    behaviors.put(position, currentBehavior);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Example: select pages 1 and 2, then stop; {1,2} is sent, removedPositions
                    // becomes [1,2] and the count is 2. Select 3: the map is {1,2,3}, 1 and 2 are
                    // removed and {3} is sent. Going back to 2 puts 2 again; it is removed and
                    // nothing is sent. If the last move was upward, the remaining positions are
                    // still added to removedPositions, so they are never sent.
                    if (behaviors.size() > lastBehaviorCount) {
                        // drop behaviors already reported, then report the rest
                        for (Integer position : removedPositions) {
                            behaviors.remove(position);
                        }
                        lastBehaviorCount = behaviors.size();
                        if (scrollDown && lastBehaviorCount > 0) {
                            ApiManager.getInstance(activity).recordBehavior(messageHandler,
                                    BehaviorUtil.buildBehavior(activity, behaviors));
                        }
                        for (Map.Entry<Integer, BehaviorBean> entry : behaviors.entrySet()) {
                            removedPositions.add(entry.getKey());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Offline, a toast is shown and no request is sent; needLoad has already been cleared by
        // onBecomeVisible.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadingLayout.showLoading();
            refreshVideos(null);
            requestVideoCategory();
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Clears all feed state and asks for a list that starts at this video; showContent puts it
     * first. Offline, the pager shows only this video.
     */
    public void showVideo(MobileVideo video) {
        hasPendingVideo = true;
        videos.clear();
        behaviors.clear();
        removedPositions.clear();
        lastBehaviorCount = 0;
        selectedPosition = 0;
        // A null adapter makes showContent, or the offline branch below, build a fresh pager.
        pagerAdapter = null;
        this.pendingVideo = video;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadVideoList(pendingVideo.getVideoId());
        } else {
            videos.add(pendingVideo);
            hasPendingVideo = false;
            pendingVideo = null;
            if (pagerAdapter == null) {
                setupPager();
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    public void refreshCurrentDetail() {
        if (pagerAdapter != null) {
            // Indexes the adapter's fragments list by the current page; the entry can be null,
            // which the check below handles.
            HotVideoDetailFragment curDetailFragment = (HotVideoDetailFragment) pagerAdapter.fragments
                    .get(mViewPager.getCurrentItem());
            if (curDetailFragment != null) {
                curDetailFragment.supportVideo();
            }
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);
        // Stops the pull-to-refresh spinner, since this request will not reach showContent.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadFailed(Message msg) {
        super.onLoadFailed(msg);
        // The view field is null after unbind, so it is checked before use.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // GSYVideoManager is a process-wide player, so this pauses or resumes whichever video it
        // is playing.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        // needLoad comes from the base fragment; it is cleared after one load, so only the first
        // time the fragment becomes visible after initialization triggers a load.
        if (needLoad && initialized) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void onBecomeHidden() {
        super.onBecomeHidden();
        // Pauses the current page's video when the fragment is hidden.
        releaseCurrentDetail();
    }

    public void releaseCurrentDetail() {
        if (pagerAdapter != null) {
            HotVideoDetailFragment curDetailFragment = (HotVideoDetailFragment) pagerAdapter.fragments
                    .get(mViewPager.getCurrentItem());
            if (curDetailFragment != null) {
                curDetailFragment.pauseVideo();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onVisibilityChanged(boolean error) {
        // The value passed as error is stored as networkError for showContent.
        this.networkError = error;
    }

}
