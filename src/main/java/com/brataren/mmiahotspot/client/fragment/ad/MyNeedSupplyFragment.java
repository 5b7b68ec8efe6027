/*
 * Shows a paged list of needs or supplies, chosen by the "type" argument, optionally limited to
 * the user's own entries with delete enabled. Pages are requested by a 1-based page index through
 * loadData. The shared loadState guard keeps one request at a time, and answers arrive in
 * showContent by request code. initViews binds the views and builds the adapter, which
 * initListeners needs, and the first load runs in lazyLoad. Pull-to-refresh resets the index to 1,
 * so the next answer replaces the list.
 */
package com.brataren.mmiahotspot.client.fragment.ad;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.ad.MultiNeedSupply;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.gegz.NeedsDetailActivity;
import com.brataren.mmiahotspot.client.adapter.ad.ADNeedsListAdapter;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ads.ResNeeds;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyNeedSupplyFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Backing list of the adapter, created once in initAdapter and changed in place afterwards.
     */
    private List<MultiNeedSupply> items;
    private ADNeedsListAdapter adapter;
    /**
     * A value of 1 shows needs and any other value shows supplies; it picks the row type and the
     * empty image.
     */
    private int listType = 1;
    private static final int REQUEST_NEEDS_LIST = 1000;
    private static final int REQUEST_DELETE = 1001;
    /**
     * Request code for the detail screen; onActivityResult acts on the result code alone.
     */
    private static final int REQUEST_DETAIL = 100;
    /**
     * 1-based index of the next page to request. handleListResponse advances it after each list
     * answer, and refresh resets it to 1.
     */
    private int pageIndex = 1;
    private boolean isMine;
    private int pageSize = 10;
    /**
     * Row set by a delete tap or a row tap, and read by the delete answer and the detail result.
     */
    private int selectedPosition;
    /**
     * Latest parsed list answer, shared between showContent and handleListResponse.
     */
    private ResNeeds response;

    @BindView(R.id.iv_none)
    ImageView ivNone;
    private Unbinder unbinder;

    /**
     * Stores the list type and the own-entries flag under the keys that initViews reads back.
     */
    public static MyNeedSupplyFragment newInstance(int type, boolean isMine) {
        MyNeedSupplyFragment fragment = new MyNeedSupplyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("isMine", isMine);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_discover_subject, container, false);
    }

    /**
     * These fields are filled by ButterKnife.bind in initViews, through the generated binding
     * class.
     */
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;

    @Override
    protected void initViews(View rootView) {
        // Binding must come first because initRecyclerView uses recyclerView and refreshLayout.
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("type");
            isMine = bundle.getBoolean("isMine");
        }
        // Builds the adapter here so that initListeners can attach its listeners to it.
        initRecyclerView();
    }


    @Override
    protected void initData() {
    }


    @Override
    protected void lazyLoad() {
        // The first data load happens here, since initData is empty.
        super.lazyLoad();
        loadData();
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    switch (view.getId()) {
                        case R.id.tv_delete:
                            // The position is stored before the dialog so that confirming deletes
                            // this row.
                            selectedPosition = position;
                            confirmDelete();
                            break;
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembers the row so that a RESULT_OK from the detail screen can remove it.
                selectedPosition = position;
                startActivityForResult(NeedsDetailActivity.createIntent(
                        activity, items.get(position).getAdNeedsBean().getArticleId(),
                        listType, isMine), REQUEST_DETAIL);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh during a running request is ended at once, leaving pageIndex
                // unchanged, because loadData would drop the request anyway.
                if (loadState == LoadState.loading) {
                    refreshLayout.finishRefreshing();
                    return;
                }
                pageIndex = 1;
                loadData();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        initAdapter();
        refreshLayout.setHeaderView(new HotspotRefreshView(activity));
        // Load-more comes from the adapter, so the refresh layout's own load-more is turned off.
        refreshLayout.setEnableLoadmore(false);
    }

    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new ADNeedsListAdapter(items);
        adapter.setEditMode(isMine);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the delete confirmation, and confirming sends the delete request.
     */
    protected void confirmDelete() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.show(null, "删除后无法恢复，确定要删除？", "删除", "取消");
        confirmDialog.show();
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                requestDelete();
            }

            @Override
            public void onCancel() {
            }
        });
        confirmDialog.dialog.getPositiveButton().setTextColor(getResources().getColor(R.color.theme_red));
    }

    @Override
    public void onLoadMoreRequested() {
        loadData();
    }

    /**
     * Sends the delete for the row at selectedPosition, but only when no other request is
     * loading.
     */
    public void requestDelete() {
        // Shares the loading guard with loadData, so a delete confirmed mid-load sends nothing.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).deletePublish(messageHandler, UserPrefs.getUserId(activity),
                    items.get(selectedPosition).getAdNeedsBean().getArticleId(), true, REQUEST_DELETE);
            loadState = LoadState.loading;
        }
    }

    /**
     * Requests the page at pageIndex; the index advances only when the answer arrives.
     */
    private void loadData() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).findDemands(messageHandler, listType, isMine, pageIndex, pageSize, REQUEST_NEEDS_LIST);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        loadState = LoadState.loadingSuccess;
        switch (holder.requestType) {
            case REQUEST_NEEDS_LIST:
                response = JsonUtils.fromJsonSafe(holder.responseData, ResNeeds.class);
                // A failed parse or missing data leaves the list and the index unchanged.
                if (response != null && response.getRespData() != null) {
                    handleListResponse();
                }
                break;
            case REQUEST_DELETE:
                ResponseEmpty responseEmpty = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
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
            default:
                break;
        }
    }

    /**
     * Example with pageSize 10: the answer for pageIndex 1 clears items, ends the refresh and
     * toggles the empty image, then pageIndex becomes 2. A later answer of 4 rows completes
     * load-more, ends it because 4 is under 10, and appends the rows.
     */
    private void handleListResponse() {
        // the first page replaces the list
        if (pageIndex == 1) {
            items.clear();
            refreshLayout.finishRefreshing();
            if (response.getRespData().size() == 0) {
                if (listType == 1) {
                    ivNone.setImageResource(R.mipmap.icon_no_need);
                } else {
                    ivNone.setImageResource(R.mipmap.icon_no_supply);
                }
                ivNone.setVisibility(View.VISIBLE);
            } else {
                ivNone.setVisibility(View.GONE);
            }
        } else {
            adapter.loadMoreComplete();
            if (response.getRespData().size() < pageSize) {
                adapter.loadMoreEnd();
            }
        }
        pageIndex++;
        for (int i = 0; i < response.getRespData().size(); i++) {
            // The row type follows listType, so every row in one list has the same type.
            MultiNeedSupply supply = new MultiNeedSupply(listType == 1 ? MultiNeedSupply.TYPE_NEED : MultiNeedSupply.TYPE_SUPPLY);
            supply.setAdNeedsBean(response.getRespData().get(i));
            items.add(supply);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Switches the loading layout between empty and content after a delete.
     */
    public void updateEmptyView() {
        if (items == null || items.size() == 0) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the detail screen removes the row at selectedPosition locally, without
        // reloading.
        if (resultCode == Activity.RESULT_OK) {
            items.remove(selectedPosition);
            adapter.notifyItemRemoved(selectedPosition);
        }
    }
}
