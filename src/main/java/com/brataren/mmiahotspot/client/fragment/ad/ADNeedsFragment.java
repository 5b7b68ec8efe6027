/*
 * Lists needs or supply ads page by page. The type and isMine flag come from the arguments,
 * lazyLoad sends the first request, the adapter's load-more callback asks for later pages, and
 * applyFilter restarts at page 1 with a new keyword and tag. Every request goes through
 * requestData, its reply arrives in showContent, and bindData replaces or appends items and
 * advances pageIndex. loadState and reloadPending keep only one request outstanding at a time.
 */
package com.brataren.mmiahotspot.client.fragment.ad;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.ad.MultiNeedSupply;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.gegz.NeedsDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.adapter.ad.ADNeedsListAdapter;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import android.support.v7.widget.LinearLayoutManager;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ads.ResNeeds;
import com.brataren.mmiahotspot.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ADNeedsFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    private Unbinder unbinder;

    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;

    private ResNeeds needsResponse;

    //data
    private List<MultiNeedSupply> supplyList;
    private ADNeedsListAdapter adapter;
    /**
     * Request tag passed to getDemands and matched in showContent.
     */
    private static final int REQUEST_NEEDS = 1000;
    /**
     * A value of 1 builds items as TYPE_NEED and any other as TYPE_SUPPLY; it is also sent with
     * each request and to the detail screen.
     */
    private int needType = 1;
    private String keyword;
    private String tag;
    private boolean isMine;

    //pager
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set by applyFilter while a request is loading; showContent then drops that reply and sends
     * the filtered request instead.
     */
    private boolean reloadPending;


    /**
     * The arguments stored here are read back in initData.
     */
    public static ADNeedsFragment newInstance(int type, boolean isMine) {
        ADNeedsFragment fragment = new ADNeedsFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("isMine", isMine);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_ad_needs, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        setupRecyclerView();
        loadingLayout.setScrollEnable(false);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            needType = bundle.getInt("type");
            isMine = bundle.getBoolean("isMine");
        }
    }

    /**
     * The first page is requested when BaseFragment triggers lazy loading.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        requestData();
    }

    @Override
    protected void initListeners() {
        // Item position indexes supplyList to find the article id passed to the detail screen.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(NeedsDetailActivity.createIntent(activity, supplyList.get(position).getAdNeedsBean().getArticleId(), needType));
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_head_needs:
                    // Head and name clicks both open the poster's home page.
                    case R.id.tv_name_need:
                        //查看主页
                        startActivity(HomePageActivity.createIntent(activity, supplyList.get(position).getAdNeedsBean().getUserId(), 0));
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                        break;
                }
            }
        });
    }


    /**
     * initListeners uses the adapter built here, so this must run before it.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        setupAdapter();
    }

    private void setupAdapter() {
        supplyList = new ArrayList<>();
        adapter = new ADNeedsListAdapter(supplyList);
        adapter.setLoadMoreView(new LoadMoreView());
        // The adapter calls onLoadMoreRequested when the list scrolls near its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMoreRequested() {
        requestData();
    }

    private void requestData() {
        // Only one request can be in flight; a load-more call during loading is dropped, a filter
        // call during loading is sent once the current response arrives.
        if (loadState == LoadState.loading) return;
        ApiManager.getInstance(activity).getDemands(messageHandler, needType, keyword, tag, isMine, pageIndex, pageSize, REQUEST_NEEDS);
        loadState = LoadState.loading;
        // The full-screen loader shows only for page 1; later pages rely on the LoadMoreView
        // footer.
        if (pageIndex == 1) {
            loadingLayout.showLoading();
        }
    }


    @Override
    public void showContent(Message message) {
        super.showContent(message);
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) message.obj;
        // Marking success before the switch lets a pending reload pass requestData's loading
        // guard.
        loadState = LoadState.loadingSuccess;
        switch (requestHolder.requestType) {
            case REQUEST_NEEDS:
                if (reloadPending) {
                    reloadPending = false;
                    requestData();
                    break;
                }
                // A reply that does not parse skips bindData, so pageIndex stays and the next load
                // asks for the same page.
                needsResponse = JsonUtils.fromJsonSafe(requestHolder.responseData, ResNeeds.class);
                if (needsResponse != null) bindData();
                break;
        }
    }

    private void bindData() {
        if (pageIndex == 1) {
            // Page 1 replaces the list. A new filter therefore shows no stale items from the
            // earlier search, and paging starts again even if the earlier search reached its end.
            adapter.loadMoreComplete();
            supplyList.clear();
            adapter.notifyDataSetChanged();
        } else {
            adapter.loadMoreComplete();
            // Fewer than pageSize items (10) means the last page, so load-more stops. For
            // example, 7 items ends the paging.
            if (needsResponse.getRespData().size() < pageSize)
                adapter.loadMoreEnd();
        }
        // For example, page 2 with 10 items appends all 10 and sets pageIndex to 3; an empty page
        // 1 leaves the list cleared, shows the empty state and still moves pageIndex to 2.
        if (needsResponse.getRespData().size() > 0) {
            for (int i = 0; i < needsResponse.getRespData().size(); i++) {
                MultiNeedSupply supply = new MultiNeedSupply(needType == 1 ? MultiNeedSupply.TYPE_NEED : MultiNeedSupply.TYPE_SUPPLY);
                supply.setAdNeedsBean(needsResponse.getRespData().get(i));
                supplyList.add(supply);
            }
            adapter.notifyDataSetChanged();

        } else {
            if (pageIndex == 1) loadingLayout.showEmpty(R.mipmap.icon_no_discovery);
        }
        pageIndex++;
    }


    public void applyFilter(String keyword, String tag) {
        this.tag = tag;
        this.keyword = keyword;
        // Resetting to page 1 makes bindData clear the old results. If a request is already
        // loading, its response is discarded and this filter request is sent then.
        pageIndex = 1;
        if (loadState == LoadState.loading) {
            reloadPending = true;
            return;
        }
        requestData();
    }
}
