/*
 * Shows a user's paged activity feed in a RecyclerView through a DynamicAdapter, using the user
 * action id, list type, "isMine" flag and an initial homepage response taken from the fragment
 * arguments. Requests go through ApiManager with messageHandler, and replies come back to
 * showContent keyed by request code. List replies are turned into HomeMultiItem entries in the
 * shared items list, and the paging state moves forward. Paging is driven by pageIndex and
 * cursorTime (the create time of the last entry), and setting both to zero before requestHomePage
 * restarts from the first page. loadState keeps list loads and support requests from overlapping,
 * and a detail screen that returns RESULT_OK triggers a full reload.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.HomePageListBean;
import com.brataren.mmiahotspot.bean.HotDiscoveryList;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubreviewActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeVideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.NeedsDetailActivity;
import com.brataren.mmiahotspot.client.adapter.ad.DynamicAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseHomePage;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePageAllFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * REQUEST_LIST and REQUEST_AGREE tag network replies handled in showContent; REQUEST_NEEDS and
     * REQUEST_DETAIL tag detail screens started for a result, though onActivityResult reloads on
     * RESULT_OK whatever the code.
     */
    private static final int REQUEST_LIST = 1001;
    private static final int REQUEST_AGREE = 1002;
    private static final int REQUEST_NEEDS = 101;
    private static final int REQUEST_DETAIL = 102;

    /**
     * Sent as the list type on every list request; read from the "type" argument, default 0.
     */
    private int listType;
    /**
     * Zero means a first-page request: showContent then caches the reply and refreshes account
     * info, and convertItems replaces the list instead of appending; it is incremented only after
     * a reply with at least one entry.
     */
    private int pageIndex;
    /**
     * Create time of the last loaded entry, sent with each list request as the paging cursor; zero
     * for the first page.
     */
    private long cursorTime;
    private String userActionId;
    private DynamicAdapter adapter;
    private ResponseHomePage homePage;
    private Unbinder unbinder;
    /**
     * Backing list shared with the adapter; it is cleared and appended in place, so the adapter
     * sees changes once notified.
     */
    private List<HomeMultiItem> items = new ArrayList<>();
    /**
     * Forwarded to getUserActionFen on each list request; onLoadMoreRequested sets it to false.
     */
    private boolean fromRefresh = false;
    private String articleId;
    /**
     * Bean of the last child click; the REQUEST_AGREE reply updates this bean, so it must still be
     * the clicked entry when that reply arrives.
     */
    private HomePageListBean clickedBean;
    private String commentId;
    /**
     * Callback data from the initial response or the latest first page, forwarded to detail
     * screens and behavior records.
     */
    private CallBackBean callback;
    /**
     * The "isMine" argument, forwarded as an extra to most detail screens.
     */
    private boolean mine;

    @BindView(value = R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(value = R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(value = R.id.iv_none)
    ImageView ivNone;

    public HomePageAllFragment() {
    }

    /**
     * Packs the keys "userActionId", "type", "data" and "isMine" that initData reads back; the
     * response goes in as a Serializable.
     */
    public static HomePageAllFragment newInstance(String userActionId, int type,
                                                  ResponseHomePage homePage, boolean isMine) {
        HomePageAllFragment fragment = new HomePageAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userActionId", userActionId);
        bundle.putInt("type", type);
        bundle.putSerializable("data", homePage);
        bundle.putBoolean("isMine",isMine);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows an already fetched response: it does nothing when the response or its list is null,
     * otherwise it rebuilds items and a new adapter; the explicit clear matters because
     * convertItems clears only when pageIndex is 0.
     */
    public void bindHomePage(ResponseHomePage homePage) {
        this.homePage = homePage;
        if (homePage != null && homePage.getList() != null) {
            items.clear();
            convertItems(homePage);
            setupAdapter();
        }
    }

    /**
     * Restarts paging from the first page; requestHomePage drops the call if a request is already
     * in flight.
     */
    public void refresh() {
        pageIndex = 0;
        cursorTime = 0;
        requestHomePage();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_homepage_all, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews(View view) {
        loadingLayout.setLoadingBackGround(R.color.white);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        ivNone.setImageResource(R.mipmap.icon_no_discovery);
        items.clear();

        Bundle arguments = getArguments();
        if (arguments != null) {
            userActionId = arguments.getString("userActionId");
            listType = arguments.getInt("type", 0);
            mine = arguments.getBoolean("isMine", false);
            homePage = (ResponseHomePage) arguments.getSerializable("data");
        }
        // setupAdapter reads homePage.getUserInfo() and getCallback(), so the "data" argument is
        // expected to hold a response.
        setupAdapter();

        // Fetches the first page from the server even when an initial response is already shown.
        pageIndex = 0;
        cursorTime = 0;
        requestHomePage();
    }

    @Override
    protected void initListeners() {
        // Tapping the loading layout's state view clears the list and reloads the first page.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.clear();
                pageIndex = 0;
                cursorTime = 0;
                loadingLayout.showLoading();
                requestHomePage();
            }
        });
        // Lets onBecomeVisible trigger lazyLoad only once listeners exist.
        listenersReady = true;
    }

    @Override
    protected void onBecomeVisible() {
        // needLoad is cleared after the lazy load so later visibility changes do not load again.
        if (needLoad && listenersReady) {
            lazyLoad();
            needLoad = false;
        }
    }

    private boolean listenersReady = false;

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    /**
     * Builds a fresh DynamicAdapter over items on each call and wires load-more, the account
     * header and both click handlers; it does nothing while recyclerView is unbound (null). It
     * also seeds cursorTime from the last entry so the next page follows what is shown.
     */
    private void setupAdapter() {
        if (recyclerView != null) {
            adapter = new DynamicAdapter(items,false);
            adapter.setLoadMoreView(new LoadMoreView());
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setAccountInfo(homePage.getUserInfo().getHeadPicture(), homePage.getUserInfo().getNickName());
            callback = homePage.getCallback();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clicks are handled only when ClickUtil.isClickAllowed() returns true.
                    if(ClickUtil.isClickAllowed()){
                        HomeMultiItem item = items.get(position);
                        articleId = item.getHomePageListBean().getArticleId();
                        // Types come from convertItems; a TYPE_ARTICLE row matches no case, so
                        // nothing starts, but the slide transition below still runs.
                        switch (item.getItemType()) {
                            case HomeMultiItem.TYPE_SUBJECT:
                                Intent intent = SubjectDetailActivity.createIntent(activity, articleId,null);
                                intent.putExtra("isMine",mine);
                                startActivityForResult(intent,REQUEST_DETAIL);
                                break;
                            case HomeMultiItem.TYPE_NEED_SUPPLY:
                                // NeedsDetailActivity gets 2 for supply entries and 1 for plain
                                // need entries.
                                startActivityForResult(NeedsDetailActivity.createIntent(activity,articleId,2, mine),REQUEST_NEEDS);
                                break;
                            case HomeMultiItem.TYPE_NEED:
                                startActivityForResult(NeedsDetailActivity.createIntent(activity,articleId,1, mine),REQUEST_NEEDS);
                                break;
                            case HomeMultiItem.TYPE_CREATIVE_IMG:
                                startActivityForResult(CreativeDetailActivity.newIntent(activity,articleId).putExtra("isMine",mine),REQUEST_DETAIL);
                                break;
                            case HomeMultiItem.TYPE_CREATIVE_VIDEO:
                                Intent videoIntent = CreativeVideoDetailActivity.newIntent(activity, articleId, "", "");
                                videoIntent.putExtra("isMine", mine);
                                videoIntent.putExtra("KEY_VIDEO", new Bundle());
                                startActivityForResult(videoIntent, REQUEST_DETAIL);
                                break;
                        }
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                    }

                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if(ClickUtil.isClickAllowed()){
                        // Stored in fields because agreeComment and the REQUEST_AGREE reply read
                        // them later.
                        clickedBean = items.get(position).getHomePageListBean();
                        articleId = clickedBean.getArticleId();
                        commentId = clickedBean.getCommentId();
                        switch (view.getId()) {
                            case R.id.ll_item:
                                // Dispatches on the server type number: 3 opens PicDetailActivity,
                                // 1, 2 and 8 open WebArticleDetailActivity, 4 opens
                                // VideoDetailActivity, and 5 opens WebBrandDetailActivity without
                                // a result; any other value opens nothing.
                                switch (clickedBean.getType()) {
                                    case 3:
                                        startPicDetail();
                                        break;
                                    case 1:
                                    case 2:
                                    case 8:
                                        startActivityForResult(WebArticleDetailActivity.createIntentWithType(activity, articleId, clickedBean.getHtmlUrl(), clickedBean.getArticleType(), callback, false)
                                                .putExtra("isMine", mine),REQUEST_DETAIL);
                                        break;
                                    case 4:
                                        startVideoDetail();
                                        break;
                                    case 5:
                                        Intent intent = WebBrandDetailActivity.buildIntentWithCallback(activity, articleId, clickedBean.getHtmlUrl(), callback, false);
                                        intent.putExtra("detail", "");
                                        startActivity(intent);
                                        break;
                                }
                                break;
                            case R.id.layout_subject:
                                Intent intent = SubjectDetailActivity.createIntent(activity, clickedBean.getArticleId(),callback);
                                intent.putExtra("detail", "");
                                startActivity(intent);
                                break;
                            case R.id.tv_reply:
                                // Uses the parent comment id when it is non-empty, otherwise the
                                // entry's own comment id.
                                if (StringUtil.isNotEmpty(clickedBean.getParentCommentId())) {
                                    startActivity(SubreviewActivity.createCommentIntent(activity, clickedBean.getParentCommentId(), articleId, clickedBean.getArticleType(), callback));
                                } else {
                                    startActivity(SubreviewActivity.createCommentIntent(activity, clickedBean.getCommentId(), articleId, clickedBean.getArticleType(), callback));
                                }
                                break;
                            case R.id.tv_agree:
                                // An already supported entry only gets a toast, and no request is
                                // sent.
                                if (clickedBean.isSupport()) {
                                    showToast(getResources().getString(R.string.had_support));
                                } else {
                                    agreeComment();
                                }
                                break;
                        }
                    }

                }
            });
            // The size check guards the size()-1 index when the list is empty.
            if (items.size() > 0) {
                cursorTime = items.get(items.size() - 1).getHomePageListBean().getCreateTime();
            }
        }

    }

    public void startPicDetail() {
        Intent intent = PicDetailActivity.createIntentWithCallback(activity, articleId, callback, false);
        intent.putExtra("detail", "");
        startActivity(intent);
    }

    /**
     * Unlike the picture screen, the video screen is started for a result, so a RESULT_OK return
     * reloads the list.
     */
    public void startVideoDetail() {
        Intent intent = VideoDetailActivity.newIntent(activity, articleId, 0, callback, false);
        intent.putExtra("detail", "");
        intent.putExtra("isMine",mine);
        startActivityForResult(intent,REQUEST_DETAIL);
    }

    /**
     * Drops the call while loadState is loading and sets loading after queueing, so only one
     * request is in flight; the reply comes back through messageHandler under REQUEST_LIST.
     */
    public void requestHomePage() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getUserActionFen(messageHandler, UserPrefs.getUserId(activity), userActionId, listType, pageIndex, cursorTime, REQUEST_LIST, fromRefresh);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareHelper.dismissProgressDialog();
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        // msg.obj carries the RequestHolder whose requestType picks the branch below.
        HttpRequestManager.RequestHolder result = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = result.requestType;
        Gson gson = new Gson();
        switch (requestType){
            case REQUEST_LIST:
                final ResponseHomePage responseData = gson.fromJson(result.responseData, ResponseHomePage.class);
                if (responseData.getStatus() == 0){
                    if (pageIndex == 0) {
                        // Only first-page replies are cached, under the request URL and its md5
                        // key.
                        CacheManager.getInstance(activity).put(result.url, result.md5Key, result.responseData);
                        callback = responseData.getCallback();
                        adapter.setAccountInfo(responseData.getUserInfo().getHeadPicture(), responseData.getUserInfo().getNickName());
                        adapter.setOnLoadMoreListener(this, recyclerView);
                    }
                    int oldSize = items.size();
                    convertItems(responseData);
                    // newSize counts entries in this reply only, not the total in items.
                    int newSize = responseData.getList().size();
                    if (newSize > 0 || pageIndex == 0) {
                        if (pageIndex == 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // The empty image shows only when the first page yields no entries.
                    if (pageIndex == 0 && items.size() == 0) {
                        ivNone.setVisibility(View.VISIBLE);
                    } else{
                        ivNone.setVisibility(View.GONE);
                    }
                    // Example: a 10-entry reply on page 0 sets pageIndex to 1 and cursorTime to
                    // the tenth entry's create time; an empty reply ends load-more with
                    // loadMoreEnd(true).
                    if (newSize != 0) {
                        pageIndex++;
                        cursorTime = responseData.getList().get(newSize - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                    loadState = LoadState.loadingSuccess;
                }else{
                    // Status 1 on the first page shows the empty layout; any other failure shows
                    // the server message.
                    if(responseData.getStatus() == 1 && pageIndex == 0){
                        loadingLayout.showEmpty(R.mipmap.icon_no_discovery);
                    }else{
                        showToast(responseData.getMessage());
                    }
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_AGREE:
                // On success the clicked bean is updated locally (support flag set, count plus
                // one) instead of refetching the list.
                ResponseEmpty response = gson.fromJson(result.responseData, ResponseEmpty.class);
                if (response.getStatus() == 0) {
                    clickedBean.setSupport(true);
                    clickedBean.setSupportNumber(clickedBean.getSupportNumber() + 1);
                    adapter.notifyDataSetChanged();
                    loadState = LoadState.reachEnd;
                    showToast(getString(R.string.agree_success));
                } else {
                    showToast(response.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            // Replies under request code 1007 parse as ResponseGetCoin; only a positive coin count
            // is reported as an event.
            case 1007:
                ResponseGetCoin data = gson.fromJson(result.responseData, ResponseGetCoin.class);
                if(data.getGoldCoin()>0){
                    AppUtils.reportEventWithValue(activity, data.getGoldCoin(), getString(R.string.task_shared));
                }
                break;
        }
    }

    // Maps the server content type of each entry to the adapter's item type
    private void convertItems(ResponseHomePage homePageResponse) {
        // Example: an entry of type 8 matches none of 50 to 53 or 10 and becomes TYPE_ARTICLE;
        // entries on later pages are appended after existing ones.
        if (pageIndex == 0) {
            items.clear();
        }
        for (int i = 0; i < homePageResponse.getList().size(); i++) {
            HomeMultiItem item = new HomeMultiItem();
            item.setHomePageListBean(homePageResponse.getList().get(i));
            if (homePageResponse.getList().get(i).getType() == 50) {
                item.setItemType(HomeMultiItem.TYPE_NEED);
            } else if (homePageResponse.getList().get(i).getType() == 51) {
                item.setItemType(HomeMultiItem.TYPE_NEED_SUPPLY);
            } else if (homePageResponse.getList().get(i).getType() == 53) {
                item.setItemType(HomeMultiItem.TYPE_CREATIVE_VIDEO);
            } else if (homePageResponse.getList().get(i).getType() == 52) {
                item.setItemType(HomeMultiItem.TYPE_CREATIVE_IMG);
            } else if (homePageResponse.getList().get(i).getType() == 10) {
                item.setItemType(HomeMultiItem.TYPE_SUBJECT);
            } else {
                item.setItemType(HomeMultiItem.TYPE_ARTICLE);
            }
            items.add(item);
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        // On the first page the base fragment handles the error screen; on later pages only the
        // load-more footer shows failure, and the null check covers a reply before any adapter
        // exists.
        loadState = LoadState.networkError;
        if (pageIndex == 0) {
            super.onNetworkError(msg);
        } else {
            if (adapter != null) adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Same split as onNetworkError: full failure handling on the first page, a footer failure
        // on later pages.
        loadState = LoadState.loadingFailed;
        if (pageIndex == 0) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null) adapter.loadMoreFail();
        }
    }

    public void shareDiscovery(HotDiscoveryList hotDiscoveryList) {
        // Needs both connectivity and a non-null list; if either is missing, the no-network toast
        // is shown.
        if (NetworkUtil.isNetworkAvailable(activity) && hotDiscoveryList != null) {
            ShareContentBean shareContentBean = new ShareContentBean();
            shareContentBean.setShareText(hotDiscoveryList.getDescribe());
            shareContentBean.setShareTitle(hotDiscoveryList.getTitle());
            // Takes the first focus image when the image list has one.
            if (!hotDiscoveryList.getArticleFocusImgs().isEmpty()) {
                shareContentBean.setImgUrl(hotDiscoveryList.getArticleFocusImgs().get(0));
            }
            shareContentBean.setUrl(hotDiscoveryList.getShareUrl());
            shareContentBean.setArticleId(hotDiscoveryList.getArticleId());
            shareContentBean.setType(BehaviorUtil.TYPE_ARTICLE);
            shareContentBean.setCallback(hotDiscoveryList.getCallback());
            // Casts the host to BaseActivity to reach dataManager, so this fragment must live in a
            // BaseActivity.
            ShareHelper.showShareDialog(activity, rootLayout, shareContentBean,messageHandler,((BaseActivity)activity).dataManager);
        } else {
            showToast(getString(R.string.warning_network_none));
        }

    }

    /**
     * Records a support behavior, then sends addSupport with either the article id (when commentId
     * is empty) or the comment id, never both. It shares loadState with list loading, so it is
     * skipped while a page loads, and list loads are skipped while it runs.
     */
    public void agreeComment() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_SUPPORT, articleId, BehaviorUtil.TYPE_ARTICLE, callback));
                if (StringUtil.isEmpty(commentId)) {
                    ApiManager.getInstance(activity).addSupport(messageHandler, UserPrefs.getUserId(activity), articleId, "", REQUEST_AGREE);
                } else {
                    ApiManager.getInstance(activity).addSupport(messageHandler, UserPrefs.getUserId(activity), "", commentId, REQUEST_AGREE);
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
        // unbinder comes from createContentView, and unbinding nulls the bound view fields.
        unbinder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {
        fromRefresh = false;
        // If a request is in flight, the footer is marked failed, and requestHomePage then drops
        // the call because loadState is still loading.
        if (loadState == LoadState.loading) {
            adapter.loadMoreFail();
        }
        requestHomePage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whichever request code, clears the list and reloads page 0 with the
        // loading view shown.
        if (resultCode == Activity.RESULT_OK) {
            items.clear();
            pageIndex = 0;
            cursorTime = 0;
            loadingLayout.showLoading();
            requestHomePage();
        }
    }

}
