/*
 * Lists the user's own published articles, filtered by the type argument, in a paged list where
 * each row can be opened or deleted. Pages are fetched with a createTime cursor: each full page of
 * 10 moves lastCreateTime to its last item, and a shorter page ends load-more. List and delete
 * requests share loadState, so only one is in flight at a time. A reload asked for during a
 * request is held in reloadPending and runs when that reply arrives; showContent parses replies by
 * request code.
 */
package com.brataren.mmiahotspot.client.fragment;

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
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.adapter.MyArticleAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseHomeData;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class MyArticleFragment extends BaseFragment implements
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request codes that showContent uses to tell list replies apart from delete replies.
     */
    private final static int REQUEST_LIST = 101;

    private final static int REQUEST_DELETE = 102;


    /**
     * Page size sent with each list request and compared with the reply's size to detect the last
     * page.
     */
    private int articlePageSize = 10;
    public RecyclerView recyclerView;

    private ImageView emptyView;


    private MyArticleAdapter adapter;

    private int loadedCount;

    private List<MobileArticleResponse> articles;

    /**
     * Cursor for the next page: null asks for the first page, otherwise it holds the createTime of
     * the last article received.
     */
    private Long lastCreateTime;

    private String selectedArticleId;

    /**
     * Index into articles chosen when the delete icon is tapped. It is used both for the request
     * and to remove the row on success, so articles must keep the same order in between.
     */
    private int deletePosition;

    private ConfirmDialog confirmDialog;

    /**
     * Set when a reload is asked for while a request is in flight; that reply is then dropped and
     * the reload runs instead.
     */
    private boolean reloadPending;

    /**
     * Read from the "data" argument and sent with each list request; it stays 0 when no arguments
     * are set.
     */
    private int type;

    /**
     * Stores data under the "data" key, which initData reads into type.
     */
    public static MyArticleFragment newInstance(int data) {
        MyArticleFragment myArticleFragment = new MyArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", data);
        myArticleFragment.setArguments(bundle);
        return myArticleFragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_myarticle, null);
    }

    @Override
    protected void initViews(View view) {
        emptyView = (ImageView) view.findViewById(R.id.iv_none);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        loadingLayout.setLoadingBackGround(R.color.white);
     }

    @Override
    protected void initData() {
        Bundle arg = getArguments();
        if (null != arg) {
            type = arg.getInt("data");
        }
        // articles must exist before reload, which clears it.
        articles = new ArrayList<>();
        loadingLayout.showLoading();
        // Clears the list and loads the first page.
        reload();
    }

    @Override
    protected void onBecomeVisible() {
        // Each time the fragment becomes visible while resumed, it shows the loading state and
        // reloads from the first page.
        if (isResumed()) {
            showLoadingAndReload();
        }
    }


    public void showLoadingAndReload() {
        loadingLayout.showLoading();
        reload();
    }

    @Override
    protected void initListeners() {
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps in a new list and drops the adapter, so the next reply builds an
                // adapter on that list. It calls loadPage directly, which does nothing if a
                // request is still running.
                articles = new ArrayList<>();
                loadedCount = 0;
                lastCreateTime = null;
                adapter = null;
                loadingLayout.showLoading();
                loadPage();
            }
        });
    }

    public void reload() {
        // During a request the reload is only recorded; showContent runs it when the reply
        // arrives.
        if (loadState == LoadState.loading) {
            reloadPending = true;
            return;
        }
        articles.clear();
        loadedCount = 0;
        // A null adapter makes the next list reply build a fresh one on articles.
        adapter = null;
        lastCreateTime = null;
        loadPage();
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        // A pending reload takes priority: the reply, list or delete, is discarded. loadState is
        // moved off loading first so that the check in loadPage lets the reload through.
        if (reloadPending) {
            reloadPending = false;
            loadState = LoadState.loadingSuccess;
            showLoadingAndReload();
            return;
        }
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        LogUtils.debug("one", "qr.responseString:" + holder.responseData);
        switch (requestType) {
            case REQUEST_LIST:

                ResponseHomeData responseHomeData = gson.fromJson(holder.responseData, ResponseHomeData.class);
                if (responseHomeData.getStatus()==0) {

                    List<MobileArticleResponse> list = responseHomeData.getList();
                    // Example: with 10 articles returned, all are appended, lastCreateTime moves
                    // to the tenth, and load-more stays open. With 7, they are appended and
                    // load-more ends, leaving the cursor unchanged.
                    articles.addAll(list);
                    updateEmptyView();
                    if (adapter == null) {
                        initAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    int listSize = list.size();
                    loadedCount += listSize;
                    if (listSize < articlePageSize) {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    } else {
                        lastCreateTime = list.get(listSize - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    }


                } else {
                    // Status 1 shows the login state; other failures toast the server's message,
                    // and an existing adapter marks its load-more as failed.
                    if (responseHomeData.getStatus() == 1) {
                        loadingLayout.showLogin();
                    } else {
                        showToast(responseHomeData.getMessage());
                    }
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_DELETE:

                ResponseEmpty responseEmpty = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (responseEmpty.getStatus()==0) {
                    // Removes the row at deletePosition and animates only that row out. The empty
                    // image appears if it was the last row.
                    articles.remove(deletePosition);
                    adapter.notifyItemRemoved(deletePosition);
                    updateEmptyView();
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(responseEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }


    public void loadPage() {
        // Only one request runs at a time; a null lastCreateTime asks for the newest page.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getMyPublish(messageHandler, UserPrefs.getUserId(activity), lastCreateTime, type, articlePageSize, REQUEST_LIST);
            loadState = LoadState.loading;
        }
    }


    public void deleteArticle() {
        // If another request is still running, the confirmed delete is not sent.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).deletePublish(messageHandler,UserPrefs.getUserId(activity),  articles.get(deletePosition).getArticleId(), true, REQUEST_DELETE);
            loadState = LoadState.loading;
        }

    }

    public void initAdapter() {
        // Each build sets a new layout manager and binds a new adapter to the current articles
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MyArticleAdapter(articles);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (ClickUtil.isClickAllowed()) {
                    switch (view.getId()) {
                        case R.id.ll_item:
                            selectedArticleId = articles.get(position).getArticleId();
                            // 1, 2: web page; 3: pictures; 4: video
                            switch (articles.get(position).getType()) {
                                case 1:
                                case 2:
                                    openWebArticle(selectedArticleId, articles.get(position).getHtmlUrl());
                                    break;
                                case 3:
                                    openPicDetail(selectedArticleId);
                                    break;
                                case 4:
                                    openVideoDetail(selectedArticleId);
                                    break;
                            }
                            break;
                        case R.id.iv_delete:
                            // Delete is offered only when a network is available. The chosen row
                            // is remembered before the dialog opens.
                            if (NetworkUtil.isNetworkAvailable(activity)) {
                                deletePosition = position;
                                confirmDelete();
                            } else {
                                showToast(getResources().getString(R.string.warning_network_none));
                            }
                            break;
                    }
                }
            }
        });
    }


    public void updateEmptyView() {
        // The empty image shows whenever articles is null or has no items.
        if (articles == null || articles.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }


    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }


    protected void confirmDelete() {
        // A new dialog is built for each delete; confirming sends the delete for deletePosition,
        // and cancelling does nothing.
        confirmDialog = new ConfirmDialog(activity);
        confirmDialog.show(null,
                "删除后无法恢复，确定要删除？",
                "删除",
                "取消");
        confirmDialog.show();
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteArticle();
            }

            @Override
            public void onCancel() {
            }
        });

        confirmDialog.dialog.getPositiveButton().setTextColor(getResources().getColor(R.color.theme_red));
    }

    public void openWebArticle(String articleId, String htmlUrl) {
        Intent intent = WebArticleDetailActivity.createIntentWithShow(activity, articleId, htmlUrl, true,false);
        startActivity(intent);
    }

    public void openPicDetail(String articleId) {
        startActivity(PicDetailActivity.createIntent(activity, articleId, true,false));
    }

    public void openVideoDetail(String articleId) {
        startActivity(VideoDetailActivity.newIntentWithShow(activity, articleId, 0, true,null,false));
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page uses the cursor left by the last full page.
        loadPage();

    }
}
