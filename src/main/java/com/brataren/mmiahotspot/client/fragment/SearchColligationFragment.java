/*
 * Shows paged search results for a keyword taken from the host SearchResultActivity. Tapping a row
 * opens the detail screen for its kind, and account rows have a follow button. A new search, or a
 * retry from the state view, clears the rows, resets pageIndex to 0 and calls requestList. Replies
 * arrive in showContent, where appendItems turns them into HomeMultiItem rows and fetchedCount
 * decides whether another page may be loaded. List and follow requests share one loadState, and
 * neither requestList nor followUser sends anything while it is loading.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.SearchResultActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeVideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.NeedsDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.adapter.SearchResultAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.gegz.RecycleViewDivider;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseCollection;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  综合搜索结果页
 *
 */
public class SearchColligationFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Set by a cast in onAttach and read there once to get the starting keyword.
     */
    SearchResultActivity searchActivity;
    private RecyclerView resultList;
    private ImageView emptyView;
    /**
     * Shared with every adapter that setupAdapter creates, and cleared in place on a new search,
     * so appended rows appear after a notify call.
     */
    private List<HomeMultiItem> items;
    private SearchResultAdapter adapter;
    private String keyword;

    /**
     * Zero-based page number sent with each list request. onLoadMoreRequested raises it, and
     * failure handlers lower it again so the same page is fetched on retry.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private String articleId;
    private CallBackBean callback;
    /**
     * Row count of the latest list reply, taken before the rows are mapped. showContent compares
     * it with pageSize to detect the last page.
     */
    private int fetchedCount;
    /**
     * Adapter position of the row whose follow request is in flight. The follow reply writes the
     * new attention state back to this row.
     */
    private int followPosition;
    /**
     * Code of the most recently sent request, so search can discard its reply with
     * dropPendingReply.
     */
    private int pendingRequest;
    /**
     * These codes are passed to ApiManager and come back as holder.requestType, which showContent
     * and the failure handlers use to tell replies apart.
     */
    private static final int REQUEST_LIST = 101;
    private static final int REQUEST_HOME_PAGE = 102;
    private static final int REQUEST_FOLLOW = 103;
    /**
     * Search category sent with every list request. A value of 9 makes appendItems read the user
     * list instead of the article list.
     */
    private int type = 0;

    /**
     * Keeps the type in the arguments bundle so it survives fragment recreation. initData reads it
     * back, with 0 when it is absent.
     */
    public static SearchColligationFragment newInstance(int type) {
        SearchColligationFragment fragment = new SearchColligationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_colligation, container, false);
    }


    @Override
    protected void initViews(View contentView) {


        resultList = contentView.findViewById(R.id.result_list);
        resultList.setLayoutManager(new LinearLayoutManager(activity));
        resultList.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.bg_gray)));
        emptyView = contentView.findViewById(R.id.iv_search_none);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Read before the first request so that requestList sends the right category.
        if (bundle!=null) type = bundle.getInt("type",0);
        items = new ArrayList();
        // 设置适配器
        setupAdapter();

        // The loading view covers the list until the first reply. That first request uses the
        // keyword copied in onAttach.
        loadingLayout.showLoading();
        requestList();
    }

    @Override
    protected void initListeners() {
        // Retry resets paging and sets the adapter to null. A successful reply then finds no
        // adapter and builds a fresh one through setupAdapter.
        loadingLayout.setStateClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                items.clear();
                pageIndex = 0;
                adapter = null;
                loadingLayout.showLoading();
                requestList();
            }
        });
    }

    public void requestList(){
        // While a request is in flight nothing new is sent, but the state is still left as
        // loading.
        if(loadState != LoadState.loading) {
            pendingRequest = REQUEST_LIST;
            ApiManager.getInstance(activity).searchResult(messageHandler,keyword,pageIndex,pageSize,type,REQUEST_LIST,UserPrefs.getUserId(activity));
        }
        loadState = LoadState.loading;
    }

    public void search(String keyword){
        // Discards the reply still pending for the previous keyword so its page is not appended to
        // the new results. Setting loadingSuccess lets the requestList call below actually send.
        if (loadState == LoadState.loading) {
            dropPendingReply(pendingRequest);
            loadState = LoadState.loadingSuccess;
        }
        items.clear();
        pageIndex = 0;
        this.keyword = keyword;
        // A new adapter over the cleared list also drops the load-more footer state left by the
        // previous search.
        setupAdapter();
        loadingLayout.showLoading();
        requestList();
    }

    private void setupAdapter(){
        adapter = new SearchResultAdapter(items);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this,resultList);
        resultList.setAdapter(adapter);
        // Rows are routed first by adapter view type, then, for article and other rows, by the
        // article's own type code.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickUtil decides whether this tap is handled. When it refuses, nothing is
                // logged and nothing opens.
                if(ClickUtil.isClickAllowed()) {
                // Read up front but used only in the non-account branch. Account rows carry a
                // recommend bean instead.
                MobileArticleResponse item = items.get(position).getMobileArticleResponse();
                if (adapter.getItemViewType(position) == HomeMultiItem.TYPE_HOT_ACCOUNT) {
                    startActivityForResult(HomePageActivity.createIntent(activity, items.get(position).getRecommendBean().getUserId(), 0), REQUEST_HOME_PAGE);
                } else {
                    // Stored in fields because openPicDetail and openVideoDetail read articleId
                    // and callback from here rather than taking arguments.
                    articleId = item.getArticleId();
                    callback = item.getCallback();

                    Bundle bundle = null;
                    switch (adapter.getItemViewType(position)) {

                        case HomeMultiItem.TYPE_ARTICLE:
                        case HomeMultiItem.TYPE_OTHER:
                            // Type code 3 opens pictures, 4 opens video, 1, 2 and 8 open the web
                            // article, 5 the brand page and 10 the subject page. Any other code
                            // does nothing. Each handled case records a click with recordBehavior
                            // before opening.
                            switch (item.getType()){
                                case 3:
                                    ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, articleId, item.getType(), callback));
                                    openPicDetail();
                                    break;
                                case 4:
                                    ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, articleId, item.getType(), callback));
                                    openVideoDetail();
                                    break;
                                case 1:
                                case 2:
                                case 8:
                                    ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, articleId, item.getType(), callback));
                                    Intent intent = WebArticleDetailActivity.createIntentWithType(activity,  articleId,item.getHtmlUrl(),item.getType(), callback,false);
                                    intent.putExtra("doNot","");
                                    startActivity(intent);
                                    break;
                                case 5://品牌页
                                    ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, articleId, item.getType(), callback));
                                    startActivity(WebBrandDetailActivity.buildIntentWithCallback(activity, articleId, items.get(position).getMobileArticleResponse().getHtmlUrl(), callback,false));
                                    break;
                                case 10://专题
                                    ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, articleId, item.getType(), callback));
                                    activity.startActivity(SubjectDetailActivity.createIntent(activity, articleId, callback));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case HomeMultiItem.TYPE_SUBJECT://专题
                            // Subject, brand, video and picture rows record the click with a fixed
                            // BehaviorUtil type rather than the item's own type code.
                            ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, articleId, BehaviorUtil.TYPE_SUBJECT, callback));
                            activity.startActivity(SubjectDetailActivity.createIntent(activity, articleId, callback));
                            break;
                        case HomeMultiItem.TYPE_BRAND://品牌页
                            ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, articleId, BehaviorUtil.ARTICLE_TYPE_BRAND, callback));
                            startActivity(WebBrandDetailActivity.buildIntentWithCallback(activity, articleId, items.get(position).getMobileArticleResponse().getHtmlUrl(), callback,false));
                            break;
                        case HomeMultiItem.TYPE_VIDEO:
                            ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, articleId, BehaviorUtil.TYPE_VIDEO, callback));
                            openVideoDetail();
                            break;
                        case HomeMultiItem.TYPE_PIC:
                            ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, articleId, BehaviorUtil.TYPE_PIC, callback));
                            openPicDetail();
                            break;
                        // Creative and needs rows open their screens without recording a click.
                        case HomeMultiItem.TYPE_CREATIVE_IMG:
                            startActivity(CreativeDetailActivity.newIntent(activity, articleId));
                            break;
                        case HomeMultiItem.TYPE_CREATIVE_VIDEO:
                            bundle = new Bundle();
                            Intent intent = CreativeVideoDetailActivity.newIntent(activity, articleId, "", "");
                            intent.putExtra("KEY_VIDEO", bundle);
                            startActivity(intent);
                            break;
                        case HomeMultiItem.TYPE_NEED_SUPPLY:
                            // NeedsDetailActivity gets mode 2 for supply rows and 1 for need rows,
                            // followed by a slide-in transition.
                            startActivity(NeedsDetailActivity.createIntent(activity,articleId, 2));
                            activity.overridePendingTransition(R.anim.slide_in_right,R.anim.fade_out);
                            break;
                        case HomeMultiItem.TYPE_NEED:
                            startActivity(NeedsDetailActivity.createIntent(activity,articleId, 1));
                            activity.overridePendingTransition(R.anim.slide_in_right,R.anim.fade_out);
                            break;
                        default:
                            break;
                    }
                }
            }
            }
        });
        // Of the child views, only the follow button is handled.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()){
                    case R.id.btn_follow:
                        followUser(position);
                        break;
                    default:break;
                }
            }
        });
    }

    private void followUser(int position) {
        // A follow tap is ignored while any request is loading, including a list page.
        if(loadState != LoadState.loading) {
            followPosition = position;
            pendingRequest = REQUEST_FOLLOW;
            HomeRecommendBean homeRecommendBean = items.get(position).getRecommendBean();
            // An attentionType of 0 sends action 1 and any other value sends 2. The row position
            // is saved first so the reply can update that row.
            ApiManager.getInstance(activity).followUser(messageHandler, UserPrefs.getUserId(activity), homeRecommendBean.getUserId(), homeRecommendBean.getAttentionType() == 0 ? 1 : 2, REQUEST_FOLLOW);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void showContent(Message msg){
        super.showContent(msg);
        // The RequestHolder carries the request code and the raw JSON text of the reply.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int request = holder.requestType;
        Gson gson = new Gson();
        switch (request) {
            case REQUEST_LIST:
                // Status 0 means success. Status 1 shows the empty layout, and any other status
                // shows the server message as a toast.
                ResponseCollection responseCollection = gson.fromJson(holder.responseData, ResponseCollection.class);
                if (responseCollection.getStatus() == 0) {
                    appendItems(responseCollection);
                    // The adapter is null only after a retry from the state view.
                    if(adapter == null){
                        setupAdapter();
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    updateEmptyView();
                    // A positive goldCoin value in the reply is reported as an event value.
                    if (responseCollection.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(activity, responseCollection.getGoldCoin(), null);
                    }
                    // A page shorter than pageSize is the last one. For example, with a size of
                    // 10, a reply of 7 rows ends paging and a reply of 10 allows another load
                    // more.
                    if (fetchedCount < pageSize) {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    } else {
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    }
                } else {
                    // Status 1 is handled as "no results" and replaces the content with the empty
                    // layout.
                    if (responseCollection.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(responseCollection.getMessage());
                    }
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    // Undoes the page advance from onLoadMoreRequested so the next load-more asks
                    // for the same page. Page 0 stays 0.
                    if (pageIndex > 0) pageIndex--;
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_FOLLOW:
                // On success the attention state returned by the server is stored on the tapped
                // row, and only that row is redrawn.
                ResponseFollow responseFollow = JsonUtils.fromJsonSafe(holder.responseData, ResponseFollow.class);
                // On failure the row keeps its old state, and loadState leaves loading so the
                // button can be tapped again.
                if (responseFollow.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    items.get(followPosition).getRecommendBean().setAttentionType(responseFollow.getAttentionType());
                    adapter.notifyItemChanged(followPosition);
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
            default:break;
        }
    }

    public void updateEmptyView() {
        // The "no results" image is shown whenever the list holds no rows. For example, a first
        // page that returns zero rows shows it, while an empty later page leaves earlier rows
        // visible.
        if(items != null && items.size() != 0){
           hideEmptyView();
        }else{
            showEmptyView();
        }
    }

    private void showEmptyView(){
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView(){
        emptyView.setVisibility(View.GONE);
    }

    public void appendItems(ResponseCollection responseCollection) {
        // For type 9 each user from the reply becomes a hot-account row, and the click handler
        // opens that user's home page.
        if(type == 9){
            List<HomeRecommendBean> data = responseCollection.getUserList();
            fetchedCount = data.size();
            for (int i = 0; i < data.size(); i++) {
                HomeMultiItem item = new HomeMultiItem();
                item.setRecommendBean(data.get(i));
                item.setItemType(HomeMultiItem.TYPE_HOT_ACCOUNT);
                items.add(item);
            }
        }else {
            List<MobileArticleResponse> data = responseCollection.getList();
            // Counting before mapping means every returned row counts toward the full-page test,
            // whatever view type it ends up with.
            fetchedCount = data.size();
            // choose the list item view type from the article type and category
            for (int i = 0; i < data.size(); i++) {
                HomeMultiItem item = new HomeMultiItem();
                item.setMobileArticleResponse(data.get(i));
                String categoryId = data.get(i).getCategoryId();
                // Order matters here: codes 50 to 53 and 10 are checked before any category test.
                // For example, a type-5 item with a non-empty category other than the second id
                // becomes TYPE_BRAND, but with an empty category it falls through to TYPE_ARTICLE.
                // Type 11 becomes TYPE_AD in both branches.
                if (data.get(i).getType() == 50) {
                    item.setItemType(HomeMultiItem.TYPE_NEED);
                } else if (data.get(i).getType() == 51) {
                    item.setItemType(HomeMultiItem.TYPE_NEED_SUPPLY);
                } else if (data.get(i).getType() == 52) {
                    item.setItemType(HomeMultiItem.TYPE_CREATIVE_IMG);
                } else if(data.get(i).getType() == 53){
                    item.setItemType(HomeMultiItem.TYPE_CREATIVE_VIDEO);
                }else if(data.get(i).getType() == 10){//专题
                    item.setItemType(HomeMultiItem.TYPE_SUBJECT);
                } else if (StringUtil.isNotEmpty(categoryId) && "58ca3cede9acc71b34d532e3".equals(categoryId)) {
                    item.setItemType(HomeMultiItem.TYPE_VIDEO);
                } else if (!StringUtil.isEmpty(categoryId) && !"5ae136d0e0731f20c43b3a94".equals(categoryId)) {
                    if (data.get(i).getType() == 11) {
                        item.setItemType(HomeMultiItem.TYPE_AD);
                    }else if(data.get(i).getType() == 5) {//品牌页
                        item.setItemType(HomeMultiItem.TYPE_BRAND);
                    }else {
                        item.setItemType(HomeMultiItem.TYPE_OTHER);
                    }
                } else if (data.get(i).getType() == 11) {
                    item.setItemType(HomeMultiItem.TYPE_AD);
                }else{
                    item.setItemType(HomeMultiItem.TYPE_ARTICLE);
                }
                items.add(item);
            }
        }
    }

    /**
     * Depends on articleId and callback having been set by the click handler just before.
     */
    public void openPicDetail() {
        startActivity(PicDetailActivity.createIntentWithCallback(activity, articleId, callback,false));
    }

    public void openVideoDetail() {
        startActivity(VideoDetailActivity.newIntent(activity, articleId, 0, callback,false));
    }

    @Override
    public void onNetworkError(Message msg) {
        // On the first page the base class handles the error, which switches the loading layout.
        // On later pages the load-more footer is marked failed so the user can retry from it.
        loadState = LoadState.networkError;
        if(pageIndex == 0){
            super.onNetworkError(msg);
        }else if(adapter != null){
            adapter.loadMoreFail();
        }
        // The page is rolled back only for list requests, so a failed follow does not shift the
        // paging.
        if (((HttpRequestManager.RequestHolder) msg.obj).requestType == REQUEST_LIST && pageIndex > 0) pageIndex--;
    }

    @Override
    public void onLoadFailed(Message msg){
        // Mirrors onNetworkError but records loadingFailed. A retry through onLoadMoreRequested
        // then steps back to the page that failed.
        loadState = LoadState.loadingFailed;
        if(pageIndex == 0){
            super.onLoadFailed(msg);
        }else if(adapter != null){
            adapter.loadMoreFail();
        }
        if (((HttpRequestManager.RequestHolder) msg.obj).requestType == REQUEST_LIST && pageIndex > 0) pageIndex--;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // The host must be a SearchResultActivity, or this cast throws. The keyword is copied once
        // here and afterwards changes only through search.
        searchActivity = (SearchResultActivity)activity;
        keyword = searchActivity.keyword;
    }

    @Override
    public void onLoadMoreRequested() {
        // When offline, a toast is shown and the footer is marked failed without touching
        // pageIndex. When a request is already loading, the footer is also marked failed instead
        // of queuing a second load.
        if(NetworkUtil.isNetworkAvailable(activity)){
            if (loadState == LoadState.loading) {
                if (adapter != null) adapter.loadMoreFail();
                return;
            }
            // The page is advanced before sending. For example, after pages 0 and 1 have loaded,
            // this requests page 2, and if that fails the failure handlers bring pageIndex back to
            // 1.
            pageIndex++;
            requestList();
        }else{
            showToastResId(R.string.warning_network_error);
            if (adapter != null) adapter.loadMoreFail();
        }
    }
}
