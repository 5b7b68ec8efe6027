/*
 * Shows the logged-in user's feed of posts from authors they subscribe to, paged in a RecyclerView
 * with pull-to-refresh and a load-more footer. Loading starts lazily. Once the listeners exist and
 * the fragment becomes visible, lazyLoad or refresh resets the cursor, and requestList asks the
 * API for 10 items after lastCreateTime. Replies come back through messageHandler into showContent
 * or the error callbacks. Those paths share the list, offset, lastCreateTime, isRefreshing and the
 * inherited loadState, and a loadState of loading blocks both new page requests and like toggles.
 * The login, empty and list views are swapped according to login state and each reply.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HotDiscoveryList;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.CommentHomeActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectPicDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.DiscoverSubscribeAdapter;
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
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页-我订阅的作者
 *
 */

public class DiscoverSubscribeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Kept from bind so onDestroyView can release the views. After that every bound field is null,
     * which is why the reply handlers check refreshLayout and rootLayout before touching the UI.
     */
    private Unbinder unbinder;
    private static final int REQUEST_DISCOVER_LIST = 1001; //     获取用户发现页
    private static final int REQUEST_SUPPORT = 1002;  //   点赞
    private static final int REQUEST_CANCEL_SUPPORT = 1012;  //   取消点赞
    /**
     * Bound fields are package-visible because the binding class assigns them directly.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;

    private DiscoverSubscribeAdapter adapter;
    /**
     * The adapter is built on this list instance, so rows change only through clear and addAll on
     * it, each followed by a notify call.
     */
    private List<HotDiscoveryList> discoverList = new ArrayList<>();
    /**
     * Count of items received since the last reset. Zero means the next reply is treated as a
     * first page: it is cached, it decides the empty view, and an error goes to the whole-page
     * state instead of the footer.
     */
    private int offset;
    /**
     * The row last tapped. Like and unlike replies update this object rather than looking the row
     * up by id.
     */
    private HotDiscoveryList selectedItem;//  当前选中的对象
    /**
     * Paging cursor: the create time of the last item received, sent as the starting point of the
     * next request; 0 asks for the first page.
     */
    private long lastCreateTime;
    /**
     * Set by setScrollTopRefresh. While true, onResume leaves visibility alone, and every list
     * reply, not only a first page, re-decides between the empty view and the list.
     */
    private boolean pendingRefresh; //  是否需要等待刷新
    /**
     * Captured at refresh time and passed with the request. When true, a refresh reply also shows
     * the no-network banner; load-more resets it to false.
     */
    private boolean networkUnavailable = false;
    private boolean initialized = false;
    /**
     * True after refresh, so the reply replaces the rows; onLoadMoreRequested sets it false so
     * replies are appended.
     */
    private boolean isRefreshing = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_discover_recommend, container, false);
        //  销毁解绑，避免内存泄漏
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    protected void initViews(View rootView) {
        discoverList = new ArrayList<>();

        loadingLayout.setLoadingBackGround(R.color.white);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.setAdapter(adapter);

        refreshLayout.setHeaderView(new HotspotRefreshView(activity));
        // Paging is driven by the adapter's footer, so the refresh layout only handles pull-down.
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected void initData() {
        setupAdapter();
        // Records the network state so the first request can pass it along.
        networkUnavailable = !NetworkUtil.isNetworkAvailable(activity);
    }

    @Override
    protected void initListeners() {
        //  下拉刷新
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Goes through refresh, which sets isRefreshing so the reply replaces the list
                // instead of appending to it.
                refresh();
            }
        });

        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the loading layout's state view: drops all rows and the cursor, then
                // requests the first page again.
                discoverList.clear();
                offset = 0;
                lastCreateTime = 0;
                requestList();
            }
        });

        // Checked by onBecomeVisible so a load never starts before the refresh and retry listeners
        // are in place.
        initialized = true;//    标记控件、监听已经初始化完成
    }

    @Override
    protected void onBecomeVisible() {
        //   当前fragment可见，且需要加载数据，则进行数据加载
        if (needLoad && initialized) {
            lazyLoad();
            // Cleared after loading so becoming visible again does not reload.
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Back to the first page. isRefreshing is left as it is, so whether the reply replaces or
        // appends depends on the last refresh or load-more.
        offset = 0;
        lastCreateTime = 0;
        requestList();
    }

    private void setupAdapter() {
        adapter = new DiscoverSubscribeAdapter(R.layout.item_hot_discover, discoverList);
        adapter.setLoadMoreView(new LoadMoreView());
        // Reaching the footer calls onLoadMoreRequested on this fragment.
        adapter.setOnLoadMoreListener(this, recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(adapter);

        //  监听选项点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that ClickUtil rejects are ignored entirely.
                if (ClickUtil.isClickAllowed()) {
                    // Stored before dispatch so a like reply, which arrives later, knows which row
                    // to update.
                    selectedItem = discoverList.get(position);
                    switch (view.getId()) {
                        case R.id.bigImage:
                        case R.id.ll_subject:
                            startActivity(SubjectPicDetailActivity.createIntent(activity, selectedItem.getArticleId(), selectedItem.getCallback()));
                            break;
                        case R.id.tv_desc_collapse:
                        case R.id.tv_title_collapse:
                        case R.id.tv_desc:
                            //  跳转完整文章
                            Intent intent = SubjectDetailActivity.createIntent(activity, selectedItem.getArticleId(), selectedItem.getCallback());
                            intent.putExtra("detail", "");
                            startActivity(intent);
                            break;
                        case R.id.ll_praise:    //  点赞
                            // toggleSupport picks like or unlike from selectedItem's current flag.
                            toggleSupport(selectedItem.getArticleId(), selectedItem.getCallback());
                            break;
                        case R.id.ll_comment: {   //  评论
                            // Checked here so an offline tap gives a toast instead of opening the
                            // comment screen.
                            if (NetworkUtil.isNetworkAvailable(activity)) {
                                startActivity(CommentHomeActivity.newIntent(activity, selectedItem.getArticleId(), BehaviorUtil.TYPE_DISCOVER, selectedItem.getCallback()));
                            } else {
                                showToast(getString(R.string.warning_network_none));
                            }
                            break;
                        }
                        case R.id.ll_share:   //  分享
                            share(selectedItem);
                            break;
                        case R.id.rl_header: //  跳转个人主页
                            startActivity(HomePageActivity.createIntent(activity, selectedItem.getUserId(), 0));
                            break;
                    }
                }
            }
        });

    }

    /**
     * 回到顶部，执行刷新
     */
    public void setScrollTopRefresh(boolean isReloadCache) {
        // recyclerView is null once the views are destroyed.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        // Set before refresh so the reply, not onResume, decides which of the empty view and the
        // list is shown.
        pendingRefresh = isReloadCache;
        refresh();
    }

    private void requestList() {
        // rootLayout is null after onDestroyView, and then nothing is requested.
        if (rootLayout != null) {
            //  用户已登录
            if (UserPrefs.isLoggedIn(activity)) {
                llLogin.setVisibility(View.GONE);
                llEmpty.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);

                if (isRefreshing) {
                    // During a refresh the loading layout is switched to its content state, so the
                    // current rows stay visible.
                    loadingLayout.showContent();
                }
                // Skipped while any request is in flight, including a like toggle. The reply
                // handlers move loadState off loading again.
                if (loadState != LoadState.loading) {
                    //  发起请求列表
                    ApiManager.getInstance(activity).getHotUsers(messageHandler, UserPrefs.getUserId(activity), 10, lastCreateTime, REQUEST_DISCOVER_LIST, networkUnavailable);
                    loadState = LoadState.loading;
                }
            } else {
                //  用户未登录，显示登录入口
                llLogin.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any progress dialog ShareHelper left open when the fragment returns to the
        // foreground.
        ShareHelper.dismissProgressDialog();

        if (UserPrefs.isLoggedIn(activity)) {
            // A pending scroll-top refresh leaves visibility to its reply.
            if (!pendingRefresh) {
                llLogin.setVisibility(View.GONE);
                llEmpty.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }


        } else {
            llLogin.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReachEnd(Message msg) {
        super.onReachEnd(msg);
        // Slides out the banner that a refresh without network shows.
        AppUtils.slideOutAndHide(rlRecommend);
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        // The code the request was sent with; it tells list, like, unlike and coin replies apart.
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_DISCOVER_LIST:  //  获取订阅列表
                // Views are gone after onDestroyView, so the reply is dropped and marked failed.
                if (null == refreshLayout) {
                    loadState = LoadState.loadingFailed;
                    break;
                }
                refreshLayout.finishRefreshing();
                ResponseHotDiscover responseDiscover = gson.fromJson(holder.responseData, ResponseHotDiscover.class);
                // Status 0 is success, 1 means the user follows nobody, and any other status shows
                // the server's message.
                if (responseDiscover.getStatus() == 0) {
                    if (offset == 0) {
                        //  缓存数据
                        CacheManager.getInstance(activity).put(holder.url, holder.md5Key, holder.responseData);
                        if (responseDiscover.getList().size() == 0) {
                            llEmpty.setVisibility(View.VISIBLE);
                            llLogin.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                            llLogin.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    int size;
                    if (isRefreshing) {
                        // An empty refresh reply keeps the old rows rather than blanking the list.
                        if (responseDiscover.getList().size() != 0) {
                            discoverList.clear();
                        }
                        discoverList.addAll(responseDiscover.getList());
                        adapter.notifyDataSetChanged();
                        if (networkUnavailable) {
                            tvRecommend.setText(getResources().getString(R.string.warning_network_none));
                            AppUtils.showWithAnimation(rlRecommend, messageHandler);
                        }
                    } else {
                        size = discoverList.size();
                        discoverList.addAll(responseDiscover.getList());
                        // Appends the new page after the items already shown. For example, with 10
                        // shown and 10 new, size is 10 and the count passed is 10.
                        adapter.notifyItemRangeInserted(size, responseDiscover.getList().size());
                    }
                    adapter.setOnLoadMoreListener(this, recyclerView);
                    if (pendingRefresh) {
                        if (responseDiscover.getList().size() == 0) {
                            llEmpty.setVisibility(View.VISIBLE);
                            llLogin.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                            llLogin.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }

                    }
                    size = responseDiscover.getList().size();
                    offset += size;
                    if (size != 0) {
                        // Example: a first page of 10 items gives offset 10 and sets the cursor to
                        // the tenth item's create time. A later page of 0 items leaves both
                        // unchanged and ends load-more on the footer.
                        lastCreateTime = responseDiscover.getList().get(size - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                    loadState = LoadState.loadingSuccess;
                    break;
                } else if (responseDiscover.getStatus() == 1) { //  未关注任何人
                    llEmpty.setVisibility(View.VISIBLE);
                    llLogin.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    showToast(responseDiscover.getMessage());
                }
                // Reached for status 1 and for any other non-zero status; the footer goes to its
                // failed state.
                adapter.loadMoreFail();
                loadState = LoadState.loadingFailed;
                break;
            case REQUEST_SUPPORT:   //  点赞
                ResponseGetCoin responsePraise = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responsePraise.getStatus() == 0) {
                    // Updates the stored row in place and adds one to its count; the coin amount
                    // from the reply is passed to AppUtils.maybeShowToast.
                    selectedItem.setSupport(true);
                    selectedItem.setSupportNumber(selectedItem.getSupportNumber() + 1);
                    adapter.notifyDataSetChanged();
                    // Any state other than loading lets the next page request or like go out.
                    loadState = LoadState.reachEnd;
                    AppUtils.maybeShowToast(activity, responsePraise.getGoldCoin(), getString(R.string.agree_success), getString(R.string.task_liked));

                } else {
                    showToast(responsePraise.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_CANCEL_SUPPORT:   //  取消点赞
                ResponseGetCoin response = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (response.getStatus() == 0) {
                    selectedItem.setSupport(false);
                    // Mirrors the like case: clears the flag and subtracts one from the count.
                    selectedItem.setSupportNumber(selectedItem.getSupportNumber() - 1);
                    adapter.notifyDataSetChanged();
                    loadState = LoadState.reachEnd;
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
            case 1007:
                // Parsed as a coin reply; the coin count is reported only when it is above zero.
                ResponseGetCoin responseCoin = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseCoin.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(activity, responseCoin.getGoldCoin(), this.getString(R.string.task_shared));
                }
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        // Set before the view check so later requests are not blocked even when the views are
        // gone.
        loadState = LoadState.networkError;
        if (null == refreshLayout || isDetached()) {
            return;
        }
        refreshLayout.finishRefreshing();
        // With offset 0 nothing is shown yet, so the base class's whole-page error is used.
        // Otherwise only the footer fails and the loaded rows stay visible.
        if (offset == 0) {
            super.onNetworkError(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Same split as onNetworkError: a whole-page failure for a first page, a footer failure
        // for later pages.
        if (null != refreshLayout && !isDetached()) {
            refreshLayout.finishRefreshing();
            loadState = LoadState.loadingFailed;
            if (offset == 0) {
                super.onLoadFailed(msg);
            } else {
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }
        }
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        isRefreshing = true;
        offset = 0;
        lastCreateTime = 0;
        // Network state is re-read on each refresh and sent with the request.
        networkUnavailable = !NetworkUtil.isNetworkAvailable(activity);
        requestList();
    }

    /**
     * 分享入口
     *
     * @param bean : 分享内容bean
     */
    public void share(HotDiscoveryList bean) {
        if (NetworkUtil.isNetworkAvailable(activity) && bean != null) {
            ShareContentBean shareBean = new ShareContentBean();
            shareBean.setShareText(bean.getDescribe());
            shareBean.setShareTitle(bean.getTitle());
            // Uses the first focus image when the bean has one.
            if (!bean.getArticleFocusImgs().isEmpty()) {
                shareBean.setImgUrl(bean.getArticleFocusImgs().get(0));
            }
            shareBean.setUrl(bean.getShareUrl());
            shareBean.setArticleId(bean.getArticleId());
            shareBean.setType(BehaviorUtil.TYPE_DISCOVER);
            shareBean.setCallback(bean.getCallback());
            // The cast requires the fragment to be hosted in HomeActivity, whose dataManager the
            // share dialog uses. Replies come back through messageHandler.
            ShareHelper.showShareDialog(activity, rootLayout, shareBean, messageHandler, ((HomeActivity) activity).dataManager);
        } else {
            showToast(this.getString(R.string.warning_network_none));
        }
    }


    /**
     * 点赞或者取消点赞
     */
    public void toggleSupport(String sourceId, CallBackBean callBackBean) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // Likes share loadState with list paging: they are blocked while anything loads, and
            // they mark loading until their own reply arrives.
            if (loadState != LoadState.loading && selectedItem != null) {
                if (selectedItem.isSupport()) { //点赞状态，发起取消点赞请求
                    ApiManager.getInstance(activity).cancelSupport(messageHandler, UserPrefs.getUserId(activity), sourceId, null, REQUEST_CANCEL_SUPPORT);
                } else {    //取消点赞状态：发起点赞请求
                    ApiManager.getInstance(activity).addSupport(messageHandler, UserPrefs.getUserId(activity), sourceId, null, DiscoverSubscribeFragment.REQUEST_SUPPORT);
                    //  添加点赞行为
                    ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_SUPPORT, sourceId, BehaviorUtil.TYPE_DISCOVER, callBackBean));
                }
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view, and a second call throws.
        unbinder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more always appends and never shows the no-network banner.
        networkUnavailable = false;
        isRefreshing = false;
        if (loadState == LoadState.loading) {
            // With a request already in flight, the footer is put into its failed state, and
            // requestList below skips the call because loadState is still loading.
            adapter.loadMoreFail();
        }
        requestList();
    }

    @OnClick({ R.id.btn_login})
    public void onViewClicked(View view) {
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_login:
                    startActivity(new Intent(activity, LoginActivity.class));
                    // The login screen slides in from the bottom while this one fades.
                    activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                    break;
            }
        }
    }
}
