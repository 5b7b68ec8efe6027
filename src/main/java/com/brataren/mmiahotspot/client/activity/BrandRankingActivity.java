/*
 * Shows a ranking of brands as an expandable list: goods when the "type" extra is 0, services
 * otherwise. Each brand is a group and its articles are the children. Requests go out through
 * ApiManager with this activity's handler. They come back in onLoadSuccess, onNetworkError or
 * onLoadFailed, told apart by request type. The ranking request fills brands and articleLists page
 * by page, and the brand detail request adds articles to the tapped group. Pull to refresh
 * restarts at page 0, load-more moves to the next page, and loadState stops a second ranking
 * request while one is in flight.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.BrandRankingArticle;
import com.brataren.mmiahotspot.bean.BrandRankingBean;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.BrandRankingAdapter2;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseAllBrand;
import com.brataren.mmiahotspot.model.http.response.ResponseBrandRanking;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品排行与服务排行
 */

public class BrandRankingActivity extends BaseActivity{
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_none)
    ImageView ivNone;

    @BindView(R.id.expand_list)
    ExpandableListView expandList;


    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;

    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;

    @BindView(R.id.tv_recommend)
    TextView tvRecommend;

    /**
     * 商品为0
     * 服务为1
     */
    private int rankingType;
    /**
     * 请求页数
     */
    private int page;

    // 品牌地理列表和文章列表
    private BrandRankingAdapter2 adapter;

    /**
     * True while a brand detail request started from a child tap is pending; the error callbacks
     * check and clear it so that a failed detail request skips the page-level error handling.
     */
    private boolean childLoading;
    // 请求类型
    private static final int LOAD_RANKING_REQUEST = 1001;
    private static final int LOAD_BRANDS_REQUEST = 1002;

    /**
     * Group whose brand row was tapped last; the detail response is appended to this group, so a
     * later tap before the response arrives changes where the articles go.
     */
    private int clickedGroup;

    /**
     * 强制无网络加载
     */
    private boolean noNetwork = false;

    /**
     * Set by refreshRanking and cleared once the refreshed first page arrives; while it is set,
     * the load-more spinner is not finished on success.
     */
    private boolean refreshing = false; //下拉刷新强制更新

    // 品牌排行列表
    private List<BrandRankingBean> brands = new ArrayList<>();
    // 文章列表
    private List<List<BrandRankingArticle>> articleLists = new ArrayList<>();

    /**
     * Callback from the latest successful ranking response, passed on to opened articles and to
     * shares; it is null until one arrives.
     */
    private CallBackBean callback;

    /**
     * -1 when no group is open through the group click handler; otherwise the index of the one
     * open group.
     */
    private int expandedGroup = -1;


    /**
     * The type is read back in initData: 0 selects goods and any other value selects services.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, BrandRankingActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_brand_ranking);
    }

    @Override
    protected void initViews() {
        // Binding must run before the refresh layout and the list are used below.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the subscription serves onMessageEvent.
        EventBus.getDefault().register(this);
        // The adapter is built over the same two list objects that this activity fills.
        adapter = new BrandRankingAdapter2(context, brands, articleLists);
        refreshLayout.setHeaderView(new HotspotRefreshView(context));
        refreshLayout.setBottomView(new LoadingView(context));
        refreshLayout.setEnableLoadmore(true);
        expandList.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra defaults to 0, the goods ranking.
        rankingType = getIntent().getIntExtra("type", 0);
        if(rankingType == 0){
            tvTitle.setText(R.string.txt_goods_ranking);
        }else {
            tvTitle.setText(R.string.txt_service_ranking);
        }
        // Start from an empty first page before the initial load.
        page = 0;
        brands.clear();
        articleLists.clear();
        loadingLayout.showLoading();
        // Checked once here and again in refreshRanking.
        noNetwork = !NetworkUtil.isNetworkAvailable(context);
        // This sends the ranking request unless one is already loading.
        loadRanking();
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshRanking();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page only advances with a network; otherwise the load-more spinner is
                // stopped so it does not keep spinning.
                if(NetworkUtil.isNetworkAvailable(context)){
                    page++;
                    loadRanking();
                }else {
                    refreshLayout.finishLoadmore();
                    showToast(getResources().getString(R.string.warning_network_none));
                }
            }
        });

        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error state by starting over from page 0.
                brands.clear();
                articleLists.clear();
                page = 0;
                loadingLayout.showLoading();
                loadRanking();
            }
        });

        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child type 0 is a brand row and type 1 an article row, as the adapter reports;
                // returning true marks the click as handled.
                switch (adapter.getChildType(groupPosition, childPosition)) {
                    // 点击品牌
                    case 0:
                        if(NetworkUtil.isNetworkAvailable(context)){
                            // childLoading and clickedGroup are set before the request so that the
                            // response and error callbacks know it came from this group.
                            childLoading = true;
                            clickedGroup = groupPosition;
                            // The request carries the group's brand ranking id, its weight and the
                            // ranking type, and its response is tagged LOAD_BRANDS_REQUEST.
                            ApiManager.getInstance(context)
                                    .getBrandRankingDetail(handler,
                                            brands.get(groupPosition).getBrandRankingId(),
                                            brands.get(groupPosition).getWeight(),
                                            rankingType, LOAD_BRANDS_REQUEST);
                        }else {
                            showToast(getResources().getString(R.string.warning_network_none));
                        }
                        break;
                    // 点击文章
                    case 1:
                        // articleLists is indexed like brands, so the group and child positions
                        // pick the article directly.
                        Intent intent = WebBrandDetailActivity.buildIntentWithCallback(
                                context, articleLists.get(groupPosition).get(childPosition).getArticleId(),
                                articleLists.get(groupPosition).get(childPosition).getHtmlUrl(), callback, false);
                        intent.putExtra("detail", "");
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });

        /**
         * 当前Group的子类不为空才能点击，否则不能点击
         */
        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (articleLists.get(groupPosition).isEmpty()) {
                    return true; // 返回true时不会有点击ExpandeList时展开效果
                }
                return false;
            }
        });

        //二级展开联动
        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Example: with nothing open, tapping group 2 opens it; tapping 2 again closes it
                // and resets to -1; tapping 5 while 2 is open closes 2 and opens 5, so taps keep
                // at most one group open.
                if (expandedGroup == -1) {
                    expandList.expandGroup(groupPosition);
                    expandList.setSelectedGroup(groupPosition);
                    expandedGroup = groupPosition;
                } else {
                    if (expandedGroup == groupPosition) {
                        // expandedGroup is reset after a collapse, so the next tap on the same
                        // group expands it again.
                        expandList.collapseGroup(expandedGroup);
                        expandedGroup = -1;
                    } else {
                        expandList.collapseGroup(expandedGroup);
                        expandList.expandGroup(groupPosition);
                        expandList.setSelectedGroup(groupPosition);
                        expandedGroup = groupPosition;
                    }
                }
                if (adapter != null){
                    adapter.refreshGroup(expandList, groupPosition);
                }
                // Returning true keeps the list's own toggle from running on top of the expand and
                // collapse done here.
                return true;
            }
        });
        // 分享按钮的点击事件的监听
        adapter.setOnShareListeren(new BrandRankingAdapter2.OnShareListener() {
            @Override
            public void onShare(int groupPosition) {
                // The share text and title are both the brand title, and the brand ranking id is
                // sent as the article id.
                BrandRankingBean bean = brands.get(groupPosition);
                ShareContentBean shareContent = new ShareContentBean();
                shareContent.setShareText(bean.getTitle());
                shareContent.setShareTitle(bean.getTitle());
                shareContent.setImgUrl(bean.getFocusImg());
                shareContent.setUrl(bean.getShareUrl());
                shareContent.setArticleId(bean.getBrandRankingId());
                shareContent.setType(BehaviorUtil.TYPE_BRAND_RANKING);
                shareContent.setAt(BehaviorUtil.AT_BRAND_RANKING);
                shareContent.setCallback(callback);
                ShareHelper.showShareDialog(BrandRankingActivity.this, rootLayout, shareContent, handler, dataManager);
            }
        });
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // msg.obj carries the request type, the raw JSON, and the url and md5 key used for
        // caching.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            // 品牌排行
            case LOAD_RANKING_REQUEST:
                // The pull-to-refresh spinner stops on any ranking response; the load-more spinner
                // stops only for a later page that is not a refresh.
                refreshLayout.finishRefreshing();
                if (page > 0) {
                    if (!refreshing) { //上拉加载
                        refreshLayout.finishLoadmore();
                    }
                }
                ResponseBrandRanking response = gson.fromJson(holder.responseData, ResponseBrandRanking.class);
                // Status 0 is success; status 1, -1 and any other value go to the failure handling
                // below.
                if(response.getStatus() == 0){
                    callback = response.getCallback();
                    if(page == 0){
                        // Only the first page is cached, keyed by the request url and md5 key.
                        CacheManager.getInstance(context).put(holder.url, holder.md5Key, holder.responseData);
                    }
                    if (refreshing) { //下拉刷新
                        if (response.getBrandRankingList().size() != 0) {
                            brands.clear();
                            articleLists.clear();
                        }
                        adapter.notifyDataSetChanged();
                        // When the refresh ran without a network, a banner with the no-network
                        // warning is shown.
                        if (noNetwork) {//断网
                            tvRecommend.setText(getResources().getString(R.string.warning_network_none));
                            AppUtils.showWithAnimation(rlRecommend, handler);
                        }
                        refreshing = false;
                    }

                    // Each brand's article list is added in the same order as its brand, keeping
                    // index i of articleLists tied to index i of brands.
                    if (response.getBrandRankingList() != null && response.getBrandRankingList().size() > 0) {
                        brands.addAll(response.getBrandRankingList());
                        for (BrandRankingBean bean : response.getBrandRankingList()) {
                            articleLists.add(bean.getList());
                        }

                        // On the first page group 0 is opened and recorded, so the next tap on it
                        // collapses it.
                        if (page == 0) {
                            expandedGroup = 0;
                            expandList.expandGroup(0);
                        }
                    }
                    // The adapter gets the lists and the page number together after they are
                    // updated.
                    adapter.setData(expandList, brands, articleLists, page);
                    if (response.getBrandRankingList().size() != 0) { //有数据
                        loadState = LoadState.loadingSuccess;
                    } else {
                        loadState = LoadState.reachEnd;
                        // The empty image shows only when the first page comes back empty.
                        if (page == 0) {//首页无数据显示空界面
                            ivNone.setVisibility(View.VISIBLE);
                        } else { //分页无数据
                            ivNone.setVisibility(View.GONE);
                        }
                    }
                    loadState = LoadState.loadingSuccess;
                    // Leaving here skips the loadingFailed state set after the error branches.
                    break;
                }else if(response.getStatus() == 1){
                    // Status 1 shows the error layout; -1 also hides the list and shows the server
                    // message; other values only show the message.
                    loadingLayout.showError();
                }else if(response.getStatus() == -1){
                    loadingLayout.showError();
                    refreshLayout.setVisibility(View.GONE);
                    showToast(response.getMessage());
                }else {
                    showToast(response.getMessage());
                }
                loadState = LoadState.loadingFailed;
                break;
            // 品牌列表
            case LOAD_BRANDS_REQUEST:
                // The detail request is finished, so later errors are handled as ranking errors
                // again.
                childLoading = false;
                ResponseAllBrand brandResponse = gson.fromJson(holder.responseData, ResponseAllBrand.class);
                if (brandResponse.getStatus() == 0) {
                    // Articles go to the group recorded when the brand row was tapped.
                    adapter.appendArticles(expandList, clickedGroup, brandResponse.getBrandRankingList());
                } else {
                    showToast(brandResponse.getMessage());
                }
                break;
        }
    }


    @Override
    public void onNetworkError(Message msg) {
        // The refresh spinner is stopped even for a detail request error.
        refreshLayout.finishRefreshing();
        if (childLoading) {//品牌的二级列表请求出错，不处理
            childLoading = false;
            return;
        }
        loadState = LoadState.networkError;
        // On the first page the base class handles the error; on a later page only the load-more
        // spinner stops, and the loaded items stay.
        if (page == 0) { //首页无数据,显示加载失败界面
            super.onNetworkError(msg);
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        refreshLayout.finishRefreshing();
        if (childLoading) {//品牌的二级列表请求失败，不处理
            childLoading = false;
            return;
        }
        loadState = LoadState.loadingFailed;
        // Same split as onNetworkError: the base class handles a first-page failure, while a later
        // page just stops loading more.
        if (page == 0) { //首页无数据
            super.onLoadFailed(msg);
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    @OnClick({R.id.btn_back})
    public void onClick(View v) {
        // ClickUtil decides whether this tap is allowed; a rejected tap does nothing.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                // Closing fades in the screen below and slides this one out to the right;
                // onBackPressed does the same.
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the share helper's progress dialog whenever this screen resumes.
        ShareHelper.dismissProgressDialog();
    }


    public void refreshRanking() {
        // Resets to page 0 and marks this as a refresh, then fetches again.
        refreshing = true;
        page = 0;
        brands.clear();
        articleLists.clear();
        // noNetwork is checked again so that the refreshed request and the banner after it match
        // the current connection.
        noNetwork = !NetworkUtil.isNetworkAvailable(context);
        loadRanking();
    }

    /**
     * The success, network error and failure callbacks move loadState off loading; until one of
     * them runs, further calls send nothing.
     */
    public void loadRanking() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getBrandRanking(handler, page, rankingType, LOAD_RANKING_REQUEST ,noNetwork);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK so it can finish a share flow started from this
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // The "updateAccount" event closes this screen; other strings are ignored.
        if("updateAccount".equals(event)){
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister so the bus stops delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
