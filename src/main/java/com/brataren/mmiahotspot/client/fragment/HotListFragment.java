/*
 * Shows a pull-to-refresh list of hot-topic entries. Requests go out through ApiManager tagged
 * HOT_LIST_WHAT, and replies return through the base fragment's message handler into showContent,
 * which parses them with Gson, caches them when online and fills the shared lists. The adapter
 * renders the words list, which is refilled from the words of the first entry in hotSpots, so item
 * clicks index into that same first entry. Flags such as pendingRefresh, scrollToTopPending and
 * offline are set before a request and read when its reply arrives. Scroll and pull gestures
 * become EventBus posts.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HotShareBean;
import com.brataren.mmiahotspot.bean.HotSpot2_0_1;
import com.brataren.mmiahotspot.bean.MobileHotSpot2_0_1;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.HotListItemAdapter;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.event.VisibleFlag;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseHomeHotData;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.DeviceUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotListFragment extends BaseFragment {
    /**
     * Set by refresh() and read by showContent: when true, a non-empty reply replaces the list
     * instead of appending to it, and the banner message is shown once before the flag is reset.
     */
    private boolean pendingRefresh = false;
    /**
     * Captured just before each request, so it describes the network state when that request was
     * sent. It is passed to the API call, blocks caching of the reply and picks the banner text.
     */
    private boolean offline = false;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.bottom_navigation)
    LinearLayout llBottomView;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;

    private List<HotSpot2_0_1> hotSpots;
    /**
     * The same list object is handed to the adapter in initAdapter, so it is mutated in place and
     * followed by notifyDataSetChanged rather than being reassigned.
     */
    private ArrayList<MobileHotSpot2_0_1> words;
    private HotListItemAdapter adapter;
    /**
     * Running total of small vertical scroll deltas, reset to 0 whenever a visibility event is
     * posted.
     */
    private int scrollDistance;
    /**
     * Set by scrollToTop so the next successful reply posts "tabRefresh" exactly once.
     */
    private boolean scrollToTopPending = false;

    private String articleId;
    /**
     * Callback data from the latest reply, forwarded to every detail screen opened from the list.
     */
    private CallBackBean callBack;

    public static HotListFragment newInstance() {
        return new HotListFragment();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_hot_layout, null);
    }

    Unbinder unbinder;

    @Override
    protected void initViews(View rootView) {
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        HotspotRefreshView hotspotRefreshView = new HotspotRefreshView(activity);
        refreshLayout.setHeaderView(hotspotRefreshView);
        //禁用上拉加载更多
        refreshLayout.setEnableLoadmore(false);
        // A vertical linear list; the adapter is attached later in initAdapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initData() {
        hotSpots = new ArrayList<>();

        // initAdapter creates the words list and the adapter, so words stays null until this has
        // run.
        initAdapter();

    }


    @Override
    protected void initListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Jumps of more than 100px in one callback are ignored, so a programmatic jump
                // such as scrollToPosition(0) does not count toward the threshold.
                if (Math.abs(dy) > 100) {
                    return;
                }
                // Example: five callbacks of dy = 70 total 350, which passes 330, so
                // VisibleFlag(false) is posted and the sum resets. A net upward scroll past 50px
                // posts VisibleFlag(true).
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
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Clears the flag so a release after refresh has started does not post
                // "onPullDownReleasing" again.
                pullDownReady = false;
                refresh();
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
                // A fraction of 1.0 or more means the header is pulled to its full trigger height.
                // This fires on every pulling callback past that point, so the event can be posted
                // several times during one drag.
                if (fraction >= 1.0) {
                    pullDownReady = true;
                    //下拉
                    EventBus.getDefault().post("onPullingDown");
                }
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
                // Only a release that follows a full pull is reported, which pairs each
                // "onPullDownReleasing" post with an earlier "onPullingDown".
                if (pullDownReady) {
                    //释放
                    EventBus.getDefault().post("onPullDownReleasing");
                    pullDownReady = false;
                }
            }
        });

        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the loading layout discards all current data and restarts the
                // full-screen loading flow.
                hotSpots.clear();
                words.clear();
                loadingLayout.showLoading();
                requestHotList();
            }
        });
        //长按悬浮窗，停止播放（悬浮窗只在首页有）
        if (activity instanceof HomeActivity)
        ((HomeActivity) activity).playingIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                activity.stopService(((HomeActivity) activity).audioIntent);
                ((HomeActivity) activity).hideAudioPlayer();

                return true;
            }
        });
        // Set last, so onBecomeVisible does not trigger a load before the listeners above are in
        // place.
        initialized = true;
    }

    private boolean pullDownReady = false;
    private boolean initialized = false;

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        // Loads once on first visibility: needLoad comes from the base fragment and is cleared
        // here so later visibility changes do not reload.
        if (needLoad && initialized) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        Logger.d("homeAttention1111HotList");
        // The offline flag is captured per request, so a reconnect is picked up by the next load
        // or refresh.
        offline = !NetworkUtil.isNetworkAvailable(activity);
        loadingLayout.showLoading();
        requestHotList();
    }

    /**
     * 下拉刷新：重新请求数据，结果返回后替换列表并显示提示
     */
    public void refresh() {
        // The swipe header is closed by finishRefreshing in the response or failure callbacks, not
        // here.
        pendingRefresh = true;
        offline = !NetworkUtil.isNetworkAvailable(activity);
        requestHotList();
    }

    public void scrollToTop() {
        scrollToTopPending = true;
        // Jumps to the first row before requesting fresh data; the pending flag makes the reply
        // post "tabRefresh".
        recyclerView.scrollToPosition(0);
        refresh();
    }

    /**
     * Request type tag: passed to getHotSpotV2 and matched against holder.requestType in
     * showContent to route the reply.
     */
    private final static int HOT_LIST_WHAT = 101;

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        // The handler message carries a RequestHolder with the request type, raw JSON, URL and
        // cache key.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int what = holder.requestType;
        Gson gson = new Gson();
        switch (what) {
            case HOT_LIST_WHAT:
                if (refreshLayout != null) {
                    // The null check matters because the reply can arrive after onDestroyView has
                    // cleared the bound views.
                    refreshLayout.finishRefreshing();
                }
                hotData = gson.fromJson(holder.responseData, ResponseHomeHotData.class);

                if (!offline) {
                    // The raw JSON is cached under its URL and md5 key only for online requests,
                    // so an offline reply does not overwrite the cache.
                    CacheManager.getInstance(activity).put(holder.url, holder.md5Key, holder.responseData);
                }
                if (hotData.getStatus() == 0) {
                    if (pendingRefresh) {
                        // An empty refresh result keeps the current list. Example: with [A] shown,
                        // a refresh returning [] leaves [A], while one returning [B, C] replaces
                        // it with [B, C].
                        if (hotData.getList().size() != 0) {
                            hotSpots.clear();
                            words.clear();
                        }
                        if (scrollToTopPending) {
                            EventBus.getDefault().post("tabRefresh");
                            scrollToTopPending = false;
                        }
                    }
                    // Without a pending refresh, such as on lazy load, results are appended to the
                    // existing entries.
                    hotSpots.addAll(hotData.getList());
                    if (!hotSpots.isEmpty()) {
                        words.clear();
                        // Only the first entry's words feed the adapter, so entries after index 0
                        // are not displayed.
                        words.addAll(hotSpots.get(0).getWords());
                    }

                    if (pendingRefresh) {
                        if (offline) {
                            tvRecommend.setText(getResources().getString(R.string.warning_network_none));
                        } else {
                            tvRecommend.setText(hotData.getMessage());
                        }
                        // The banner appears only after a refresh. It shows the offline warning
                        // when the request was sent without a network, otherwise the server's
                        // message.
                        AppUtils.showWithAnimation(tvRecommend, messageHandler);
                        pendingRefresh = false;
                    }
                    callBack = hotData.getCallback();
                    adapter.notifyDataSetChanged();

                    //根据list判断是否显示没有更多数据
                    if (hotSpots.size() > 0) {
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                } else if (hotData.getStatus() == 1) {
                    // Status 1 shows the empty view, while any other non-zero status shows the
                    // server message as a toast; both mark the load as failed.
                    loadingLayout.showEmpty();
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                } else {
                    showToast(hotData.getMessage());
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                break;
            // Replies tagged 1007 are parsed as a ResponseGetCoin, and a positive coin amount is
            // reported as an event.
            case 1007:
                ResponseGetCoin responseGetCoin = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseGetCoin.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(activity, responseGetCoin.getGoldCoin(), getString(R.string.task_shared));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Last parsed reply, read later by the share button to build the share content.
     */
    private ResponseHomeHotData hotData;

    @Override
    public void onNetworkError(Message msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        // Both failure callbacks close the refresh header and move loadState out of loading so a
        // later retry or refresh can send a request.
        loadState = LoadState.networkError;
        super.onNetworkError(msg);
    }

    @Override
    public void onLoadFailed(Message msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        loadState = LoadState.loadingFailed;
        super.onLoadFailed(msg);
    }

    @Override
    public void onReachEnd(Message msg) {
        super.onReachEnd(msg);
        // Null check because the view binding may already be cleared when this callback arrives.
        if (tvRecommend != null) {
            AppUtils.slideOutAndHide(tvRecommend);
        }
    }


    public void requestHotList() {
        // Keeps a second request from starting while one is outstanding. A pull during a load
        // therefore sends nothing, and its header is closed when the first reply arrives.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getHotSpotV2(messageHandler, UserPrefs.getUserId(activity), HOT_LIST_WHAT, offline);
            loadState = LoadState.loading;
        }
    }

    public void initAdapter() {
        words = new ArrayList<>();
        adapter = new HotListItemAdapter(R.layout.view_item_item_hotspot, words);
        // Guarded because initData may run before the views are bound; in that case the adapter is
        // not attached here.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // The row position indexes into the first entry's words, which is the list the
                    // adapter displays. A click landing after hotSpots was cleared would find no
                    // first entry.
                    articleId = hotSpots.get(0).getWords().get(position).getArticleId();

                    switch (view.getId()) {
                        case R.id.ll_hotspot_item:

                            // Article types 1, 2, 5, 8 and any unlisted type open the web article
                            // screen with the URL and type. Type 3 opens the picture screen, 4 the
                            // video screen and 6 the brand screen, each with an empty "detail"
                            // extra.
                            switch (hotSpots.get(0).getWords().get(position).getArticleType()) {
                                case 1:
                                case 2:
                                case 5:
                                case 8:
                                    startActivity(WebArticleDetailActivity.createIntentWithType(activity, articleId, hotSpots.get(0).getWords().get(position).getUrl(),
                                            hotSpots.get(0).getWords().get(position).getArticleType(), callBack, false));
                                    break;
                                case 3:
                                    Intent intent = PicDetailActivity.createIntentWithCallback(activity, articleId, callBack, false);
                                    intent.putExtra("detail", "");
                                    startActivity(intent);
                                    break;
                                case 4:
                                    Intent videoIntent = VideoDetailActivity.newIntent(activity, articleId, 0, callBack, false);
                                    videoIntent.putExtra("detail", "");
                                    startActivity(videoIntent);
                                    break;
                                case 6:
                                    Intent brandIntent = WebBrandDetailActivity.buildIntentWithCallback(activity, articleId, hotSpots.get(0).getWords().get(position).getUrl(), callBack, false);
                                    brandIntent.putExtra("detail", "");
                                    startActivity(brandIntent);
                                    break;
                                default:
                                    startActivity(WebArticleDetailActivity.createIntentWithType(activity, articleId, hotSpots.get(0).getWords().get(position).getUrl(),
                                            hotSpots.get(0).getWords().get(position).getArticleType(), callBack, false));
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        //adapter底部留白70dp
        View footView = new View(activity);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(activity, 70)));
        footView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        // The footer is added after the item listener is set, so every row stays above this
        // spacer.
        adapter.addFooterView(footView);

    }

    /**
     * 跳转到登录界面
     */
    public void goToLogin() {
        startActivity(new Intent(activity, LoginActivity.class));
        // Login slides in from the bottom while the current screen fades out.
        activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings, nulling the view fields; later async callbacks rely on the null
        // checks above.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses any ShareHelper progress dialog whenever the fragment resumes.
        ShareHelper.dismissProgressDialog();
    }

    @OnClick({R.id.bottom_navigation})
    public void onClick(View view) {
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.bottom_navigation:
                    // Sharing needs a network and a loaded reply that contains share data; with no
                    // reply yet, the click does nothing.
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        if (hotData != null && hotData.getShare() != null) {
                            HotShareBean shareBean = hotData.getShare();
                            ShareContentBean contentBean = new ShareContentBean();
                            contentBean.setShareText(shareBean.getDescribe());
                            contentBean.setArticleId(shareBean.getArticleId());
                            contentBean.setShareTitle(shareBean.getTitle());
                            contentBean.setImgUrl(shareBean.getFocusImg());
                            contentBean.setUrl(shareBean.getUrl());
                            // The share content is built from the reply's share block, with type
                            // fixed at 1; the host activity is cast to BaseActivity for its
                            // dataManager.
                            contentBean.setType(1);
                            ShareHelper.showShareDialog(activity, coordinatorLayout, contentBean, messageHandler, ((BaseActivity) activity).dataManager);
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
