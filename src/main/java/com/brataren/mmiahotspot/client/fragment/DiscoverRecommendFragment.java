/*
 * Shows the discover page's recommended topic list as a header row, an optional discussion row and
 * topic rows, loaded ten at a time through ApiManager. Responses arrive on messageHandler and
 * reach showContent, which appends rows and moves the lastCreateTime cursor. Pull-down, login
 * return, tab refresh and the error-state retry all reset the cursor and reload from the first
 * page. Load-more goes through onLoadMoreRequested. The shared loadState field blocks a new list
 * or praise request while one is marked loading. A scroll listener and a delayed pass after each
 * page collect exposure behaviors for visible topic rows and send only positions not yet reported.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HotDiscoveryList;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.bean.SubjectMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.CommentHomeActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.PublishSubjectActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectPicDetailActivity;
import com.brataren.mmiahotspot.client.activity.discuss.DiscussListActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.HotDiscoverAdapter;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseHotDiscover;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发现页的推荐话题列表
 */
public class DiscoverRecommendFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    //请求话题列表
    private static final int REQUEST_LOAD_LIST = 1001;
    //请求点赞
    private static final int REQUEST_PRAISE = 1002;
    //请求取消点赞
    private static final int REQUEST_CANCEL_PRAISE = 1012;
    //登录
    private static final int REQUEST_LOGIN = 100;

    //刷新结束后是否需要发送tabRefresh事件
    private boolean pendingTabRefresh;

    /**
     * Passed as the last argument of getThemeList. It is set from network availability in lazyLoad
     * and refresh and cleared on load-more; when it is true on a refresh success, the banner shows
     * the no-network warning.
     */
    private boolean noNetwork = false;
    /**
     * Set at the end of initListeners. onBecomeVisible only lazy-loads once this is true, so the
     * refresh and retry listeners exist before the first request.
     */
    private boolean viewReady = false;
    /**
     * Set by refresh. The next successful list response redraws the whole adapter instead of
     * inserting a range, then clears this.
     */
    private boolean isRefreshing = false;

    //已加载的话题数量
    private int itemCount;
    //最后一条话题的创建时间，用于分页请求
    private long lastCreateTime;
    //上报当前访问的行为
    private Map<Integer, BehaviorBean> behaviors;
    /**
     * A scratch field that is reassigned for every visible position, so each map entry still holds
     * its own object.
     */
    private BehaviorBean behavior;
    /**
     * The size of behaviors right after the last report pass. A new pass runs only when the map
     * has grown beyond this.
     */
    private int behaviorCount;
    //已上报行为的位置
    private List<Integer> reportedPositions;
    /**
     * Released in onDestroyView, after which the bound view fields are null; that is why later
     * callbacks check for null.
     */
    private Unbinder unbinder;

    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout; // 根布局
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout; // 刷新加载
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * A banner that shows the no-network text after a refresh and slides out in onReachEnd.
     */
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;

    /**
     * Created by initAdapter from lazyLoad, so it is null before the first load; refresh and the
     * error handlers check for that.
     */
    private HotDiscoverAdapter adapter;
    /**
     * initAdapter gives this list to the adapter. It is then changed only in place (clear, add),
     * so the adapter keeps seeing the same rows; assigning a new list after initAdapter would
     * detach it.
     */
    private List<SubjectMultiItem> items = new ArrayList<>();
    //当前被点击的Item对象
    private HotDiscoveryList selectedItem;
    // 请求图片的requestCode值
    public static final int REQUEST_PICK_IMAGE = 1011;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_discover_subject, container, false);
        // Binds the view fields before initViews and initListeners use them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initViews(View rootView) {
        // These collections must exist before refresh or the retry listener clear them.
        behaviors = new HashMap<>();
        items = new ArrayList<>();
        reportedPositions = new ArrayList<>();
        loadingLayout.setLoadingBackGround(R.color.white);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // adapter can still be null here. initAdapter sets the real adapter on the RecyclerView
        // later.
        recyclerView.setAdapter(adapter);
        refreshLayout.setHeaderView(new HotspotRefreshView(activity));
        // The refresh layout's own load-more is turned off because paging is driven by the
        // adapter's load-more listener.
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        //初始化刷新布局的方法，即下拉刷新
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refresh();
            }
        });

        //设置错误状态下重新请求API的点击监听
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error state resets paging so the next response counts as a first
                // page: header row added and response cached. isRefreshing stays false, so rows
                // arrive through a range insert.
                items.clear();
                behaviors.clear();
                reportedPositions.clear();
                behaviorCount = 0;
                itemCount = 0;
                lastCreateTime = 0;
                loadingLayout.showContent();
                requestList();
            }
        });
        viewReady = true;

        //设置滚动监听，上报当前被浏览的行为，即用户浏览了哪些文章
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the direction of the most recent onScrolled call; exposures are sent on idle
            // only if that scroll moved down.
            boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int visibleFirst = layoutManager.findFirstVisibleItemPosition();
                    int visibleLast = layoutManager.findLastVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when nothing is visible, and the
                    // loop condition stops at once in that case.
                    for (int i = visibleFirst; i <= visibleLast && visibleFirst != -1; i++) {
                        if (i < items.size()) {
                            SubjectMultiItem multiItem = items.get(i);
                            behavior = new BehaviorBean();
                            // Only topic rows produce exposure behaviors; header and discussion
                            // rows are skipped.
                            if (multiItem.getItemType() == SubjectMultiItem.TYPE_CONTENT) {
                                HotDiscoveryList hotDiscoveryList = multiItem.getHotDiscoveryList();
                                if (hotDiscoveryList != null) {
                                    behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                    behavior.setIid(hotDiscoveryList.getArticleId());
                                    behavior.setItype(BehaviorUtil.ITEM_TYPE);
                                    behavior.setCallback(hotDiscoveryList.getCallback());
                                    // Keyed by adapter position, so seeing the same row again
                                    // overwrites its entry instead of adding one.
                                    behaviors.put(i, behavior);
                                }
                            }

                        }

                    }
                }

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Example: first pass with positions 1-3 gives map size 3 > 0, so all
                        // three are sent and added to reportedPositions. Next pass sees 3-6, so
                        // the size becomes 6 > 3. Positions 1-3 are removed, leaving 4-6, which
                        // are sent. Positions collected while the last scroll went up are still
                        // added to reportedPositions, so they are never sent later.
                        if (behaviors.size() > behaviorCount) {
                            for (Integer key : reportedPositions) {
                                behaviors.remove(key);
                            }
                            behaviorCount = behaviors.size();
                            if (scrollingDown && behaviorCount > 0) {
                                // The behavior request reports back through messageHandler like
                                // every other request.
                                ApiManager.getInstance(activity).recordBehavior(messageHandler,
                                        BehaviorUtil.buildBehavior(activity, behaviors));
                            }
                            Iterator<Map.Entry<Integer, BehaviorBean>> iterator = behaviors.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<Integer, BehaviorBean> entry = iterator.next();
                                reportedPositions.add(entry.getKey());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved up, which is the user scrolling toward the
                // end of the list.
                scrollingDown = dy > 0;
            }
        });
    }

    @Override
    protected void onBecomeVisible() {
        // needLoad is cleared after loading, so the first load happens once, on the first time the
        // view is visible and ready.
        if (needLoad && viewReady) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Starting from cursor 0 with itemCount 0 makes the first response add the header row and
        // be written to the cache.
        itemCount = 0;
        lastCreateTime = 0;
        // A new adapter is built on every lazy load and replaces the old one on the RecyclerView.
        initAdapter();
        noNetwork = !NetworkUtil.isNetworkAvailable(activity);
        loadingLayout.showContent();
        requestList();
    }

    private void reportVisibleBehaviors() {
        // Runs 800 ms later so the visible positions are read after the RecyclerView has laid out
        // the rows just notified. The view may be unbound by then, hence the null check.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int visibleFirst = layoutManager.findFirstVisibleItemPosition();
                        int visibleLast = layoutManager.findLastVisibleItemPosition();
                        // Unlike the scroll listener, a first position of -1 does not end the
                        // loop; the inner check skips it, and with both ends at -1 the loop body
                        // runs once and does nothing.
                        for (int i = visibleFirst; i <= visibleLast; i++) {
                            if (i != -1) {
                                if (i < items.size()) {
                                    SubjectMultiItem multiItem = items.get(i);
                                    behavior = new BehaviorBean();
                                    if (multiItem.getItemType() == SubjectMultiItem.TYPE_CONTENT) {
                                        HotDiscoveryList hotDiscoveryList = multiItem.getHotDiscoveryList();
                                        if (hotDiscoveryList != null) {
                                            behavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                                            behavior.setIid(hotDiscoveryList.getArticleId());
                                            behavior.setItype(BehaviorUtil.ITEM_TYPE);
                                            behavior.setCallback(hotDiscoveryList.getCallback());
                                            behaviors.put(i, behavior);
                                        }
                                    }
                                }
                            }
                        }

                        // Same dedupe rule as the scroll listener, but there is no direction check
                        // here, so any new positions left after removal are sent.
                        if (behaviors.size() > behaviorCount) {
                            for (Integer key : reportedPositions) {
                                behaviors.remove(key);
                            }
                            behaviorCount = behaviors.size();
                            if (behaviorCount > 0) {
                                ApiManager.getInstance(activity).recordBehavior(messageHandler,
                                        BehaviorUtil.buildBehavior(activity, behaviors));
                            }
                            Iterator<Map.Entry<Integer, BehaviorBean>> iterator = behaviors.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<Integer, BehaviorBean> entry = iterator.next();
                                reportedPositions.add(entry.getKey());
                            }
                        }
                    }
                }
            }
        }, 800);
    }

    //初始化适配器
    private void initAdapter() {
        adapter = new HotDiscoverAdapter(activity, items);
        adapter.setLoadMoreView(new LoadMoreView());
        // The listener is registered again after each successful page in showContent.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 防止被快速点击
                if (!ClickUtil.isClickAllowed()) {
                    return;
                }
                switch (adapter.getItemViewType(position)) {
                    //头部类型
                    case SubjectMultiItem.TYPE_HEADER:
                        switch (view.getId()) {
                            case R.id.btn_publish:
                                if (UserPrefs.isLoggedIn(activity)) {
                                    //发话题-楼层（话题）埋点方法
                                    ((HomeActivity) activity).dataManager.saveRecord("13-3-1");
                                    // The picker result returns to onActivityResult, which opens
                                    // the publish screen only if images were chosen.
                                    openImagePicker();
                                } else {
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    // Started for a result so that coming back triggers refresh
                                    // through REQUEST_LOGIN, which rebuilds the header with the
                                    // logged-in text.
                                    startActivityForResult(intent, REQUEST_LOGIN);
                                }
                                break;
                        }
                        break;
                    // 话题内容类型
                    case SubjectMultiItem.TYPE_CONTENT:
                        // Guards items.get for clicks that arrive after the list was cleared by a
                        // refresh.
                        if (items.size() == 0) {
                            break;
                        }
                        // Stored in a field because praise and its response handlers read it. A
                        // response updates whatever item is selected when it arrives, which a
                        // later click may have changed.
                        selectedItem = items.get(position).getHotDiscoveryList();
                        switch (view.getId()) {
                            case R.id.bigImage:
                            case R.id.ll_subject:
                                startActivity(SubjectPicDetailActivity.createIntent(activity,
                                        selectedItem.getArticleId(), selectedItem.getCallback()));
                                break;
                            case R.id.tv_title_collapse:
                            case R.id.tv_desc:
                            case R.id.tv_desc_collapse: {
                                Intent intent = SubjectDetailActivity.createIntent(activity,
                                        selectedItem.getArticleId(), selectedItem.getCallback());
                                intent.putExtra("detail", "");
                                startActivity(intent);

                            }
                            break;
                            case R.id.rl_header:
                                startActivity(HomePageActivity.createIntent(activity, selectedItem.getUserId(), 0));
                                break;
                            case R.id.ll_praise:
                                //点赞或取消点赞
                                praise(selectedItem.getArticleId(), selectedItem.getCallback());
                                break;
                            case R.id.ll_share:
                                //分享
                                share(selectedItem);
                                break;
                            case R.id.ll_comment:
                                // The comment screen opens only with a network connection;
                                // otherwise a warning toast is shown.
                                if (NetworkUtil.isNetworkAvailable(activity)) {
                                    startActivity(CommentHomeActivity.newIntent(activity,
                                            selectedItem.getArticleId(), BehaviorUtil.ITEM_TYPE, selectedItem.getCallback()));
                                } else {
                                    showToast(getString(R.string.warning_network_none));
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    //畅聊区头部类型
                    case SubjectMultiItem.TYPE_DISCUSS:
                        // The login check comes before the view id check, so any child tap on this
                        // row while logged out opens login. Login is not started for a result
                        // here, so no refresh follows.
                        if (UserPrefs.isLoggedIn(activity)) {
                            switch (view.getId()) {
                                case R.id.bt_to_discuss:
                                    startActivity(DiscussListActivity.newIntent(activity));
                                    break;
                            }
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //进入发布Activity
    public void openImagePicker() {
        // Opens the image picker, up to 20 images, no camera; the result returns
        // to onActivityResult with REQUEST_PICK_IMAGE.
        ImagePicker imagePicker = ImagePicker.getInstance(activity);
        // 最大图片选择数
        imagePicker.setMaxSelectCount(20);
        // 重置状态
        imagePicker.setDefaultList(null);
        // 显示相机
        imagePicker.setShowCamera(false);
        // 默认图片
        imagePicker.setDefaultList(new ArrayList<String>());
        // Started from the fragment, so the result comes to this fragment's onActivityResult.
        imagePicker.startSelector(this, DiscoverRecommendFragment.REQUEST_PICK_IMAGE);
        // 增加动画显示，发布页效果
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * 1.登录返回后刷新列表
     * 2.选择图片返回后，若取得图片则进入发布界面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 登录回调
            case REQUEST_LOGIN:
                // Reloads whatever resultCode is returned, including a cancelled login.
                refresh();
                break;
            case REQUEST_PICK_IMAGE:
                if (data != null) {
                    // The picker returns the chosen paths under the "select_result" extra.
                    ArrayList<String> imagePath = data.getStringArrayListExtra("select_result");
                    if (imagePath != null && imagePath.size() > 0) {
                        // Only a non-empty selection opens the publish screen; an empty or
                        // cancelled pick does nothing.
                        startActivity(PublishSubjectActivity.createIntent(activity, imagePath));
                    }
                }
                break;
            default:
                break;
        }
    }

    //加载列表
    private void requestList() {
        // Only one request marked loading at a time. Load-more calls made during a load do nothing
        // here; refresh first forces the state off loading so it always gets through.
        if (loadState != LoadState.loading) {
            // Page size 10. lastCreateTime is 0 for the first page and otherwise the create time
            // of the last topic received.
            ApiManager.getInstance(activity).getThemeList(messageHandler, 10, lastCreateTime, REQUEST_LOAD_LIST, noNetwork);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareHelper.dismissProgressDialog();
    }

    @Override
    public void onReachEnd(Message msg) {
        super.onReachEnd(msg);
        AppUtils.slideOutAndHide(rlRecommend);
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        // Every response carries the request code it was sent with, which selects the branch
        // below.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_LOAD_LIST: {
                //结束刷新
                refreshLayout.finishRefreshing();
                ResponseHotDiscover hotDiscover = gson.fromJson(holder.responseData, ResponseHotDiscover.class);
                // Status 0 is success. Status 1 shows the empty state, and any other status shows
                // the server message.
                if (hotDiscover.getStatus() == 0) {
                    if (itemCount == 0) {
                        // Only the first page is cached, keyed by the request url and md5Key.
                        CacheManager.getInstance(activity).put(holder.url, holder.md5Key, holder.responseData);
                    }
                    if (isRefreshing) {
                        if (noNetwork) {
                            tvRecommend.setText(getResources().getString(R.string.warning_network_none));
                            AppUtils.showWithAnimation(rlRecommend, messageHandler);
                        }
                        if (pendingTabRefresh) {
                            // Posted once per tab refresh, then cleared, so a later load-more does
                            // not post it again.
                            EventBus.getDefault().post("tabRefresh");
                            pendingTabRefresh = false;
                        }
                        appendItems(hotDiscover);
                        adapter.notifyDataSetChanged();
                        isRefreshing = false;
                    } else {
                        // If the response carries discussions, a discussion row is appended too.
                        // Example: with 11 rows shown and a page of 10 topics plus discussions,
                        // the insert starts at 11 with count 11.
                        int pos = items.size();
                        appendItems(hotDiscover);
                        // Rows appended after the previous end start at pos; the count passed is
                        // the number added.
                        adapter.notifyItemRangeInserted(pos, items.size() - pos);
                    }
                    // Exposures for rows visible after this page are collected and sent after the
                    // delay.
                    reportVisibleBehaviors();
                    adapter.setOnLoadMoreListener(this, recyclerView);

                    // Counts only topic rows, not the header or discussion rows. It stays 0 after
                    // an empty first page, so the next success adds another header.
                    itemCount += hotDiscover.getList().size();
                    if (hotDiscover.getList().size() != 0) {
                        // The cursor for the next page is the create time of the last topic in
                        // this page.
                        lastCreateTime = hotDiscover.getList().get(hotDiscover.getList().size() - 1).getCreateTime();
                        this.loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        //没有更多数据
                        this.loadState = LoadState.reachEnd;
                        // true hides the load-more footer once no more data arrives.
                        adapter.loadMoreEnd(true);
                    }
                    // This assignment follows both branches above, so a status 0 response always
                    // leaves loadState at loadingSuccess, even for an empty page.
                    this.loadState = LoadState.loadingSuccess;
                } else {
                    if (hotDiscover.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(hotDiscover.getMessage());
                    }
                    // The footer shows the failed state for any non-zero status, including the
                    // empty case.
                    adapter.loadMoreFail();
                    this.loadState = LoadState.loadingFailed;
                }
            }
            break;
            case REQUEST_PRAISE:
                ResponseGetCoin responseGetCoin = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseGetCoin.getStatus() == 0) {
                    if (responseGetCoin.getGoldCoin() > 0) {
                        // A coin reward is reported as an event with its value; with no reward
                        // only a success toast is shown.
                        AppUtils.reportEventWithValue(getActivity(), responseGetCoin.getGoldCoin(), getString(R.string.task_liked));
                    } else {
                        showToast(getString(R.string.agree_success));
                    }

                    // Updates the clicked item in memory and redraws without reloading the list.
                    selectedItem.setSupport(true);
                    selectedItem.setSupportNumber(selectedItem.getSupportNumber() + 1);
                    adapter.notifyDataSetChanged();
                    // Any state other than loading lets requestList and praise send again.
                    this.loadState = LoadState.reachEnd;
                } else {
                    showToast(responseGetCoin.getMessage());
                    this.loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_CANCEL_PRAISE:
                ResponseGetCoin responseCoin = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseCoin.getStatus() == 0) {
                    selectedItem.setSupport(false);
                    // Mirrors the praise branch: the count drops by one locally without a reload.
                    selectedItem.setSupportNumber(selectedItem.getSupportNumber() - 1);
                    adapter.notifyDataSetChanged();
                    this.loadState = LoadState.reachEnd;
                } else {
                    showToast(responseCoin.getMessage());
                    this.loadState = LoadState.loadingFailed;
                }
                break;
            case 1007:
                // Responses with request code 1007 are parsed as ResponseGetCoin, and a positive
                // coin amount is reported with the commented-task text.
                ResponseGetCoin responseBehavior = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseBehavior.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(activity, responseBehavior.getGoldCoin(),
                            getString(R.string.task_commented));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        // The refresh layout can be null if the view was unbound before the response arrived.
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        loadState = LoadState.networkError;
        // With no topics loaded, the base class shows its error state, whose click listener
        // retries. Otherwise only the load-more footer shows the failure.
        if (itemCount == 0) {
            super.onNetworkError(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
        // Posted here too, so a tab refresh still gets its event when the network fails.
        // onLoadFailed does not post it, so the flag stays set after such a failure until a later
        // success or network error.
        if (pendingTabRefresh) {
            EventBus.getDefault().post("tabRefresh");
            pendingTabRefresh = false;
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        loadState = LoadState.loadingFailed;
        if (itemCount == 0) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * Reloads the list from the first page: it is called for pull-down,
     * login return and tab refresh. isRefreshing makes the next success do a full redraw.
     */
    public void refresh() {
        //下拉刷新、登录返回后重新加载列表
        isRefreshing = true;
        // Resets the cursor and topic count so the response is treated as a first page with a
        // header row.
        itemCount = 0;
        lastCreateTime = 0;
        // Cleared in place and notified at once, so the adapter never holds positions beyond the
        // emptied list.
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        //上报行为类型
        behaviors.clear();
        //上报位置
        reportedPositions.clear();
        //为行为数量清零
        behaviorCount = 0;
        // Read again on every refresh; when true, the success branch shows the no-network banner.
        noNetwork = !NetworkUtil.isNetworkAvailable(activity);
        // Forces loadState off loading so requestList sends even if an earlier request is still
        // marked loading.
        loadState = LoadState.loadingFailed;
        requestList();
    }

    /**
     * 刷新列表，刷新结束后发送tabRefresh事件
     */
    public void refreshFromTab() {
        // Set before refresh so whichever of success or network error comes first posts the
        // tabRefresh event.
        pendingTabRefresh = true;
        refresh();
    }

    //分享
    public void share(HotDiscoveryList bean) {
        // Without a network or without an item, only the no-network toast is shown.
        if (NetworkUtil.isNetworkAvailable(activity) && bean != null) {
            ShareContentBean shareContentBean = new ShareContentBean();
            shareContentBean.setShareText(bean.getDescribe());
            shareContentBean.setShareTitle(bean.getTitle());
            // The first focus image is used as the share image when the topic has one.
            if (!bean.getArticleFocusImgs().isEmpty()) {
                // The first focus image becomes the share image; if there is none, no image is
                // set.
                shareContentBean.setImgUrl(bean.getArticleFocusImgs().get(0));
            }
            shareContentBean.setUrl(bean.getShareUrl());
            shareContentBean.setArticleId(bean.getArticleId());
            shareContentBean.setType(BehaviorUtil.ITEM_TYPE);
            shareContentBean.setCallback(bean.getCallback());
            // The cast requires the host activity to be HomeActivity.
            ShareHelper.showShareDialog(activity, rootLayout, shareContentBean, messageHandler, ((HomeActivity) activity).dataManager);
        } else {
            showToast(getString(R.string.warning_network_none));
        }
    }

    //点赞，取消点赞
    public void praise(String articleId, CallBackBean callback) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // loadState is shared with list loading, so a praise tap is ignored while a page is
            // loading, and load-more waits while a praise is pending.
            if (loadState != LoadState.loading && selectedItem != null) {
                if (selectedItem.isSupport()) {
                    // The item's current support flag chooses cancel or add; the response branch
                    // then flips it.
                    ApiManager.getInstance(activity).cancelSupport(messageHandler,
                            UserPrefs.getUserId(activity), articleId, null, REQUEST_CANCEL_PRAISE);
                } else {
                    ApiManager.getInstance(activity).addSupport(messageHandler,
                            UserPrefs.getUserId(activity), articleId, null, REQUEST_PRAISE);
                    // A behavior is recorded only when adding support, not when cancelling.
                    ApiManager.getInstance(activity).recordBehavior(messageHandler,
                            BehaviorUtil.buildBehavior(activity, BehaviorUtil.SOURCE,
                                    articleId, BehaviorUtil.ITEM_TYPE, callback));
                }

                // Stays loading until the praise response sets reachEnd or loadingFailed.
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Must run before itemCount is increased for this page, because itemCount being 0 is what adds
     * the header row. Every page whose response carries discussions appends a discussion row, not
     * only the first page.
     */
    public void appendItems(ResponseHotDiscover hotDiscover) {
        if (hotDiscover != null) {
            if (itemCount == 0) {
                SubjectMultiItem multiItem = new SubjectMultiItem();
                multiItem.setItemType(SubjectMultiItem.TYPE_HEADER);
                // The header text depends on login state when the header is built, which is why a
                // login return triggers a full refresh.
                if (UserPrefs.isLoggedIn(activity)) {
                    multiItem.setLoginNotice(getString(R.string.txt_subject_header));
                    multiItem.setPublishOrLogin(getString(R.string.txt_subject_publish));
                } else {
                    multiItem.setLoginNotice("您还未登录");
                    multiItem.setPublishOrLogin("立即登录");
                }
                items.add(multiItem);
            }
            if (hotDiscover.getDiscussesList() != null && hotDiscover.getDiscussesList().size() > 0) {
                SubjectMultiItem multiItem = new SubjectMultiItem();
                multiItem.setItemType(SubjectMultiItem.TYPE_DISCUSS);
                multiItem.setDiscussBeans(hotDiscover.getDiscussesList());
                items.add(multiItem);
            }
            for (int i = 0; i < hotDiscover.getList().size(); i++) {
                SubjectMultiItem multiItem = new SubjectMultiItem();
                multiItem.setHotDiscoveryList(hotDiscover.getList().get(i));
                multiItem.setItemType(SubjectMultiItem.TYPE_CONTENT);
                items.add(multiItem);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which the delayed exposure task and the error
        // handlers check for.
        unbinder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more requests are sent with noNetwork false.
        noNetwork = false;
        if (loadState == LoadState.loading) {
            // If a request is still marked loading, the footer is set to failed and the
            // requestList call below does nothing, so the user can tap to retry.
            adapter.loadMoreFail();
        }
        requestList();
    }
}
