/*
 * Lists a shop's commodities for the user action id in the arguments, loading pages of pageSize
 * entries through ApiManager.getShopHome with cursorTime as the cursor. initViews builds the
 * adapter over the commodities list, and initData sends the first request. Each reply reaching
 * showContent appends its entries and moves the cursor to the last entry's create time. A reply
 * shorter than pageSize ends load-more, and tapping an entry opens CommodityActivity with the shop
 * name from the latest reply.
 */
package com.brataren.mmiahotspot.client.fragment;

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
import com.brataren.mmiahotspot.bean.store.CommodityBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.store.CommodityActivity;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.adapter.CommodityAdapter;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseHomePage;
import com.brataren.mmiahotspot.model.http.response.store.ResponseStoreHome;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageStoreFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener{

    private static final int REQUEST_STORE = 1000;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.iv_none)
    ImageView ivNone;
    /**
     * Fragment arguments, read once in initViews.
     */
    private Bundle arguments;
    private Unbinder unbinder;
    private String actionId;
    private ResponseStoreHome storeHome;
    private long cursorTime;
    private List<CommodityBean> commodities;
    private CommodityAdapter commodityAdapter;
    /**
     * Page size sent with each request and compared against each reply's length to detect the last
     * page.
     */
    private int pageSize = 10;

    public HomePageStoreFragment() {
    }

    /**
     * Stores the user action id that initViews reads back.
     */
    public static HomePageStoreFragment newInstance(String userActionId, int type, ResponseHomePage homePage){
        HomePageStoreFragment fragment = new HomePageStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userActionId", userActionId);
        bundle.putInt("type", type);
        bundle.putSerializable("data", homePage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_homepage_all, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews(View view) {
        // getArguments() is dereferenced directly, so the fragment needs arguments, as newInstance
        // supplies.
        arguments = getArguments();
        actionId = arguments.getString("userActionId");

        // Creates commodityAdapter, which initListeners and showContent use.
        initAdapter();
    }

    @Override
    protected void initData() {
        requestStoreHome();
    }

    /**
     * Adds the latest reply's entries after those already shown; nothing is cleared, so each reply
     * extends the list.
     */
    private void appendCommodities(){
        commodities.addAll(storeHome.getList());
        commodityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {

        commodityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()){
                    // position indexes commodities directly, and the shop name comes from
                    // storeHome, the latest successful reply.
                    startActivity(CommodityActivity.createIntent(activity, commodities.get(position).getGoodsId(),
                            false,true,storeHome.getShopName(),actionId));
                }
            }
        });
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder result = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = result.requestType;
        switch (requestType){
            case REQUEST_STORE:
                ResponseStoreHome response = JsonUtils.fromJsonSafe(result.responseData, ResponseStoreHome.class);
                // A failed or unparsable reply marks the load-more footer as failed.
                if (response == null  || response.getStatus() != 0) {
                    loadState = LoadState.loadingFailed;
                    commodityAdapter.loadMoreFail();
                } else {
                    storeHome = response;
                    loadState = LoadState.loadingSuccess;
                    commodityAdapter.loadMoreComplete();
                    // Example with pageSize 10: a 7-entry reply sets cursorTime from the seventh
                    // entry, calls loadMoreEnd because 7 < 10 and appends the entries; a 10-entry
                    // reply keeps load-more open; a null list marks the load as failed without
                    // touching the adapter.
                    if(storeHome.getList() != null){
                        if(storeHome.getList().size()>0){
                            cursorTime = storeHome.getList().get(storeHome.getList().size()-1).getCreateTime();
                        }
                        if(storeHome.getList().size() < pageSize){
                            commodityAdapter.loadMoreEnd();
                        }
                        appendCommodities();
                    }else{
                        loadState = LoadState.loadingFailed;
                    }
                }
                break;
        }
    }

    /**
     * recyclerView must already be bound, because the load-more listener and layout manager attach
     * to it.
     */
    private void initAdapter() {
        commodities = new ArrayList<>();
        commodityAdapter = new CommodityAdapter(R.layout.item_commodity,commodities);
        commodityAdapter.setLoadMoreView(new LoadMoreView());
        commodityAdapter.setOnLoadMoreListener(this,recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commodityAdapter);
    }

    /**
     * Sends cursorTime (0 on the first request) and pageSize; setting loadState to loading blocks
     * another call until showContent records the outcome.
     */
    private void requestStoreHome() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getShopHome(messageHandler,actionId,cursorTime,pageSize,REQUEST_STORE, false);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound view fields back to null.
        unbinder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more just requests the page after the current cursorTime.
        requestStoreHome();
    }
}
