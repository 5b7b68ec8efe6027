/*
 * Shows a paged list of ranking entries for the folder id passed in the launching intent, with a
 * title, an expandable description, a share action and a coin overlay. Pages are requested through
 * ApiManager with the REQUEST_LOAD type, and each reply comes back to onLoadSuccess as JSON, which
 * Gson parses. A reply either replaces the rows after a pull-down refresh or is appended after a
 * load-more request. The shared fields pageIndex, loadState and refreshing tie these paths
 * together: requestData refuses to start while loadState is loading, and the failure handlers step
 * pageIndex back for pages after the first. Tapping an entry opens an article or brand web screen
 * chosen by the entry's style.
 */
package com.brataren.mmiahotspot.client.activity;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.PublicRankingDetailBean;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.adapter.PublicRankingDetailAdapter;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.event.EnabledFlag;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponsePublicRankingDetail;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description 公众号排行榜详情文件夹
 */

public class PublicRankingDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request type passed with every page request and matched in onLoadSuccess to recognise the
     * reply to it.
     */
    private static final int REQUEST_LOAD = 1001;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.iv_none)
    ImageView ivNone;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_coin)
    MoveScaleRotateView rlCoin;

    /**
     * The list given to the adapter in initAdapter; rows are added or cleared here in place, and
     * the adapter is then notified of the change.
     */
    private List<PublicRankingDetailBean> rankingList;
    private PublicRankingDetailAdapter adapter;
    /**
     * Zero-based page number sent with each request. It rises in onLoadMoreRequested, goes back to
     * 0 on refresh or retry, and drops by one when a later page fails.
     */
    private int pageIndex;
    private String folderId;

    /**
     * Callback data from the latest reply, handed to the detail screens opened from an item tap.
     */
    private CallBackBean callBack;
    /**
     * Set by refreshData so the next successful reply replaces rows instead of appending them;
     * cleared once that reply is applied.
     */
    private boolean refreshing = false;
    /**
     * Last parsed reply; it stays null until the first reply arrives, and the share action checks
     * for that.
     */
    private ResponsePublicRankingDetail response;
    /**
     * True while the description shows all of its lines; flipped by each tap on the tip area.
     */
    private boolean describeExpanded;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_public_ranking_detail);
    }

    @Override
    protected void initViews() {
        // Views must be bound before the setup below, which uses the bound fields.
        ButterKnife.bind(this);
        // Registers onMessageEvent; paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        refreshLayout.setHeaderView(new HotspotRefreshView(context));
        // Paging is driven by the adapter's load-more footer, so the refresh layout only handles
        // pull-down.
        refreshLayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 48 dp is converted to pixels for this screen, for example 144 px at a density of 3.
        rlCoin.setMarginTop(DeviceUtils.dp2px(context, 48.0F));
        rlCoin.setMarginBottom(DeviceUtils.dp2px(context, 48.0F));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both extras are the ones put in by newIntent.
        folderId = getIntent().getStringExtra("folderId");
        tvTitle.setText(getIntent().getStringExtra("title"));
        pageIndex = 0;
        rankingList = new ArrayList<>();
        loadingLayout.showLoading();
        // The adapter has to exist before the first request, because the reply handler notifies
        // it.
        initAdapter();
        requestData();
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshData();
            }
        });
        // Retry from the loading layout's state view: clears the rows and starts again from page
        // 0.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rankingList.clear();
                pageIndex = 0;
                loadingLayout.showLoading();
                requestData();
            }
        });
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // msg.obj carries the request type and the raw JSON text of the reply.
        HttpRequestManager.RequestHolder data = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = data.requestType;
        String responseData = data.responseData;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_LOAD:
                // Ended for every reply of this type, so the pull-down header never stays open.
                refreshLayout.finishRefreshing();
                response = gson.fromJson(responseData, ResponsePublicRankingDetail.class);
                callBack = response.getCallback();
                // Status 0 is success. 1 shows the error view. -1 also hides the list and shows
                // the server message. Any other status only shows the message.
                if (response.getStatus() == 0) {
                    if (refreshing) {
                        // A refresh reply with no items leaves the list as it stands.
                        if (response.getList().size() != 0) rankingList.clear();
                        rankingList.addAll(response.getList());
                        adapter.notifyDataSetChanged();
                        refreshing = false;
                    } else {
                        int lastSize = rankingList.size();
                        rankingList.addAll(response.getList());
                        // Appending page two of 10 to 10 rows gives lastSize 10, so the 10 rows
                        // from position 10 on are reported as inserted.
                        adapter.notifyItemRangeInserted(lastSize, response.getList().size());
                    }
                    updateDescribe();
                    // Attached again after each page so the adapter keeps asking for the next one.
                    adapter.setOnLoadMoreListener(this, recyclerView);
                    // A non-empty page closes the footer normally; an empty page marks the end of
                    // the list.
                    if (response.getList().size() != 0) {
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                        // For example, an empty page 0 means the folder has no entries, so the
                        // empty image shows; an empty page 3 only means the end was reached, so it
                        // stays hidden.
                        if (pageIndex == 0) {
                            ivNone.setVisibility(View.VISIBLE);
                        } else {
                            ivNone.setVisibility(View.GONE);
                        }
                    }
                    loadState = LoadState.loadingSuccess;
                } else if (response.getStatus() == 1) {
                    loadingLayout.showError();
                    loadState = LoadState.loadingFailed;
                } else if (response.getStatus() == -1) {
                    loadingLayout.showError();
                    refreshLayout.setVisibility(View.GONE);
                    showToast(response.getMessage());
                    loadState = LoadState.loadingFailed;
                } else {
                    showToast(response.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    /**
     * The line count is known only after layout, so a global layout listener reads it then and
     * shows the arrow for two or more lines. The listener removes itself first, so each call
     * checks once.
     */
    private void updateDescribe() {
        // 设置描述显示,两行显示箭头
        tvDescribe.setText(response.getDescribe());
        tvDescribe.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvDescribe.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ivArrow.setVisibility(tvDescribe.getLineCount() >= 2 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onNetworkError(Message msg) {
        refreshLayout.finishRefreshing();
        // Leaving the loading state lets requestData accept the next call.
        loadState = LoadState.networkError;
        // On the first page the base class shows its error screen. On later pages the page counter
        // is moved back and the footer is marked failed, so the rows already loaded stay on screen.
        if (pageIndex == 0) {
            super.onNetworkError(msg);
        } else {
            pageIndex--;
            adapter.loadMoreFail();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        refreshLayout.finishRefreshing();
        loadState = LoadState.loadingFailed;
        if (pageIndex == 0) {
            super.onLoadFailed(msg);
        } else {
            pageIndex--;
            adapter.loadMoreFail();
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Builds the adapter over rankingList with the custom load-more footer, registers this
     * activity for load-more requests and sets the item tap handling.
     */
    public void initAdapter() {
        adapter = new PublicRankingDetailAdapter(R.layout.view_public_ranking_detail, rankingList);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // Styles 0 and 2 open an article page and style 1 a brand page; other styles,
                    // and entries with an empty html url, do nothing.
                    switch (rankingList.get(position).getStyle()) {
                        case 0:
                        case 2://文章
                            if (StringUtil.isNotEmpty(rankingList.get(position).getHtmlUrl())) {
                                // The flags and the empty string passed here are forwarded
                                // unchanged to WebArticleDetailActivity.
                                startActivity(WebArticleDetailActivity.createIntentWithTitle(
                                        context,
                                        rankingList.get(position).getArticleId(),
                                        rankingList.get(position).getHtmlUrl(),
                                        1,
                                        callBack,
                                        true,
                                        "",
                                        true));
                            }
                            break;
                        case 1://品牌馆
                            if (StringUtil.isNotEmpty(rankingList.get(position).getHtmlUrl())) {
                                startActivity(WebBrandDetailActivity.buildIntentWithCallback(
                                        context,
                                        rankingList.get(position).getArticleId(),
                                        rankingList.get(position).getHtmlUrl(),
                                        callBack,
                                        true));
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Resets to the first page and sets the refreshing flag before requesting. While another load
     * is still running the refresh is ended without changing the list.
     */
    public void refreshData() {
        if (loadState == LoadState.loading) {
            refreshLayout.finishRefreshing();
            return;
        }
        refreshing = true;
        pageIndex = 0;
        rankingList.clear();
        requestData();
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.btn_back, R.id.iv_share, R.id.ll_tip, R.id.iv_close_coin, R.id.iv_get_coin})
    public void onClick(View v) {
        if (ClickUtil.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    // Same exit animation as onBackPressed.
                    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
                    break;
                case R.id.iv_share://分享
                    // Sharing needs both a network and a loaded reply; if either is missing, the
                    // no-network message is shown.
                    if (NetworkUtil.isNetworkAvailable(context) && response != null) {
                        ShareContentBean shareContent = new ShareContentBean();
                        shareContent.setShareText(response.getDescribe());
                        shareContent.setShareTitle(response.getTitle());
                        shareContent.setImgUrl(response.getFocusImg());
                        shareContent.setUrl(response.getShareUrl());
                        shareContent.setCallback(response.getCallback());
                        shareContent.setArticleId(folderId);
                        // The share dialog uses rootLayout as its anchor, and handler and
                        // dataManager are passed on for its callbacks.
                        ShareHelper.showShareDialog(this, rootLayout, shareContent, handler, dataManager);
                    } else {
                        showToast(getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.ll_tip://展开按钮
                    // Expanding lifts the line limit and turns the arrow from 0 to 180 degrees
                    // about its centre; collapsing restores two lines with an end ellipsis and
                    // turns it back.
                    describeExpanded = !describeExpanded;
                    tvDescribe.clearAnimation();
                    RotateAnimation animation;
                    if (describeExpanded) {
                        tvDescribe.setMaxLines(Integer.MAX_VALUE);
                        animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    } else {
                        animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        tvDescribe.setMaxLines(2);
                        tvDescribe.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    animation.setDuration(200);
                    // fillAfter keeps the arrow at its final angle after the 200 ms turn ends, so
                    // it shows the current state.
                    animation.setFillAfter(true);
                    ivArrow.startAnimation(animation);
                    break;
                case R.id.iv_close_coin://关闭金币图片
                    rlCoin.setVisibility(View.GONE);
                    // The closed state goes into a static app field and is also posted as an
                    // EnabledFlag event on EventBus.
                    HotSpotApp.goldCoinClosed = true;
                    EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
                    break;
                case R.id.iv_get_coin://跳转赚金币
                    // A user who is not logged in is sent to login; otherwise a click record is
                    // saved and the coin screen opens with request code 1000.
                    if (!UserPrefs.isLoggedIn(context)) {
                        startActivity(new Intent(context, LoginActivity.class));
                        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                    } else {
                        dataManager.saveRecord("7-3-1");//当前浮层点击参数
                        startPageWithAnim(MyGoldCoinActivity.class, 1000);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any share dialog still open on return, and applies the coin overlay visibility
        // from the static flag.
        ShareHelper.dismissShareDialog();
        AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
    }

    @Override
    public void onBackPressed() {
        // Back leaves with the same animation as the back button.
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    public void requestData() {
        // Only one request runs at a time. Calls made while loading are dropped; load-more checks
        // this first, so pageIndex is not moved for a dropped request.
        if (loadState == LoadState.loading) return;
        // Asks for page pageIndex with a page size of 10; the reply arrives through handler.
        ApiManager.getInstance(context).getPublicRankingDetail(handler, folderId, pageIndex, 10, REQUEST_LOAD);
        // Marked loading after the request is sent; the success and failure handlers change it
        // again.
        loadState = LoadState.loading;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMoreRequested() {
        if (loadState == LoadState.loading) return;
        // With no network the page counter is not advanced and only a toast is shown.
        if (NetworkUtil.isNetworkAvailable(context)) {
            pageIndex++;
            requestData();
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String account) {
        // Only the "updateAccount" string event closes this screen; other strings are ignored.
        if ("updateAccount".equals(account)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Puts in exactly the two extras that initData reads back.
     */
    public static Intent newIntent(Context context, String folderId, String title) {
        Intent intent = new Intent(context, PublicRankingDetailActivity.class);
        intent.putExtra("folderId", folderId);
        intent.putExtra("title", title);
        return intent;
    }

}
