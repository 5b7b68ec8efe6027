/*
 * Shows one category of the user's saved items as a paged list and lets the user pick items and
 * remove them from the server. newInstance stores the category in the arguments; initViews reads
 * it back and builds the adapter, and initData asks for the first page of 10. Each page request is
 * answered in showContent, which turns the articles into list rows, moves a createTime cursor
 * forward and stops paging once a page comes back short. The selection list is shared with the
 * host activity: row taps in edit mode add or drop ids, and a confirmed delete sends them to the
 * server and then takes those rows out of the list.
 */
package com.brataren.mmiahotspot.client.fragment.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeVideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.NeedsDetailActivity;
import com.brataren.mmiahotspot.client.activity.movie.MovieDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.MyCollectionActivity;
import com.brataren.mmiahotspot.client.adapter.ad.CollectAdapter;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseCollection;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Tags put on each request so that showContent can tell a page reply (1001) from a delete
     * reply (1002).
     */
    private static final int REQUEST_COLLECTION_LIST=1001;
    private static final int REQUEST_DELETE_COLLECTIONS=REQUEST_COLLECTION_LIST+1;

    private RecyclerView recyclerView;
    /**
     * Zero-based category from the arguments; requestPage sends it to the server plus one.
     */
    private int collectionType;
    private ResponseCollection responseCollection;
    private List<HomeMultiItem> items;
    private CollectAdapter collectAdapter;
    private boolean editMode;
    /**
     * This is the host activity's own list object, assigned in onAttach, so any add, remove or
     * clear done here is seen by the activity too.
     */
    private List<String> selectedIds;
    private MyCollectionActivity collectionActivity;
    /**
     * Paging cursor: null asks for the first page, and after each full page it holds the
     * createTime of that page's last item.
     */
    private Long lastCreateTime;
    private OnCollectionChangeListener changeListener;
    private RelativeLayout deleteLayout;
    private TextView deleteText;

    /**
     * The category goes into the arguments under "data" rather than into a field, so initViews can
     * read it back from getArguments().
     */
    public static CollectFragment newInstance(int content) {
        Bundle args = new Bundle();
        args.putInt("data", content);
        CollectFragment fragment = new CollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView( LayoutInflater inflater, ViewGroup container) {
        // Passing null as the parent means the layout is not attached to a container here.
        return inflater.inflate(R.layout.fragment_collect,null);
    }

    @Override
    protected void initViews(View rootView) {
        // If there are no arguments, collectionType stays 0.
        Bundle args = getArguments();
        if (args!=null){
            collectionType= args.getInt("data");
        }
        // items must exist before setupAdapter, because the adapter is built on this same list and
        // later appends show up through notifyDataSetChanged.
        items=new ArrayList<>();
        deleteLayout=rootView.findViewById(R.id.rl_delete);
        deleteText=rootView.findViewById(R.id.tv_delete);
        recyclerView=rootView.findViewById(R.id.recyclerView);
        setupAdapter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the host is a MyCollectionActivity that also
        // implements OnCollectionChangeListener.
        collectionActivity= (MyCollectionActivity) activity;
        changeListener= (OnCollectionChangeListener) activity;
        selectedIds=collectionActivity.selectedIds;
    }

    @Override
    protected void initData() {
        // Resetting the cursor makes the next request fetch the first page.
        lastCreateTime=null;
        requestPage();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    protected void initListeners() {
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isClickAllowed()){
                    // The delete button does nothing until at least one item is selected.
                    if (selectedIds != null && selectedIds.size()>0){
                        confirmDelete();
                    }
                }
            }
        });
    }

    private void requestPage() {
        // While a request is still loading, another call is dropped, so a scroll-triggered load
        // and a delete cannot overlap.
        if (loadState!=LoadState.loading){
            loadingLayout.showLoading();
            // The request asks for 10 items per page, in category collectionType + 1, starting
            // after lastCreateTime.
            ApiManager.getInstance(activity).getFavorites(messageHandler,UserPrefs.getUserId(activity),collectionType + 1,lastCreateTime,10,REQUEST_COLLECTION_LIST);
            loadState=LoadState.loading;
        }
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder requestHolder= (HttpRequestManager.RequestHolder) msg.obj;
        int requestType=requestHolder.requestType;
        // Any reply clears the loading state first; the branches below set the final state.
        loadState=LoadState.loadingSuccess;
        switch (requestType){
            case REQUEST_COLLECTION_LIST:
                responseCollection= JsonUtils.fromJsonSafe(requestHolder.responseData,ResponseCollection.class);
                // Status 0 is success: rows are appended and the cursor moves forward.
                if (responseCollection.getStatus()==0){
                    List<MobileArticleResponse> list =responseCollection.getList();
                    appendItems();
                    if (collectAdapter==null){
                        setupAdapter();
                    }else {
                        collectAdapter.notifyDataSetChanged();
                    }
                    showEmptyIfNeeded();
                    // Pages hold 10 items; a shorter page means the end was reached
                    if (list.size()< 10){
                        loadState=LoadState.reachEnd;
                        // Passing true to loadMoreEnd asks the adapter to hide its load-more
                        // footer. Example: a page of 4 items after two full pages ends paging with
                        // 24 rows shown.
                        collectAdapter.loadMoreEnd(true);
                    }else {
                        loadState=LoadState.loadingSuccess;
                        collectAdapter.loadMoreComplete();
                        // Example: a full page of 10 sets the cursor to the tenth item's
                        // createTime, and the next requestPage asks for items after it.
                        lastCreateTime=list.get(list.size()-1).getCreateTime();
                    }
                    break;
                }
                // Status 1 shows the empty picture; any other failure status shows the server's
                // message. In both cases the load-more footer is set to failed.
                if (responseCollection.getStatus()==1){
                    loadingLayout.showEmpty(R.mipmap.icon_no_collect);
                }else {
                    showToast(responseCollection.getMessage());
                }
                collectAdapter.loadMoreFail();
                loadState=LoadState.loadingFailed;
                break;
            case REQUEST_DELETE_COLLECTIONS:
                ResponseEmpty responseEmpty= JsonUtils.fromJsonSafe(requestHolder.responseData,ResponseEmpty.class);
                // Rows are removed only when the server confirms with status 0. Status 1 is
                // ignored without a message, and any other status shows the server's message.
                if (responseEmpty.getStatus()==0){
                    removeDeletedItems();
                    showEmptyIfNeeded();
                }else if (responseEmpty.getStatus()!=1){
                    showToast(responseEmpty.getMessage());
                }
                break;
        }

    }

    private void setupAdapter() {
        // The adapter gets the fragment's own items and selectedIds lists, plus the current
        // editMode value at the time it is built.
        collectAdapter=new CollectAdapter(items,editMode,selectedIds);
        collectAdapter.setLoadMoreView(new LoadMoreView());
        // Scrolling near the end calls onLoadMoreRequested on this fragment.
        collectAdapter.setOnLoadMoreListener(this,recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(collectAdapter);
        collectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                if (ClickUtil.isClickAllowed()){
                    // Only taps on the row's ll_item child are handled; the position i indexes
                    // straight into items.
                    if (view.getId()==R.id.ll_item){
                        String articleId=items.get(i).getMobileArticleResponse().getArticleId();
                        // In edit mode a tap toggles the article's selection instead of opening
                        // it: an id already in the list is removed, otherwise it is added.
                        if (editMode){
                            if (selectedIds!=null && selectedIds.size()>0){
                                int index=indexOfSelected(articleId);
                                if (index != -1){
                                    selectedIds.remove(index);
                                }else {
                                    selectedIds.add(articleId);
                                }
                            }else {
                                selectedIds.add(articleId);
                            }
                            if (selectedIds != null){
                                if (selectedIds.size()>0){
                                    // The button shows the count, for example three selected items
                                    // give the label with "(3)" appended. It turns back to the
                                    // disabled background when the count drops to zero.
                                    deleteText.setText("取消收藏(" + selectedIds.size() + ")");
                                    deleteText.setBackgroundResource(R.drawable.bg_follow_btn_normal);
                                }else {
                                    deleteText.setText("取消收藏");
                                    deleteText.setBackgroundResource(R.drawable.bg_unable);
                                }
                            }
                            // The adapter is given the updated list so the row check marks follow
                            // the selection.
                            collectAdapter.setSelectedIds(selectedIds);
                        }else {
                            // Outside edit mode the article type picks the detail screen to open.
                            // Types 1, 2 and 8 share the web article screen, and 50 and 51 share
                            // the needs screen with modes 1 and 2. A type not listed here ignores
                            // the tap.
                            switch (items.get(i).getMobileArticleResponse().getType()){
                                case 1:
                                case 2:
                                case 8:
                                    startActivity(WebArticleDetailActivity.createIntentWithType(activity,articleId,items.get(i).getMobileArticleResponse().getHtmlUrl(),-1,null,false));
                                    break;
                                case 3:
                                    openPicDetail(articleId);
                                    break;
                                case 4:
                                    openVideoDetail(articleId);
                                    break;
                                case 5:
                                    startActivity(WebBrandDetailActivity.buildIntentWithCallback(activity,articleId,items.get(i).getMobileArticleResponse().getHtmlUrl(),null,false));
                                    break;
                                case 10:
                                    startActivity(SubjectDetailActivity.createIntent(activity,articleId,null));
                                    break;
                                case 17:
                                    openMovieDetail(articleId);
                                    break;
                                case 50:
                                    startActivity(NeedsDetailActivity.createIntent(activity,articleId,1));
                                    break;
                                case 51:
                                    startActivity(NeedsDetailActivity.createIntent(activity,articleId,2));
                                    break;
                                case 52:
                                    startActivity(CreativeDetailActivity.newIntent(activity,articleId));
                                    break;
                                case 53:
                                    // Type 53 is opened with empty strings for the last two values
                                    // and an empty bundle under "KEY_VIDEO".
                                    Intent intent =  CreativeVideoDetailActivity.newIntent(activity,articleId,"","");
                                    Bundle bundle =  new Bundle();
                                    intent.putExtra("KEY_VIDEO",bundle);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Linear scan that returns the last index whose id equals articleId, or -1 if there is none.
     * The toggle never adds an id that is already present, so at most one match is expected.
     */
    private int indexOfSelected(String articleId) {
        int index=-1;
        for (int i = 0; i < selectedIds.size(); i++) {
            if (articleId.equals(selectedIds.get(i))){
                index=i;
            }
        }
        return index;
    }

    /**
     * Builds one row per article in the latest reply and adds it to the end of items, so pages
     * pile up in the order they arrive.
     */
    private void appendItems() {
        for (int i = 0; i < responseCollection.getList().size(); i++) {
            HomeMultiItem item=new HomeMultiItem();
            MobileArticleResponse articleResponse=responseCollection.getList().get(i);
            // Map the article type to the adapter's item layout type
            switch (articleResponse.getType()){
                case 50:
                    item.setItemType(HomeMultiItem.TYPE_NEED);
                    break;
                case 51:
                    item.setItemType(HomeMultiItem.TYPE_NEED_SUPPLY);
                    break;
                case 52:
                    item.setItemType(HomeMultiItem.TYPE_CREATIVE_IMG);
                    break;
                case 53:
                    item.setItemType(HomeMultiItem.TYPE_CREATIVE_VIDEO);
                    break;
                default:
                    item.setItemType(HomeMultiItem.TYPE_ARTICLE);
                    break;
            }
            item.setMobileArticleResponse(articleResponse);
            items.add(item);
        }
    }

    private void showEmptyIfNeeded() {
        // Called after appending and after deleting, so the empty picture shows only when no rows
        // are left.
        if (items==null || items.size()==0){
            loadingLayout.showEmpty(R.mipmap.icon_no_collect);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Without a network no request is sent; loadMoreFail leaves the footer in its failed state
        // so the user can try again.
        if (NetworkUtil.isNetworkAvailable(activity)){
            requestPage();
        }else {
            showToast(getResources().getString(R.string.warning_network_none));
            collectAdapter.loadMoreFail();
        }
    }

    private void openPicDetail(String articleId) {
        startActivity(PicDetailActivity.createIntentWithCallback(activity,articleId,null,false));
    }

    private void openVideoDetail(String articleId) {
        startActivity(VideoDetailActivity.newIntent(activity,articleId,0,null,false));
    }

    private void openMovieDetail(String articleId) {
        startActivity(MovieDetailActivity.newIntent(activity, articleId));
    }

    /**
     * A true argument leaves edit mode and empties the shared selection. A false argument enters
     * edit mode with the delete bar shown in its disabled look, since nothing is selected yet.
     */
    public void setEditMode(boolean exitEdit) {
        if (exitEdit){
            selectedIds.clear();
            deleteLayout.setVisibility(View.GONE);
            editMode=false;
        }else {
            deleteLayout.setVisibility(View.VISIBLE);
            deleteText.setText(R.string.cancel_collection);
            deleteText.setBackgroundResource(R.drawable.bg_unable);
            editMode=true;
        }
        // The adapter only sees the new mode through this call, so rows redraw with or without
        // selection controls.
        collectAdapter.setEditMode(editMode);
    }

    private void confirmDelete() {
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        // The confirmation text is filled in with the number of selected items.
        builder.setMessage(String.format(getString(R.string.collection_confirm_delete),selectedIds.size()));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The network is checked only when the user confirms. The dialog is dismissed
                // whether or not the delete request was sent.
                if (NetworkUtil.isNetworkAvailable(activity)){
                    loadingLayout.showLoading();
                    requestDelete();
                }else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    public void requestDelete() {
        if (loadState!=LoadState.loading){
            // The whole selectedIds list is sent in one request. The reply comes back to
            // showContent under REQUEST_DELETE_COLLECTIONS.
            ApiManager.getInstance(activity).removeFavorites(messageHandler,UserPrefs.getUserId(activity),selectedIds, REQUEST_DELETE_COLLECTIONS);
            loadState=LoadState.loading;
        }
    }

    /**
     * For each selected id, only the first row with that article id is removed. The break is
     * needed because remove shifts the later rows down, so the loop must not keep going with a
     * stale index. Example: rows [A, B, C] with selection [C, A] remove C at index 2, then A at
     * index 0, leaving [B].
     */
    private void removeDeletedItems() {
        for (int i = 0; i < selectedIds.size(); i++) {
            for (int j = 0; j < items.size(); j++) {
                if (selectedIds.get(i).equals(items.get(j).getMobileArticleResponse().getArticleId())){
                    items.remove(j);
                    break;
                }
            }
        }
        // After a delete the selection is cleared and edit mode ends. The activity is told through
        // onItemsRemoved, and the adapter is switched out of edit mode, which redraws it without
        // the removed rows.
        selectedIds.clear();
        editMode=false;
        changeListener.onItemsRemoved();
        collectAdapter.setEditMode(editMode);
        deleteLayout.setVisibility(View.GONE);
    }

    /**
     * Callbacks the host activity must implement; onAttach casts the activity to this type. In
     * this class only onItemsRemoved is called, once after each confirmed delete.
     */
    public interface OnCollectionChangeListener{
        void onSelectionChanged(List<String> selectedIds);
        void onItemsRemoved();
    }
}
