/*
 * Shows the user's own published creatives as a paged list for one list type, read from the "data"
 * argument and passed to the adapter as its verify state. Each page is fetched using the create
 * time of the previous page's last row as a cursor. Every answer comes back through showContent,
 * onNetworkError or onLoadFailed, which switch on the request code. The shared loadState field
 * acts as an in-flight guard: requestPage, deleteItem and cancelVerify send nothing while it is
 * loading. A reload clears the rows, the adapter and the cursor, so the next successful page
 * builds a fresh adapter over items.
 */
package com.brataren.mmiahotspot.client.fragment.ad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.ad.CreativeBean;
import com.brataren.mmiahotspot.bean.ad.MultiCreativeItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeVideoDetailActivity;
import com.brataren.mmiahotspot.client.adapter.ad.MyPublishAdapter;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ads.ResponsePublishList;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCreativeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Running count of rows received across pages since the last reload; every reload path resets
     * it to zero.
     */
    private int loadedCount;
    /**
     * Sent with every page request and given to the adapter as its verify state; it stays 0 when
     * no arguments were set.
     */
    private int listType;
    /**
     * Backing list shared with the adapter. Rows are appended per page, removed one at a time on
     * delete, and cleared or replaced on reload.
     */
    private List<MultiCreativeItem> items;
    /**
     * Request codes are passed with each call and echoed back in the RequestHolder, so showContent
     * and the error handlers can tell which call answered.
     */
    private static final int REQUEST_LIST = 101;
    private static final int REQUEST_DELETE = 102;
    private static final int REQUEST_CANCEL_VERIFY = 1003;
    /**
     * Detail screens are started with this code, and any return with it triggers a full reload
     * whatever the result code.
     */
    private static final int REQUEST_DETAIL_RESULT = 104;
    private MyPublishAdapter adapter;
    /**
     * Set when a row's child view is tapped, just before that article is opened.
     */
    private String selectedArticleId;
    /**
     * Row chosen for deletion. deleteItem and the delete success branch both read it, so it must
     * still point at the same row when the answer arrives.
     */
    private int selectedPosition;
    private ConfirmDialog confirmDialog;
    /**
     * Rows asked for per page; a page shorter than this ends paging.
     */
    private int pageSize=10;
    public RecyclerView recyclerView;
    /**
     * Paging cursor: the create time of the last row of the latest full page, or null to ask for
     * the first page.
     */
    private Long lastCreateTime;

    /**
     * Stores the list type under the "data" key that initData reads back.
     */
    public static MyCreativeFragment newInstance(int type) {
        MyCreativeFragment fragment = new MyCreativeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_myarticle, null);

    }

    @Override
    protected void initViews(View rootView) {
        // Only looks up views; the adapter is attached later, on the first successful page.
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        loadingLayout.setEmptyBackGround(R.color.white);

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("data");
        }
        items = new ArrayList<>();
        loadingLayout.showLoading();
        // This clears the list and requests the first page; items must already exist here
        // because it calls items.clear().
        reloadFromFirstPage();
    }

    @Override
    protected void onBecomeVisible() {
        // Reloads only while resumed, so a visibility change at any other time sends no request.
        if (isResumed()) {
            showLoadingAndReload();
        }
    }

    /**
     * Shows the loading state and reloads from the first page; it is used after a cancel-verify
     * succeeds and on return from a detail screen.
     */
    public void showLoadingAndReload() {

        loadingLayout.showLoading();
        reloadFromFirstPage();
    }

    @Override
    protected void initListeners() {
        // Retry from the loading layout's state view. It resets paging like reloadFromFirstPage
        // but swaps in a new list instead of clearing the old one, then requests the first page.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items = new ArrayList<>();
                loadedCount = 0;
                adapter = null;
                lastCreateTime = null;
                loadingLayout.showLoading();
                requestPage();
            }
        });
    }

    /**
     * Resets paging so the next REQUEST_LIST asks for the first page and its success builds a new
     * adapter through initAdapter. requestPage sends nothing if another request is still loading.
     */
    public void reloadFromFirstPage() {
        items.clear();
        loadedCount = 0;
        adapter = null;
        lastCreateTime = null;
        requestPage();
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        // The holder carries the request code and the raw response text of the call that answered.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        LogUtils.debug("one", "qr.responseString:" + holder.responseData);
        // Marks the guard idle before the branches, so a branch such as the cancel-verify reload
        // can start a new request.
        loadState = LoadState.loadingSuccess;
        switch (requestType) {
            case REQUEST_LIST:
                ResponsePublishList responsePublishList = JsonUtils.fromJsonSafe(holder.responseData, ResponsePublishList.class);
                // Status 0 carries a page of rows, status 1 shows the empty state, and any other
                // status shows the server message.
                if (responsePublishList.getStatus() == 0) {
                    List<CreativeBean> creativeBeanList = responsePublishList.getList();
                    // Rows are appended before the adapter is created or notified, so a freshly
                    // built adapter sees the whole first page.
                    buildItems(creativeBeanList);
                    updateEmptyView();
                    // A null adapter means this is the first page since a reload, so one is built;
                    // later pages only notify the existing adapter.
                    if (adapter == null) {
                        initAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Example: with pageSize 10, a page of 10 rows stores its last row's create
                    // time as the next cursor and completes load-more. A page of 7 rows calls
                    // loadMoreEnd(true), which hides the end footer, and leaves the cursor as it
                    // was.
                    int size = creativeBeanList.size();
                    loadedCount += size;
                    if (creativeBeanList.size() < pageSize) {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    } else {
                        lastCreateTime = creativeBeanList.get(size - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    }
                } else {
                    if (responsePublishList.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(responsePublishList.getMessage());
                    }
                    // the adapter only exists after the first successful page
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_DELETE:
                ResponseEmpty responseEmpty = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                // On success the row at selectedPosition is removed from items, the adapter is
                // told about that single removal, and the empty view is refreshed.
                if (responseEmpty != null && responseEmpty.getStatus() == 0) {
                    items.remove(selectedPosition);
                    adapter.notifyItemRemoved(selectedPosition);
                    updateEmptyView();
                    loadState = LoadState.reachEnd;
                } else {
                    if (responseEmpty != null) {
                        showToast(responseEmpty.getMessage());
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_CANCEL_VERIFY:
                ResponseEmpty responseCancel = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                // Only status 0 reloads the list; other answers change nothing here beyond what
                // super.showContent did.
                if (responseCancel != null && responseCancel.getStatus() == 0) {
                    showLoadingAndReload();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        // Clears the loading guard for every request code so that later requests can be sent.
        loadState = LoadState.loadingFailed;
        // Cancel-verify failures skip the base error handling and show the list again.
        if (requestType != REQUEST_CANCEL_VERIFY) {
            super.onNetworkError(msg);
        } else {
            // Brings back the list that cancelVerify replaced with the loading state.
            loadingLayout.showContent();
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        // Same split as onNetworkError: cancel-verify failures restore the list instead of going
        // through the base handling.
        loadState = LoadState.loadingFailed;
        if (requestType != REQUEST_CANCEL_VERIFY) {
            super.onLoadFailed(msg);
        } else {
            loadingLayout.showContent();
        }
    }

    /**
     * Wraps each bean in a row item. The item is an image row by default and a video row when the
     * bean's type is 51, and that item type later decides which detail screen a row tap opens.
     */
    private void buildItems(List<CreativeBean> creativeBeanList) {
        MultiCreativeItem creativeItem;
        for (int i = 0; i < creativeBeanList.size(); i++) {
            creativeItem = new MultiCreativeItem(MultiCreativeItem.TYPE_IMAGE);
            creativeItem.setCreativeBean(creativeBeanList.get(i));
            if (creativeBeanList.get(i).getType() == 51) {
                creativeItem.setType(MultiCreativeItem.TYPE_VIDEO);
            }
            items.add(creativeItem);
        }
    }


    /**
     * Sends REQUEST_LIST with the current cursor, list type and page size, then marks the guard
     * loading. While a request is loading it does nothing, so a load-more fired mid-request is
     * dropped.
     */
    public void requestPage() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getUserRelease(messageHandler, UserPrefs.getUserId(activity),
                    lastCreateTime, listType, pageSize, REQUEST_LIST);
            loadState = LoadState.loading;
        }
    }

    /**
     * Deletes the row at selectedPosition, which the delete tap sets before showing the
     * confirmation.
     */
    public void deleteItem() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).deletePublish(messageHandler, UserPrefs.getUserId(activity),
                    items.get(selectedPosition).getCreativeBean().getArticleId(), true, REQUEST_DELETE);
            loadState = LoadState.loading;
        }
    }

    /**
     * Runs on the first successful page after a reload. It sets a new layout manager and an
     * adapter over items, and wires row taps, load-more to onLoadMoreRequested, and child-view
     * taps.
     */
    public void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MyPublishAdapter(items);
        adapter.setVerifyState(listType);
        setItemClickListener();
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickUtil gates repeated taps before any branch runs.
                if (ClickUtil.isClickAllowed()) {
                    switch (view.getId()) {
                        case R.id.ll_item:
                            selectedArticleId = items.get(position).getCreativeBean().getArticleId();
                            // The item's own type value picks the screen: 1 or 2 opens the
                            // article, 3 the pictures and 4 the video. Any other value opens
                            // nothing.
                            switch (items.get(position).getType()) {
                                case 1:
                                case 2:
                                    openArticle(selectedArticleId, items.get(position).getCreativeBean().getHtmlUrl());
                                    break;
                                case 3:
                                    openPicture(selectedArticleId);
                                    break;
                                case 4:
                                    openVideo(selectedArticleId);
                                    break;
                            }
                            break;
                        case R.id.tv_delete:
                            // Delete is offered only with a network available. selectedPosition is
                            // stored before the dialog, so that confirming deletes this row.
                            if (NetworkUtil.isNetworkAvailable(activity)) {
                                selectedPosition = position;
                                showDeleteConfirm();
                            } else {
                                showToast(getResources().getString(R.string.warning_network_none));
                            }
                            break;
                        case R.id.tv_cancel_verify:
                            cancelVerify(items.get(position).getCreativeBean().getArticleId());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Sends the cancel-verify request for one article, under the same loading guard as paging and
     * delete.
     */
    private void cancelVerify(String articleId) {
        if (loadState != LoadState.loading) {
            // Shows the loading state for the whole list while the cancel request runs; a success
            // reloads the list through showLoadingAndReload.
            loadingLayout.showLoading();
            ApiManager.getInstance(activity).checkOff(messageHandler, UserPrefs.getUserId(activity), articleId, REQUEST_CANCEL_VERIFY);
            loadState = LoadState.loading;
        }
    }

    /**
     * A row tap opens a detail screen for a result, chosen by the row's item type, and
     * onActivityResult reloads the list on return. The video branch reads the first focus image
     * and the first video, so a video row needs at least one of each.
     */
    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (items.get(position).getItemType()) {
                    case MultiCreativeItem.TYPE_IMAGE:
                        startActivityForResult(CreativeDetailActivity.newIntent(activity, items.get(position).getCreativeBean().getArticleId())
                                .putExtra("showPv", false).putExtra("isMine", true), REQUEST_DETAIL_RESULT);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                        break;
                    case MultiCreativeItem.TYPE_VIDEO:
                        Intent intent = CreativeVideoDetailActivity.newIntent(activity,
                                items.get(position).getCreativeBean().getArticleId(),
                                items.get(position).getCreativeBean().getTitle(),
                                items.get(position).getCreativeBean().getFocusImg().get(0));
                        intent.putExtra("showPv", false).putExtra("isMine", true);
                        Bundle videoBundle = new Bundle();
                        videoBundle.putSerializable("KEY_VIDEO", items.get(position).getCreativeBean().getVideos().get(0));
                        intent.putExtra("KEY_VIDEO", videoBundle);
                        startActivityForResult(intent, REQUEST_DETAIL_RESULT);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                        break;
                }
            }
        });
    }


    /**
     * Shows the empty image when items is null or has no rows.
     */
    public void updateEmptyView() {
        if (items == null || items.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private void showEmptyView() {
        loadingLayout.showEmpty(R.mipmap.icon_nopublish);
    }

    private void hideEmptyView() {
    }

    //删除对话框
    protected void showDeleteConfirm() {
        // Builds a new dialog on each tap. Confirming calls deleteItem and cancelling does
        // nothing.
        confirmDialog = new ConfirmDialog(activity);
        confirmDialog.show(null, "删除后无法恢复，确定要删除？", "删除", "取消");
        confirmDialog.show();
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteItem();
            }

            @Override
            public void onCancel() {
            }
        });
        confirmDialog.dialog.getPositiveButton().setTextColor(getResources().getColor(R.color.theme_red));
    }

    /**
     * These open screens without a result, so returning from them does not reload the list.
     */
    public void openArticle(String articleId, String htmlUrl) {
        startActivity(WebArticleDetailActivity.createIntentWithShow(activity, articleId, htmlUrl, true, false));
    }

    public void openPicture(String articleId) {
        startActivity(PicDetailActivity.createIntent(activity, articleId, true, false));
    }

    public void openVideo(String articleId) {
        startActivity(VideoDetailActivity.newIntentWithShow(activity,
                articleId, 0, true, null, false));
    }

    @Override
    public void onLoadMoreRequested() {
        requestPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a creative detail screen reloads from the first page, whatever its
        // result code.
        if (requestCode == REQUEST_DETAIL_RESULT)
            showLoadingAndReload();
    }
}
