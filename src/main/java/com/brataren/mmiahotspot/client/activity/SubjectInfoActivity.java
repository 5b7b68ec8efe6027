/*
 * Shows one theme's page: a header plus a paged list of its articles, with pull-to-refresh,
 * load-more, praise, share, comment and subscribe actions. Server calls made here go through
 * ApiManager with the shared handler and a request code, and each reply comes back to
 * onLoadSuccess, which switches on that code. Paging state (loadedCount, lastCreateTime,
 * contentList, adapter) is reset by initData, refresh and the retry click, then advanced by each
 * successful list reply. The inherited loadState blocks new requests while one is marked loading.
 * EventBus, registered in initViews and unregistered in onDestroy, carries subscribe changes, exit
 * codes and the coin-view flag between screens.
 */
package com.brataren.mmiahotspot.client.activity;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.brataren.mmiahotspot.event.ReadOnlyPair;
import com.brataren.mmiahotspot.event.EnabledFlag;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.bean.ThemeContent;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.adapter.SubjectInfoAdapter;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseSubjectInfo;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专题详情
 */
public class SubjectInfoActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request codes passed to ApiManager come back in the holder's requestType so onLoadSuccess
     * can tell replies apart; REQUEST_LOGIN instead tags the login activity started by jumpToLogin
     * and is read in onActivityResult.
     */
    private static final int REQUEST_SUBJECT_INFO = 1001;
    private static final int REQUEST_PRAISE = 1002;
    private static final int REQUEST_SUBSCRIBE = 1003;
    private static final int REQUEST_UNSUBSCRIBE = 1004;
    private static final int REQUEST_LOGIN = 1005;
    private static final int REQUEST_CANCEL_PRAISE = 1006;
    @BindView(R.id.btn_subscribe)
    Button btnSubscribe;
    /**
     * Last parsed list reply; its header fields and callback are reused by setupAdapter, item
     * clicks, shareContent and the subscribe button, so those paths assume a reply has arrived.
     */
    private ResponseSubjectInfo subjectInfo;
    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the createTime of the last item
     * received and is sent with the next request.
     */
    private long lastCreateTime;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.layout_coin)
    MoveScaleRotateView rlCoin;
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    /**
     * Count of real items received so far, not counting the placeholder at index 0; 0 means the
     * next reply is the first page, which decides caching, the placeholder and how load errors are
     * shown.
     */
    private int loadedCount;
    private String themeId;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;

    /**
     * Passed to getThemeContents with each request and, after a pull refresh, decides whether the
     * no-network banner appears; load-more always sends false.
     */
    private boolean offline = false;  // 是否断网
    /**
     * Set by refresh and cleared by load-more; when set, the next list reply drops the adapter so
     * a new one is built.
     */
    private boolean isRefreshing = false;   // 是否刷新
    /**
     * Drives the subscribe button and chooses whether a click sends subscribe or unsubscribe; it
     * is set from each list reply and flipped by every ReadOnlyPair event.
     */
    private boolean isSubscribed = false;   // 是否已经关注
    /**
     * Backing list shared with the adapter; setupAdapter wraps this same list, so items added here
     * appear after notifyDataSetChanged or when a new adapter is built.
     */
    private List<ThemeContent> contentList = new ArrayList<>();
    /**
     * Gains the theme id on each successful list reply, so after three pages it holds that id
     * three times; the whole list is what cancelSubscribe receives.
     */
    private List<String> subscribedThemeIds = new ArrayList<>();
    private SubjectInfoAdapter adapter;
    /**
     * Item last tapped; the praise and cancel-praise replies update this object when they arrive.
     */
    private ThemeContent selectedContent;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_subject_info);
    }

    @Override
    protected void initViews() {
        // Registers for EventBus, reads the theme id from the extra set by createIntent, then sets
        // up coin margins, list layout and pull header; the refresh layout's own load-more is off
        // because paging runs through the adapter's load-more listener.
        EventBus.getDefault().register(this);
        contentList = new ArrayList<>();
        loadingLayout.setLoadingBackGround(R.color.white);
        ButterKnife.bind(this);
        themeId = getIntent().getStringExtra("themeId");

        // 金币
        rlCoin.setMarginTop(DeviceUtils.dp2px(context, 48.0F));
        rlCoin.setMarginBottom(DeviceUtils.dp2px(context, 48.0F));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        refreshLayout.setHeaderView(new HotspotRefreshView(context));
        refreshLayout.setEnableLoadmore(false);

        // Initial coin-view visibility comes from the app-wide flag that the close button and
        // EnabledFlag events also use.
        AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Resets paging to the first page and shows the loading state, then builds an adapter over
        // the empty list before requesting, so load-more and item clicks are wired before the
        // first reply.
        loadedCount = 0;
        lastCreateTime = 0;
        adapter = null;
        contentList.clear();
        loadingLayout.showLoading();
        // Connectivity is sampled here and passed along with the first request.
        offline = !NetworkUtil.isNetworkAvailable(context);
        setupAdapter();
        requestSubjectInfo();
    }

    @Override
    protected void bindListeners() {
        // Pull-to-refresh goes through refresh, which resets paging and reloads.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refresh();
            }
        });
        // Retry from the loading layout's state view: clears the list and paging like refresh, and
        // with adapter null the reply builds a fresh one.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentList.clear();
                loadedCount = 0;
                lastCreateTime = 0;
                adapter = null;
                loadingLayout.showLoading();
                requestSubjectInfo();
            }
        });
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        // A new adapter wraps the existing contentList, so items already added stay; header data
        // is set only once a reply has been parsed.
        adapter = new SubjectInfoAdapter(contentList);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        if (subjectInfo != null) {
            adapter.setHeaderData(subjectInfo.getThemeName(), subjectInfo.getThemeDescribe(), subjectInfo.getThemeFocusImg(), subjectInfo.getCallback());
        }
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are turned off and take no time, so notifyDataSetChanged after a
        // praise redraws rows in place without a cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);

        // Child clicks inside a row; each branch passes subjectInfo's callback on, so it relies on
        // a reply having been parsed.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // Stored before the switch so togglePraise and the later praise reply act on
                    // this item.
                    selectedContent = contentList.get(position);

                    switch (view.getId()) {
                        case R.id.bigImage:
                        case R.id.ll_subject:
                            startActivity(SubjectPicDetailActivity.createIntent(context, selectedContent.getArticleId(), true, subjectInfo.getCallback()));
                            break;

                        case R.id.ll_comment:
                            // Only the comment branch checks the network before opening its
                            // screen.
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                startActivity(CommentHomeActivity.newIntent(context, selectedContent.getArticleId(), BehaviorUtil.TYPE_SUBJECT, subjectInfo.getCallback()));
                            } else {
                                showToast(getString(R.string.warning_network_none));
                            }
                            break;

                        case R.id.ll_praise:
                            togglePraise(selectedContent.getArticleId(), subjectInfo.getCallback());
                            break;

                        case R.id.ll_share:
                            shareContent(selectedContent);
                            break;

                        case R.id.rl_header:
                            startActivity(HomePageActivity.createIntent(context, selectedContent.getUserId(), 0));
                            break;

                        case R.id.tv_desc:
                        case R.id.tv_desc_collapse:
                        case R.id.tv_title_collapse:
                            Intent detailIntent = SubjectDetailActivity.createIntent(context, selectedContent.getArticleId(), subjectInfo.getCallback());
                            detailIntent.putExtra("detail", "");
                            startActivity(detailIntent);
                            break;

                        default:
                            break;
                    }
                }
            }
        });
    }

    // 关注
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReadOnlyPair event) {
        // The state is flipped rather than read from the event; the subscribe and unsubscribe
        // success branches post a ReadOnlyPair, so their change of isSubscribed happens here.
        this.isSubscribed = !this.isSubscribed;
        AppUtils.setSubscribeButtonState(context, btnSubscribe, isSubscribed);
    }

    // 退出
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String eventCode) {
        // Closes this page when the app returns to the home tab or the account changes; other
        // strings are ignored.
        if ("goHomeTab".equals(eventCode) || "updateAccount".equals(eventCode)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initViews so EventBus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取专题内容
     */
    private void requestSubjectInfo() {
        // Skips the call while a request is marked loading, so pull, retry and load-more cannot
        // stack; each call asks for 10 items from the cursor lastCreateTime.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getThemeContents(handler, UserPrefs.getUserId(context), 10, lastCreateTime, themeId, REQUEST_SUBJECT_INFO, offline);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        // Each branch parses holder.responseData with Gson into the reply class for its request
        // code and treats status 0 as success.
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();

        switch (requestType) {
            case REQUEST_SUBJECT_INFO:
                // The pull header is closed on every list reply, success or not.
                refreshLayout.finishRefreshing();
                subjectInfo = gson.fromJson(holder.responseData, ResponseSubjectInfo.class);
                if (subjectInfo.getStatus() == 0) {
                    ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_VIEW, subjectInfo.getThemeId(), BehaviorUtil.TYPE_SUBJECT, subjectInfo.getCallback()));
                    // Only the first page's raw JSON is cached, under the request url and md5 key
                    // from the holder.
                    if (loadedCount == 0) {
                        CacheManager.getInstance(context).put(holder.url, holder.md5Key, holder.responseData);
                    }
                    // After a pull refresh, an offline request shows the no-network banner, and
                    // the adapter is dropped so the block below builds a new one over the refilled
                    // list.
                    if (isRefreshing) {
                        if (offline) {
                            tvRecommend.setText(getResources().getString(R.string.warning_network_none));
                            AppUtils.showWithAnimation(rlRecommend, handler);
                        }
                        adapter = null;
                    }

                    subscribedThemeIds.add(subjectInfo.getThemeId());
                    isSubscribed = subjectInfo.isSubscribe();
                    btnSubscribe.setVisibility(View.VISIBLE);
                    AppUtils.setSubscribeButtonState(context, btnSubscribe, isSubscribed);

                    if (subjectInfo.getList() != null) {
                        if (loadedCount == 0) {
                            // fake data
                            ThemeContent themeContent = new ThemeContent();
                            // On the first page a blank item of type 1 is put at index 0 ahead of
                            // the real items, which are all typed 0; later pages only append type
                            // 0 items, so the list keeps a single type-1 entry.
                            themeContent.setItemType(1);
                            contentList.add(themeContent);

                            for (int i = 0; i < subjectInfo.getList().size(); i++) {
                                ThemeContent content = subjectInfo.getList().get(i);
                                content.setItemType(0);
                                contentList.add(content);
                            }
                        } else {
                            for (ThemeContent content : subjectInfo.getList()) {
                                content.setItemType(0);
                                contentList.add(content);
                            }
                        }
                    }

                    // Adapter is null after refresh, the retry click or the drop above, so a new
                    // one is built; otherwise the header is updated and the whole list redrawn.
                    if (adapter == null) {
                        setupAdapter();
                    } else {
                        adapter.setHeaderData(subjectInfo.getThemeName(), subjectInfo.getThemeDescribe(), subjectInfo.getThemeFocusImg(), subjectInfo.getCallback());
                        adapter.notifyDataSetChanged();
                    }

                    // Example: a first page of 10 items moves loadedCount from 0 to 10 and sets
                    // lastCreateTime to the 10th item's createTime for the next request; an empty
                    // or null list ends load-more with loadMoreEnd(true).
                    int currentLoadCount = subjectInfo.getList() == null ? 0 : subjectInfo.getList().size();
                    loadedCount = loadedCount + currentLoadCount;
                    if (currentLoadCount != 0) {
                        lastCreateTime = subjectInfo.getList().get(currentLoadCount - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                    loadState = LoadState.loadingSuccess;
                    break;
                } else if (subjectInfo.getStatus() == 1) {
                    loadingLayout.showEmpty();
                } else if (subjectInfo.getStatus() == -1) {
                    loadingLayout.showEmpty();
                    refreshLayout.setVisibility(View.GONE);
                    btnSubscribe.setVisibility(View.GONE);
                    showToast(subjectInfo.getMessage());
                } else {
                    showToast(subjectInfo.getMessage());
                }
                loadState = LoadState.loadingFailed;
                break;

            case REQUEST_PRAISE:
                // On success the tapped item is marked supported and its count rises by one, e.g.
                // 5 to 6, and a toast may show based on the coins returned.
                ResponseGetCoin responseGetGold = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseGetGold.getStatus() == 0) {
                    selectedContent.setSupport(true);
                    selectedContent.setSupportNumber(selectedContent.getSupportNumber() + 1);
                    adapter.notifyDataSetChanged();
                    loadState = LoadState.reachEnd;
                    AppUtils.maybeShowToast(context, responseGetGold.getGoldCoin(), getString(R.string.agree_success), getString(R.string.task_liked));
                } else {
                    showToast(responseGetGold.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;

            case REQUEST_SUBSCRIBE:
                ResponseEmpty responseSubscribe = gson.fromJson(holder.responseData, ResponseEmpty.class);
                // Success posts a ReadOnlyPair, which this activity's own subscriber turns into
                // the isSubscribed flip and button update; isSubscribed is not set here.
                if (responseSubscribe.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    showToastRes(R.string.subscribe_success);
                    EventBus.getDefault().post(new ReadOnlyPair(false, themeId));
                } else {
                    showToast(responseSubscribe.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;

            case REQUEST_UNSUBSCRIBE:
                ResponseEmpty responseUnsubscribe = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (responseUnsubscribe.getStatus() == 0) {
                    showToastRes(R.string.subscribe_cancel_success);
                    loadState = LoadState.loadingSuccess;
                    EventBus.getDefault().post(new ReadOnlyPair(true, themeId));
                } else {
                    showToast(responseUnsubscribe.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;

            case REQUEST_CANCEL_PRAISE:
                // Mirrors the praise branch: support is cleared and the count drops by one, e.g. 6
                // to 5, with no coin handling.
                ResponseGetCoin response = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (response.getStatus() == 0) {
                    selectedContent.setSupport(false);
                    selectedContent.setSupportNumber(selectedContent.getSupportNumber() - 1);
                    adapter.notifyDataSetChanged();
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(response.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;

            // Replies tagged 1007 carry a coin count, which is reported only when above zero.
            case 1007:
                ResponseGetCoin shareUp = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (shareUp.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(context, shareUp.getGoldCoin(), getString(R.string.task_shared));
                }
                break;

            default:
                break;
        }
    }

    /**
     * 刷新专题内容
     */
    public void refresh() {
        // A pull while a request is marked loading only closes the header, so the in-flight reply
        // is not mixed into a reset list.
        if (loadState == LoadState.loading) {
            refreshLayout.finishRefreshing();
            return;
        }
        // Resets paging to the first page and empties the list, telling the old adapter before
        // dropping it so no stale rows stay on screen; the reply then builds a new adapter.
        isRefreshing = true;
        loadedCount = 0;
        lastCreateTime = 0;
        contentList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        adapter = null;
        // Connectivity is checked again so the reply can show the no-network banner.
        offline = !NetworkUtil.isNetworkAvailable(context);
        requestSubjectInfo();
    }

    /**
     * 分享
     */
    public void shareContent(ThemeContent themeContent) {
        // Needs both the network and a non-null item; if either is missing the no-network toast
        // shows.
        if (NetworkUtil.isNetworkAvailable(context) && themeContent != null) {
            ShareContentBean shareData = new ShareContentBean();
            shareData.setShareText(themeContent.getDescribe());
            shareData.setShareTitle(themeContent.getTitle());
            // The first focus image is used when the article has one.
            if (!themeContent.getArticleFocusImgs().isEmpty()) {
                shareData.setImgUrl(themeContent.getArticleFocusImgs().get(0));
            }
            shareData.setUrl(themeContent.getShareUrl());
            shareData.setArticleId(themeContent.getArticleId());
            shareData.setType(BehaviorUtil.TYPE_SUBJECT);
            // The callback comes from the theme reply, so sharing needs subjectInfo loaded.
            shareData.setCallback(subjectInfo.getCallback());

            ShareHelper.showShareDialog(((Activity) context), rootLayout, shareData, handler, dataManager);
        } else {
            showToast(getString(R.string.warning_network_none));
        }
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        // Hides the recommend banner when the base class passes on an extra message;
        // AppUtils.showWithAnimation was given the same handler when the banner was shown.
        AppUtils.slideOutAndHide(rlRecommend);
    }

    @Override
    public void onNetworkError(Message msg) {
        // Hides the subscribe button and closes the pull header; with nothing loaded yet the base
        // class shows its error state, otherwise only the adapter's load-more is marked failed so
        // loaded rows stay.
        btnSubscribe.setVisibility(View.GONE);
        refreshLayout.finishRefreshing();
        loadState = LoadState.networkError;
        if (loadedCount == 0) {
            super.onNetworkError(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Same split as onNetworkError: first-page failures go to the base class, later-page
        // failures to loadMoreFail, keeping the rows shown.
        refreshLayout.finishRefreshing();
        loadState = LoadState.loadingFailed;
        if (loadedCount == 0) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are passed to UMShareAPI for every request code before the switch.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                // A successful login from jumpToLogin reloads the page, so the list and
                // subscription state are requested again with the new user id.
                if (resultCode == RESULT_OK) {
                    refresh();
                }
                break;
        }
    }

    /**
     * 金币悬浮窗显示状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnabledFlag event) {
        // Applies the app-wide coin-view flag posted by any screen, including this one's close
        // button.
        AppUtils.setGoldVisibility(context, rlCoin, event.isEnabled());
    }

    public static Intent createIntent(Context context, String themeId) {
        Intent intent = new Intent(context, SubjectInfoActivity.class);
        // The extra key must match the one read in initViews.
        intent.putExtra("themeId", themeId);
        return intent;
    }

    /**
     * 跳转登录
     */
    public void jumpToLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        // Started for a result so a successful login returns through onActivityResult and triggers
        // refresh.
        startActivityForResult(intent, REQUEST_LOGIN);
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any share progress dialog still open when the page resumes.
        ShareHelper.dismissProgressDialog();
    }

    /**
     * 赞(取消赞)
     */
    public void togglePraise(String articleId, CallBackBean callback) {
        // Needs the network, no request marked loading and a tapped item; then it sends cancel or
        // add based on the item's current support state and marks loading until the reply.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loadState != LoadState.loading) {
                if (selectedContent != null) {
                    if (selectedContent.isSupport()) {
                        ApiManager.getInstance(context).cancelSupport(handler, UserPrefs.getUserId(context), articleId, null, REQUEST_CANCEL_PRAISE);
                    } else {
                        ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), articleId, null, REQUEST_PRAISE);
                        // Only adding a praise records a behavior.
                        ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_SUPPORT, articleId, BehaviorUtil.TYPE_SUBJECT, callback));
                    }
                    loadState = LoadState.loading;
                }
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_subscribe, R.id.iv_get_coin, R.id.iv_close_coin})
    public void onClick(View view) {
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
                    break;

                case R.id.btn_subscribe:    // 关注/取消
                    // With the network up, a subscribed theme sends unsubscribe with the collected
                    // theme ids, while an unsubscribed one records a behavior and then subscribes;
                    // either way a logged-out user is sent to login instead.
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (isSubscribed) {
                            if (UserPrefs.isLoggedIn(context)) {
                                ApiManager.getInstance(context).cancelSubscribe(handler, UserPrefs.getUserId(context), subscribedThemeIds, REQUEST_UNSUBSCRIBE);
                                loadState = LoadState.loading;
                            } else {
                                jumpToLogin();
                            }
                        } else {
                            if (loadState != LoadState.loading) {
                                if (UserPrefs.isLoggedIn(context)) {
                                    ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildSubscribe(context, themeId, subjectInfo.getCallback()));
                                    ApiManager.getInstance(context).addSubscribe(handler, UserPrefs.getUserId(context), themeId, REQUEST_SUBSCRIBE);
                                    loadState = LoadState.loading;
                                } else {
                                    jumpToLogin();
                                }
                            }
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;

                case R.id.iv_close_coin:
                    rlCoin.setVisibility(View.GONE);
                    // Closing the coin view sets HotSpotApp.goldCoinClosed to true and posts it so
                    // other screens update the coin view too.
                    HotSpotApp.goldCoinClosed = true;
                    EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
                    break;

                case R.id.iv_get_coin:
                    // Logged-out users open login without a result, so no refresh follows;
                    // logged-in users open the coin page.
                    if (!UserPrefs.isLoggedIn(context)) {
                        startActivity(new Intent(context, LoginActivity.class));
                        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                    } else {
                        dataManager.saveRecord("7-3-1");
                        startPageWithAnim(MyGoldCoinActivity.class, 1000);
                    }
                    break;
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more always requests online and clears the refresh flag so the reply appends to the
        // existing adapter.
        offline = false;
        isRefreshing = false;
        requestSubjectInfo();
    }

    @Override
    public void onBackPressed() {
        // Uses the same finish and exit animation as the back button.
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }
}
